/*
 * Wraps each AdItem as a RewardCallback. showVideo hands the item and the caller's callback to
 * XMRewardVideoActivity and then launches it, and readiness is simply whether the item has not
 * expired.
 */
package com.dallara.fs.ad;

import android.app.Activity;
import android.content.Intent;

import com.dallara.fs.AdConfig2;
import com.dallara.fs.RewardCallback;
import com.dallara.fs.activity.XMRewardVideoActivity;
import com.dallara.fs.core.AdItem;
import com.dallara.fs.interfaces.AdEvent;
import com.dallara.fs.reward.RewardVideoData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RewardVideoWrapper implements RewardCallback {
  public final AdItem adItem;

  public RewardVideoWrapper(AdItem adItem) {
    this.adItem = adItem;
  }

  /**
   * Null and empty lists are handled as in AdViewWrapper.wrapAll. In addition, when the config
   * asks for it, each item starts a video preload before its wrapper is created.
   */
  public static List<RewardCallback> wrapAll(List<? extends AdItem> items, AdConfig2 config) {
    if (null == items) {
      return null;
    }
    if (items.isEmpty()) {
      return Collections.emptyList();
    }
    List<RewardCallback> wrappers = new ArrayList<RewardCallback>(items.size());
    for (AdItem item : items) {
      item.setConfig(config);
      if (config.isPreloadVideo()) {
        item.preloadVideo();
      }
      wrappers.add(new RewardVideoWrapper(item));
    }
    return wrappers;
  }

  @Override
  public void showVideo(Activity activity, RewardVideoData.VideoCallback listener) {
    RewardVideoData rewardData = new RewardVideoData(adItem, listener);
    // The data goes through a static setter rather than the Intent, so it must be set before
    // startActivity is called.
    XMRewardVideoActivity.setData(rewardData);
    Intent intent = new Intent(activity, XMRewardVideoActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public void handleEvent(AdEvent adEvent) {
    adItem.setEventListener(adEvent);
  }

  @Override
  public boolean isReady() {
    return !adItem.isExpired();
  }

  public AdItem getAdItem() {
    return adItem;
  }
}
