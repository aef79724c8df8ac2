package com.dallara.reward;

import android.app.Activity;

import com.dallara.dialog.ProgressDialog2;
import com.dallara.dialog.Resumable;
import com.dallara.shadow.mediation.listener.AdListener;
import com.dallara.shadow.mediation.model.AdLoadException;

/**
 * GDT's reward video of the config's GDT slot. When GDT has no video, the mediation library's
 * video of the same slot is asked instead.
 */
public class ActivityAdListener extends ForwardingAdListener {

    public final Activity activity;
    public final String param;
    public final int flag;

    public ActivityAdListener(AdListener listener, ProgressDialog2 progressDialog, Activity activity,
            String param, int flag, Resumable resumable) {
        super(listener, progressDialog, resumable);
        this.activity = activity;
        this.param = param;
        this.flag = flag;
    }

    @Override
    public void onError(AdLoadException e) {
        RewardVideoManager.loadMediationRewardVideo(activity, param, flag, progressDialog,
                new ChainedAdListener(listener, progressDialog), resumable);
    }
}
