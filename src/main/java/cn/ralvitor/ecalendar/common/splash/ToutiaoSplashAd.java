package cn.ralvitor.ecalendar.common.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.tools.life.ad.AdSdkManager;
import cn.ralvitor.log.Logger;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Splash from the Toutiao ad SDK. The SDK draws the ad and its own skip button into the
 * container; its skip and time-over callbacks end the splash. A load error or timeout reports
 * failure, so the start screen falls back to the next source.
 */
public class ToutiaoSplashAd extends BaseSplash {
    private long startTime;
    /**
     * Skip, time-over and teardown can all end the splash; the listener hears it once.
     */
    private boolean finished = false;

    /**
     * timeout is taken for the same call shape as GdtSplash; the SDK runs its own countdown and
     * the start screen its own load timeout, so it is not used here.
     */
    public ToutiaoSplashAd(Activity activity, ViewGroup adContainer, long timeout, AdItem adData, PeacockManager sdkManager, SplashAdListener listener) {
        super(activity, adContainer, listener);
        this.adData = adData;
        this.sdkManager = sdkManager;
        loadAd();
    }

    @Override
    void loadAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_TT_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(AppConstants.screenWidth, AppConstants.screenHeight)
                .build();
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(activity);
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.debug("Toutiao SplashAd onError code=" + code + " msg=" + message);
                if (listener != null) {
                    listener.onAdFailed("toutiao splash error-->" + message);
                }
            }

            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onAdFailed("toutiao splash timeout");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A load that arrives after the start screen has moved on is dropped.
                if (ad == null || isDestroyed) {
                    if (!isDestroyed && listener != null) {
                        listener.onAdFailed("toutiao splash empty");
                    }
                    return;
                }
                View splashView = ad.getSplashView();
                adContainer.removeAllViews();
                adContainer.addView(splashView);
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        ADEventBean adEvent = new ADEventBean("click", System.currentTimeMillis(), adData.adId, 3, adData.eventArgs);
                        adEvent.tongji_type = 1;
                        adEvent.tongji_url = "";
                        sdkManager.addAdEventUGC(ApplicationManager.appContext, adEvent);
                        AnalyticsUtils.trackEvent(activity, "postClick", "ad", (int) (System.currentTimeMillis() - startTime));
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        showAd();
                    }

                    @Override
                    public void onAdSkip() {
                        AnalyticsUtils.trackEvent(activity, "skipClick", "ad", (int) (System.currentTimeMillis() - startTime));
                        dismiss();
                    }

                    @Override
                    public void onAdTimeOver() {
                        dismiss();
                    }
                });
            }
        });
    }

    @Override
    void showAd() {
        startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    void dismiss() {
        if (finished) {
            return;
        }
        finished = true;
        if (listener != null) {
            listener.onAdDismiss();
        }
    }
}
