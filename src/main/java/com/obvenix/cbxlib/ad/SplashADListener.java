package com.obvenix.cbxlib.ad;

/**
 * Callbacks of {@link SplashAD}. onNoAD carries the reason as text.
 */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(String adError);

    void onADPresent();

    void onADClick();

    void onADLoaded();

    void onADExposure();
}
