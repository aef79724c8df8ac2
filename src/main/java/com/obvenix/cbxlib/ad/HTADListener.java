/*
 * Callbacks a splash ad reports; onAdFailed carries the failure reason as text.
 */
package com.obvenix.cbxlib.ad;

/**
 * Callbacks of {@link HTSplashAd}.
 */
public interface HTADListener {
    void onAdLoaded();

    void onAdPresent();

    void onAdExposure();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String s);
}
