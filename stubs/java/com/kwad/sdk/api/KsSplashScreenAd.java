// Stand-in for the Kuaishou ad SDK: one splash ad (never produced by the stand-in).
package com.kwad.sdk.api;

import android.support.v4.app.Fragment;

public interface KsSplashScreenAd {
    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    Fragment getFragment(SplashScreenAdInteractionListener listener);
}
