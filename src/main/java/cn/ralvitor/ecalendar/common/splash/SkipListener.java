package cn.ralvitor.ecalendar.common.splash;

/**
 * Hears the end of a splash countdown and taps on its skip button. SkipSplashBase calls these two
 * methods; SkipSplashBase.SkipListener adds the other spelling used by some splashes.
 */
public interface SkipListener {

    void onCountDownFinish();

    void onSkip();
}
