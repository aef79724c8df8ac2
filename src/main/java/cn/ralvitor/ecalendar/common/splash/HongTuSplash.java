/*
 * Adapts the com.obvenix.cbxlib splash SDK to SplashAdListener: construction starts the load into
 * adContainer, the SDK's present callback runs showAd, and its no-ad callback passes the SDK's
 * error text to onAdFailed. showAd stamps the show time, notifies the listener and then overlays a
 * logo in the container's bottom-right corner. Clicks go to PeacockManager as a click event and to
 * analytics with the milliseconds since the show.
 */
package cn.ralvitor.ecalendar.common.splash;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import com.obvenix.cbxlib.ad.SplashAD;
import com.obvenix.cbxlib.ad.SplashADListener;

/**
 * Splash from the SplashAD SDK in com.obvenix.cbxlib. It has no countdown of its own; dismiss() is
 * only reached through the SDK's onADDismissed.
 */
public class HongTuSplash extends BaseSplash {

    /**
     * Set in showAd and used as the base for the click duration.
     */
    private long shownTime;
    public static int VERSION_CODE = 20042301;

    public HongTuSplash(Activity activity, ViewGroup adContainer, AdItem adData, PeacockManager sdkManager, SplashAdListener listener) {
        super(activity, adContainer, listener);
        this.adData = adData;
        this.sdkManager = sdkManager;
        // Loading runs from the constructor, so adData and sdkManager must be assigned before it
        // for the click callback to use them.
        loadAd();
    }

    @Override
    void loadAd() {

        new SplashAD(activity, adContainer, "YOUR_HONGTU_SPLASH_ID", new SplashADListener() {
            @Override
            public void onADDismissed() {
                dismiss();
            }

            @Override
            public void onNoAD(String adError) {
                Logger.debug("HongTu SplashAd onNoAd adError=" + adError);
                if (listener != null) {
                    listener.onAdFailed(adError);
                }
            }

            @Override
            public void onADPresent() {
                Logger.debug("HongTu SplashAd onAdPresent");
                showAd();
            }

            @Override
            public void onADClick() {
                // Builds the same click event as the other splash types, from adData's id and
                // event arguments, and sends it through sdkManager.
                ADEventBean adEvent = new ADEventBean("click", System.currentTimeMillis(), adData.adId, 3, adData.eventArgs);
                adEvent.tongji_type = 1;
                adEvent.tongji_url = "";
                sdkManager.addAdEventUGC(ApplicationManager.appContext, adEvent);
                AnalyticsUtils.trackEvent(activity, "postClick", "ad", (int) (System.currentTimeMillis() - shownTime));
            }

            @Override
            public void onADLoaded() {

            }

            @Override
            public void onADExposure() {

            }
        }, 3000);
    }


    @Override
    void showAd() {
        shownTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdShow();
        }
        // The listener is told before the logo is added, so a failure here is only logged and the
        // ad stays shown.
        try {
            ImageView logo = new ImageView(activity);
            logo.setImageResource(R.drawable.img_ht_logo);
            FrameLayout.LayoutParams hlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            hlp.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
            hlp.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.common_len_14px);
            // The dimension resources give the margins that set the logo in from the container's
            // bottom and right edges.
            hlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            adContainer.addView(logo, hlp);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    void dismiss() {
        // Every onADDismissed from the SDK is forwarded to the listener; nothing here records an
        // earlier dismissal.
        if (listener != null) {
            listener.onAdDismiss();
        }
    }

}
