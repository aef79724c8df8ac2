// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs;

import android.view.View;

import com.dallara.fs.interfaces.AdEvent;

/** A splash ad of the SDK: its view and what happens on it. */
public interface SplashView2 {

    View getView();

    void setListener(SplashListener listener);

    void handleEvent(AdEvent adEvent);

    interface SplashListener {
        void onViewDisplay(View view);

        void onClick(View view);

        /** The user skipped the ad. */
        void onClose();

        /** The ad's time is over. */
        void onReward();
    }
}
