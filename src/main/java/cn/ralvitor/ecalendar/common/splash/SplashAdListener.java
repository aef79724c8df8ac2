package cn.ralvitor.ecalendar.common.splash;

/**
 * How a splash controller reports back to the start screen (LoadingView2).
 * <p>
 * The start screen implements the four abstract methods. The controllers report the same events
 * under the names below, which default to them:
 * <ul>
 * <li>onAdShow / onAdShown: the ad is on screen, so the start screen drops its timeout and
 * records the show (onAdSkip).</li>
 * <li>onAdDismiss / onAdDismissed: the ad has ended (skip, countdown or SDK), so the start screen
 * moves on (onWindowFocusChanged).</li>
 * <li>onVideoAdLoad: a full-screen video ad, so the bottom logo bar is hidden
 * (hideBottomLayout).</li>
 * </ul>
 */
public interface SplashAdListener {

    void onAdFailed(String msg);

    void onAdSkip();

    void onWindowFocusChanged();

    void hideBottomLayout();

    default void onAdShow() {
        onAdSkip();
    }

    default void onAdShown() {
        onAdShow();
    }

    default void onAdDismiss() {
        onWindowFocusChanged();
    }

    default void onAdDismissed() {
        onAdDismiss();
    }

    default void onVideoAdLoad() {
        hideBottomLayout();
    }
}
