package cn.ralvitor.ecalendar.module.video.component.helper;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Loads a Toutiao reward video for an ad id and shows it at once; the callback hears when it
 * starts, when it ends (closed after playing) and when it fails.
 */
public class RewardVideoLoader {
    private Context mContext;

    public interface RewardVideoCallback {
        void onRewardVideoStart();

        void onRewardVideoError(String msg);

        void onRewardVideoFinish();
    }

    public RewardVideoLoader(Context context) {
        mContext = context;
    }

    public void loadRewardVideo(final Activity activity, String adId, final RewardVideoCallback callback) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setAdCount(1).build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mContext);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                callback.onRewardVideoError(code + " " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        callback.onRewardVideoStart();
                    }

                    @Override
                    public void onAdClose() {
                        callback.onRewardVideoFinish();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        callback.onRewardVideoError("video error");
                    }
                });
                ad.showRewardVideoAd(activity);
            }
        });
    }
}
