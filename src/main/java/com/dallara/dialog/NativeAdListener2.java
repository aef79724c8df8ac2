/*
 * Receives the GDT native ad result for a StayDialog and updates its two ad slots. If no ad comes
 * back, it falls back to the dialog's mediation loader when the config carries a df identifier,
 * and otherwise hides both slots. If ads arrive, it shows the first one in the GDT media view.
 */
package com.dallara.dialog;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.sylavex.cooperativestorelib.main.AdConfig;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeAdListener2 implements NativeADUnifiedListener {
    public final AdConfig config;

    public final StayDialog dialog;

    public NativeAdListener2(StayDialog dialog, AdConfig config) {
        this.dialog = dialog;
        this.config = config;
    }

    @Override
    public void onNoAD(AdError adError) {

        // The fallback needs every link of config.df.configFlow plus a non-empty identifier; if
        // any link is missing, both ad views are hidden instead.
        if (config != null
                && config.df != null
                && config.df.configFlow != null
                && !TextUtils.isEmpty(config.df.configFlow.advertIdentify)) {
            dialog.loadAd(config.df.configFlow.advertIdentify);
        } else {
            dialog.materialView.setVisibility(View.GONE);
            dialog.mediaView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLoaded(final List<NativeUnifiedADData> ads) {
        if (ads != null && ads.size() > 0) {
            // View changes are posted to the main looper so they run on the UI thread, whatever
            // thread delivers the callback; a null or empty list changes nothing. Only the first
            // ad is kept in dialog.adData and bound, after the view's previous content is cleared.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialog.adData = ads.get(0);
                    dialog.mediaView.setVisibility(View.VISIBLE);
                    dialog.materialView.setVisibility(View.GONE);
                    dialog.mediaView.clear();
                    dialog.mediaView.bind(ads.get(0));
                }
            });
        }
    }
}
