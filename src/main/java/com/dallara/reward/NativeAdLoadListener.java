/*
 * Receives the com.qq.e unified native ad load result for an ad dialog, and falls back to the
 * mediation AdManager when nothing usable arrives. With at least one ad it switches to the main
 * thread and notifies the load callback with null. It then schedules the close button after the
 * configured twoCloseTime delay, shows the SDK media view in place of the list view and binds the
 * first ad. With onNoAD or a null or empty list, it requests a mediation ad with the same
 * AdRequest, handled by MediationLoadListener.
 */
package com.dallara.reward;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dallara.dialog.AdDialog;
import com.dallara.dialog.DialogParams;
import com.dallara.dialog.Resumable;
import com.dallara.dialog.ShowCloseButtonTask;
import com.dallara.shadow.mediation.AdManager;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.mediation.model.AdRequest;
import com.sylavex.cooperativestorelib.R;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通信息流广告回调
 */
public final class NativeAdLoadListener implements NativeADUnifiedListener {

    public final AdRequest config;
    public final Resumable dialog;
    public final String pageType;
    public final LoadCallback adListener;
    public final DialogParams dialogCallback;

    @Override
    public void onNoAD(AdError adError) {
        ((AdDialog) dialog).startCountdown();
        // 广点通加载失败，尝试二方加载广告
        AdManager.getInstance().loadAd(pageType, true, config, new MediationLoadListener(adListener, dialogCallback, dialog));
    }

    @Override
    public void onADLoaded(final List<NativeUnifiedADData> ads) {
        // A null or empty list takes the same fallback as onNoAD, but the countdown is left for
        // MediationLoadListener, which starts it only once an ad loads.
        if (ads != null && ads.size() > 0) {
            // 切换到主线程
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(adListener != null) {
                        // The callback gets null instead of the ad list, so it only learns that
                        // loading succeeded.
                        adListener.onLoad(null);
                    }
                    // The dialog's config entity must be set, since twoCloseTime gives the delay
                    // in milliseconds before ShowCloseButtonTask runs.
                    new Handler(Looper.getMainLooper()).postDelayed(new ShowCloseButtonTask((AdDialog) dialog), ((AdDialog) dialog).config.entity.twoCloseTime);
                    ((AdDialog) dialog).findViewById(R.id.gdt_media_view).setVisibility(View.VISIBLE);
                    ((AdDialog) dialog).findViewById(R.id.lv_ad).setVisibility(View.GONE);
                    ((AdDialog) dialog).views.mediaView.clear();
                    ((AdDialog) dialog).views.mediaView.bind(ads.get(0));
                }
            });
        } else {
            // 二方接口加载广告
            AdManager.getInstance().loadAd(pageType, true, config, new MediationLoadListener(adListener, dialogCallback, dialog));
        }
    }

    public NativeAdLoadListener(LoadCallback listener, Resumable dialog, String pageType, AdRequest config, DialogParams dialogCallback) {
        this.adListener = listener;
        this.dialog = dialog;
        this.pageType = pageType;
        this.config = config;
        this.dialogCallback = dialogCallback;
    }
}
