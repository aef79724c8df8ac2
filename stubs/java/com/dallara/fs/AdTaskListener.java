// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs;

import java.util.List;

/** The SDK's loads; each answers its callback once. */
public interface AdTaskListener {

    void runTask(AdConfig2 config, ClickTaskCallback callback);

    void preload(AdConfig2 config, ShowTaskCallback callback);

    void showFullScreen(AdConfig2 config, FullScreenCallback callback);

    void showSplash(AdConfig2 config, SplashCallback callback);

    interface ClickTaskCallback {
        void onError(int code, String message);

        void onAdLoaded(AdMetaProvider ad);
    }

    interface ShowTaskCallback {
        void onError(int code, String message);

        void onAdsLoaded(List<AdView2> ads);
    }

    interface FullScreenCallback {
        void onError(int code, String message);

        void onSuccess(RewardCallback ad);
    }

    interface SplashCallback {
        void onError(int code, String message);

        void onSuccess(SplashView2 splashView);
    }
}
