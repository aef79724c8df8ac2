/*
 * Shows a splash ad through the ObvaDex SDK, rendered into adContainer. The constructor stores the
 * ad data and requests the splash at once. The SDK callbacks drive everything: onNoAD reports
 * failure, onShow runs showAd, onADDismissed runs dismiss, and onClicked records a click event and
 * a timing log.
 */
package cn.ralvitor.ecalendar.common.splash;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.log.Logger;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.start.ObvaDexAdManagerHolder;

/**
 * No skip view or countdown here; showing and dismissing are driven only by the ObvaDex SDK
 * callbacks.
 */
public class ObvaDexSplashAd extends BaseSplash {
    private long startTime;

    public ObvaDexSplashAd(Activity activity, ViewGroup container, AdItem adData, PeacockManager sdkManager, SplashAdListener listener) {
        super(activity, container, listener);
        this.adData = adData;
        this.sdkManager = sdkManager;
        loadAd();
    }

    @Override
    void loadAd() {
        // The builder ties the request to an ad position and to adContainer, the view the SDK
        // draws the splash into.
        ObvaDexAD obvaDexAD = new ObvaDexAD.Builder()
                .setPositionid("YOUR_OBVADEX_POSITION_ID")
                .setView(adContainer)
                .build();

        ObvaDexAdManagerHolder.get().createObvaDexAdNative().onCreateAdSplash(activity, obvaDexAD, new ObvaDexAdNative.SplashListener() {

            @Override
            public void onNoAD(String adError) {
                Logger.debug("ObvaDexSplashAd onNoAd adError=" + adError);
                if(listener != null) {
                    listener.onAdFailed(adError);
                }
            }

            @Override
            public void onClicked() {
                Logger.debug("ObvaDexSplashAd onClicked");
                // The click event carries this placement's id and trackParams, is sent through
                // PeacockManager with the application context, and is followed by a "postClick"
                // log of the milliseconds since showAd set startTime.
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

            @Override
            public void extendExtra(String s) {

            }

            @Override
            public void onShow() {
                Logger.debug("ObvaDexSplashAd onShow");
                showAd();
            }

            @Override
            public void onPresent() {
                Logger.debug("ObvaDexSplashAd onAdPresent");
            }

            @Override
            public void onADDismissed() {
                Logger.debug("ObvaDexSplashAd onADDismissed");
                dismiss();
            }
        });
    }

    @Override
    void showAd() {
        // The start time and the shown report come before the logo code, so a failure while adding
        // the logo cannot stop the ad being reported as shown.
        startTime = System.currentTimeMillis();
        if(listener != null) {
            listener.onAdShown();
        }
        try {
            //logo
            ImageView logoView = new ImageView(activity);
            logoView.setImageResource(R.drawable.img_obvadex_logo);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // The logo sits in the bottom-right corner of the container with a margin taken from
            // the common_len_10px dimension on both sides.
            layoutParams.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
            layoutParams.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            adContainer.addView(logoView, layoutParams);
        }catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    void dismiss() {
        // Forwards every dismissal from the SDK directly to the listener.
        if(listener != null) {
            listener.onAdDismissed();
        }
    }
}
