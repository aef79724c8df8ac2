package com.dallara.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.dallara.dialog.ProgressDialog2;
import com.dallara.dialog.Resumable;
import com.dallara.shadow.mediation.listener.AdListener;
import com.dallara.shadow.mediation.model.AdLoadException;
import com.sylavex.cooperativestorelib.main.AdConfig;

/**
 * The mediation library's reward video of the config's slot. When it has no video, GDT's video
 * of the config's GDT slot is asked instead, if the config names one.
 */
public class ConfigAdListener extends ForwardingAdListener {

    public final Activity activity;
    public final AdConfig adConfig;

    public ConfigAdListener(AdListener listener, ProgressDialog2 progressDialog, Activity activity,
            AdConfig adConfig, Resumable resumable) {
        super(listener, progressDialog, resumable);
        this.activity = activity;
        this.adConfig = adConfig;
    }

    @Override
    public void onError(AdLoadException e) {
        if (adConfig.gdt != null && adConfig.gdt.configVideo != null
                && !TextUtils.isEmpty(adConfig.gdt.configVideo.advertId)) {
            RewardVideoManager.loadGdtRewardVideo(activity, adConfig.gdt.configVideo.advertId,
                    new FallbackAdListener(listener, progressDialog, resumable));
        } else {
            super.onError(e);
        }
    }
}
