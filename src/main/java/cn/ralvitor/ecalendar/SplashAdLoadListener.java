package cn.ralvitor.ecalendar;

/**
 * Callbacks of the splash-ad SDK stand-in (SplashAdLoader).
 */
public interface SplashAdLoadListener {
    void onAdDismiss();

    void onAdError(String error);

    void onAdShow();

    void onAdClick();
}
