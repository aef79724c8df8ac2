// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs;

import android.app.Activity;

import com.dallara.fs.interfaces.AdEvent;
import com.dallara.fs.reward.RewardVideoData;

/** A reward video of the SDK. */
public interface RewardCallback {

    void showVideo(Activity activity, RewardVideoData.VideoCallback callback);

    void handleEvent(AdEvent adEvent);

    boolean isReady();
}
