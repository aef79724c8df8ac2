/*
 * Loads a full-screen ad through AdSdk for one AdInfo and hands the outcome to a mediation
 * ResultCallback. load copies the AdInfo fields into an AdConfig2 and starts the request. The
 * SDK's error or success callback is re-posted to the SdkContext main handler. There, a success
 * becomes a list of WishAdapter objects via convertAds, and a failure becomes an AdException.
 */
package com.dallara.shadow.adapter.douyin;

import android.content.Context;

import com.dallara.fs.AdConfig2;
import com.dallara.fs.AdSdk;
import com.dallara.fs.AdTaskListener;
import com.dallara.fs.RewardCallback;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.listener.Loader;
import com.dallara.shadow.mediation.listener.ResultCallback;
import com.dallara.shadow.mediation.model.AdException;
import com.dallara.shadow.mediation.model.AdInfo;
import com.dallara.shadow.mediation.model.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader implements Loader<InterstitialAd> {
    @Override
    public void load(Context context, AdInfo adInfo, ResultCallback<InterstitialAd> callback) {
        // The AdSdk instance is looked up from the given Context on every load call; the loader
        // itself keeps no reference to it.
        AdSdk adSdk = AdSdk.getInstance(context);
        adSdk.getLoader().showFullScreen(new AdConfig2.Builder()
                .setSlotId(adInfo.slotId)
                .setAdType(1)
                .setAdWidth(adInfo.adWidth)
                .setAdHeight(adInfo.adHeight)
                .setAppId(adInfo.appId)
                .setUserId(adInfo.userId)
                .setExtra(adInfo.extra)
                .setOrientation(adInfo.orientation)
                .setSceneId(adInfo.sceneId)
                .setTag(adInfo.tag)
                .build(), new AdTaskListener.FullScreenCallback() {
            @Override
            public void onError(final int errCode, final String errMsg) {
                // Both outcomes are posted to the SdkContext handler. This means the
                // ResultCallback always runs on that handler's thread, not on the thread the SDK
                // calls back on.
                SdkContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AdException ex = new AdException(errCode, errMsg);
                        callback.onError3(ex);
                    }
                });

            }

            @Override
            public void onSuccess(final RewardCallback rewardCallback) {
                SdkContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Each success delivers a single RewardCallback, so this list always holds
                        // exactly one element and convertAds never takes its null branch from
                        // here.
                        ArrayList<RewardCallback> list = new ArrayList<>();
                        list.add(rewardCallback);
                        List<InterstitialAd> ads = convertAds(adInfo, list);
                        callback.onSuccess(ads);
                    }
                });
            }
        });
    }

    /**
     * Wraps each RewardCallback in a WishAdapter sharing the same adInfo, keeping input order. It
     * returns null rather than an empty list when datas is null or empty, so any other caller must
     * check for null.
     */
    private List<InterstitialAd> convertAds(AdInfo adInfo, List<RewardCallback> datas) {
        if (datas == null || datas.isEmpty()) {
            return null;
        }
        List<InterstitialAd> interstitialAds = new ArrayList<>(datas.size());
        for (RewardCallback callback : datas) {
            InterstitialAd interstitialAd = new WishAdapter(callback, adInfo);
            interstitialAds.add(interstitialAd);
        }
        return interstitialAds;
    }
}
