/*
 * Shows a splash ad through SplashAdLoader with this class's own skip button and countdown. The
 * constructor clamps the display time, sets up the skip view and starts the load. onAdShow reports
 * the ad as shown and only then starts the countdown. A dismissal from the loader, the end of the
 * countdown, or a skip all pass through dismiss, and the closed flag lets only the first of these
 * reach the listener.
 */
package cn.ralvitor.ecalendar.common.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.SplashAdLoadListener;
import cn.ralvitor.ecalendar.SplashAdLoader;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

public class ThirdPartySplashAd extends SkipSplashBase {
    private long duration = 5000;
    private long startTime;
    /**
     * Becomes true on the first dismiss so that later dismiss calls return early.
     */
    private boolean closed = false;
    public ThirdPartySplashAd(Activity activity, ViewGroup container, RelativeLayout skipLayout, AdItem data, PeacockManager sdkManager, SplashAdListener listener) {
        super(activity, container, listener);
        // Same clamping as the other splash types: 3000 stays 3000, 15000 becomes 10000, and 0 or
        // negative keeps 5000.
        if(data.duration > 0 && data.duration < 10000) {
            duration = data.duration;
        } else if(data.duration >= 10000){
            duration = 10000;
        }
        this.sdkManager = sdkManager;
        this.adData = data;
        initSkipView(skipLayout, duration, skipListener);
        loadAd();
    }

    @Override
    void loadAd() {
        // This local name hides the field, so the error path must refer to
        // ThirdPartySplashAd.this.listener.
        SplashAdLoadListener listener = new SplashAdLoadListener() {
            @Override
            public void onAdDismiss() {
                dismiss();
            }

            @Override
            public void onAdError(String error) {
                if (ThirdPartySplashAd.this.listener != null) {
                    ThirdPartySplashAd.this.listener.onAdFailed(error);
                }
            }

            @Override
            public void onAdShow() {
                // The countdown starts only once the ad is actually visible, so the display time
                // is counted from the show.
                showAd();
                startCountDown();
            }

            @Override
            public void onAdClick() {
                // The click event carries this placement's id and trackParams through
                // PeacockManager, and "postClick" logs the milliseconds since onAdShow.
                ADEventBean clickBean = new ADEventBean(
                        "click",
                        System.currentTimeMillis(),
                        adData.id,
                        3,
                        adData.trackParams);
                clickBean.tongji_type = 1;
                clickBean.tongji_url = "";
                sdkManager.addAdEventUGC(ApplicationManager.appContext, clickBean);
                AnalyticsUtils.logEvent(activity,
                        "postClick",
                        "ad",
                        (int) (System.currentTimeMillis() - startTime));
            }
        };
        // The loader object is not kept; results come back only through the listener passed here.
        new SplashAdLoader(activity,
                adContainer,
                listener,
                "YOUR_APP_ID",
                "YOUR_AD_UNIT_ID",
                true
               );
    }

    @Override
    void showAd() {
        startTime = System.currentTimeMillis();
        if(listener != null) {
            listener.onAdShown();
        }
    }

    @Override
    void dismiss() {
        // Guards against reporting onAdDismissed twice, for example when the loader dismisses
        // after the countdown has already ended.
        if(closed) {
            return;
        }
        closed = true;
        if(listener != null) {
            listener.onAdDismissed();
        }
    }

    private SkipListener skipListener = new SkipListener() {
        @Override
        public void onCountDownFinish() {
            dismiss();
        }

        @Override
        public void onSkip() {
            // Stops the countdown before dismissing, then logs "skipClick" with the milliseconds
            // since the ad was shown.
            stopCountDown();
            dismiss();
            AnalyticsUtils.logEvent(activity,
                    "skipClick",
                    "ad",
                    (int) (System.currentTimeMillis() - startTime));
        }
    };
}
