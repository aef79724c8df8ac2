/*
 * Shows a splash ad from the com.qq.e SplashAD SDK and turns its callbacks into SplashAdListener
 * events. The constructor clamps the display time and starts loading at once. The SDK's present
 * callback runs showAd, which timestamps the show, notifies the listener and starts a
 * once-a-second countdown on the main looper. The splash ends through dismiss, either when the
 * countdown runs out or when the SDK's own dismiss callback fires, and the finished flag lets
 * dismiss through only once.
 */
package cn.ralvitor.ecalendar.common.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplash extends BaseSplash {
    private long startTime;
    private long timeoutMillis = 5000;
    public GdtSplash(Activity activity, ViewGroup adContainer, long timeout, AdItem adData, PeacockManager sdkManager, SplashAdListener listener) {
        super(activity, adContainer, listener);
        // Timeouts from 1 to 9999 ms are used as given, 10000 or more become 10000, and zero or
        // negative values keep the 5000 default.
        if (timeout > 0 && timeout < 10000) {
            this.timeoutMillis = timeout;
        } else if (timeout >= 10000) {
            this.timeoutMillis = 10000;
        }
        this.adData = adData;
        this.sdkManager = sdkManager;

        // Loading starts only after adData and sdkManager are set, because the click callback
        // reads both.
        loadAd();
    }


    /**
     * Set by the first dismiss, so the countdown and the SDK's dismiss callback cannot both notify
     * the listener.
     */
    private boolean finished = false;
    // Counts down once per second and dismisses the splash when the time is used up
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // With 5000 ms, the first message at show time leaves 4000, then 3000, 2000, 1000
                // and 0 follow one second apart, and the sixth message, about five seconds after
                // showing, dismisses without scheduling another.
                if (timeoutMillis <= 0) {
                    dismiss();
                } else {
                    timeoutMillis -= 1000;
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }

    };

    @Override
    void loadAd() {
        String posKey;
        // When the app's package name is the .cpa one, a separate position id is used.
        if (activity.getPackageName().equals("cn.ralvitor.ecalendar.cpa")) {
            posKey = "YOUR_GDT_SPLASH_POS_ID_CPA";
        }else {
            posKey = "YOUR_GDT_SPLASH_POS_ID";
        }
        new SplashAD(activity, posKey, new SplashADListener() {
            @Override
            public void onADDismissed() {
                dismiss();
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null)
                    listener.onAdFailed("gdt splash noAD-->" + adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                showAd();
            }

            @Override
            public void onADClicked() {
                // Sends a click event with adData's id and event arguments to PeacockManager; the
                // analytics value is the milliseconds since showAd set startTime.
                ADEventBean adEvent = new ADEventBean("click", System.currentTimeMillis(), adData.adId, 3, adData.eventArgs);
                adEvent.tongji_type = 1;
                adEvent.tongji_url = "";
                sdkManager.addAdEventUGC(ApplicationManager.appContext, adEvent);
                AnalyticsUtils.trackEvent(activity, "postClick", "ad", (int) (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADLoaded(long l) {

            }
        }).fetchAndShowIn(adContainer);

    }

    @Override
    void showAd() {
        startTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdShow();
        }
        if (timeoutMillis > 0) {
            countdownHandler.sendEmptyMessage(1);
        }

    }

    @Override
    void dismiss() {
        if (finished ) return;
        finished = true;
        if (listener != null) {
            listener.onAdDismiss();
        }
    }
}
