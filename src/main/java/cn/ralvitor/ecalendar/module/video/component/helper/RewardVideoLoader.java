/*
 * Loads a reward video ad through the Toutiao SDK and shows it in the given activity as soon as it
 * arrives. The caller hears only through the callback: onRewardVideoError with the SDK's message
 * when loading fails, onRewardVideoStart when the ad is shown, onRewardVideoFinish when it is
 * closed. The loader keeps only the context used to create the ad client.
 */
package cn.ralvitor.ecalendar.module.video.component.helper;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import cn.ralvitor.ecalendar.tools.life.ad.AdSdkManager;

/**
 * Loads a Toutiao reward video for an ad slot and plays it in the activity, telling the callback
 * when it starts, fails and ends (closed after playing).
 */
public class RewardVideoLoader {
    private final Context mContext;

    public interface RewardVideoCallback {
        void onRewardVideoStart();

        void onRewardVideoError(String msg);

        void onRewardVideoFinish();
    }

    public RewardVideoLoader(Context context) {
        mContext = context;
    }

    public void loadRewardVideo(final Activity activity, String adId, final RewardVideoCallback callback) {
        AdSlot slot = new AdSlot.Builder().setCodeId(adId).build();
        // A new ad client is created from the app-wide ad manager for each load.
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(mContext);
        adNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error code is dropped; only the message reaches the callback.
                callback.onRewardVideoError(message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        callback.onRewardVideoStart();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onAdClose() {
                        // Finish is reported on close rather than on video completion, so a user
                        // who closes early still gets onRewardVideoFinish.
                        callback.onRewardVideoFinish();
                    }
                });
                // Playback starts in the activity passed in at load time, right when the ad has
                // loaded.
                ad.showRewardVideoAd(activity);
            }
        });
    }
}
