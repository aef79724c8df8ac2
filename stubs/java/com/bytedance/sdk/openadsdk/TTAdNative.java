// Stand-in for the Toutiao (Pangle) ad SDK: an ad loader that always answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    private static final int CODE_NO_AD = 20001;
    private static final String MSG_NO_AD = "no ad";

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    /**
     * Each loader here ignores its slot, while the SDK sends the slot with its ad request.
     */
    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(CODE_NO_AD, MSG_NO_AD);
            }
        });
    }

    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(CODE_NO_AD, MSG_NO_AD);
            }
        });
    }

    public void loadInteractionExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(CODE_NO_AD, MSG_NO_AD);
            }
        });
    }

    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(CODE_NO_AD, MSG_NO_AD);
            }
        });
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
