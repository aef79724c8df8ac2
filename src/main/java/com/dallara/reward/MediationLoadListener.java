/*
 * Handles the result of a mediation ad load for an ad dialog. The delegate callback is told first.
 * Then, if the host activity is still valid, the dialog's material view is made visible, its
 * countdown starts and the loaded native ad renders into it with the dialog's media config and
 * listener. Errors go to the delegate and are logged.
 */
package com.dallara.reward;

import android.util.Log;
import android.view.View;

import com.dallara.dialog.AdDialog;
import com.dallara.dialog.DialogParams;
import com.dallara.dialog.Resumable;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.mediation.model.AdException;
import com.dallara.shadow.mediation.model.NativeAd;
import com.dallara.util.UiUtils;

/**
 * 广告平台的3方广告请求
 */
public final class MediationLoadListener implements LoadCallback {

    public final DialogParams dialogParams;
    public final Resumable dialog;
    public final LoadCallback delegate;

    @Override
    public boolean onLoad(Object data) {

        // The mediation layer passes the ad as an Object; the dialog must also be an AdDialog for
        // the casts below.
        NativeAd ad = (NativeAd) data;

        if (delegate != null) {
            delegate.onLoad(ad);
        }

        // 加载成功
        if (UiUtils.isActivityValid(dialogParams.activity)) {
            // 渲染广告到容器
            if (ad != null) {
                ((AdDialog) dialog).views.materialView.setVisibility(View.VISIBLE);
                ((AdDialog) dialog).startCountdown();

                ad.render(((AdDialog) dialog).views.materialView, dialogParams.mediaConfig, dialogParams.listener);
            }

            // Returns true whenever the activity is valid, even for a null ad; false means the
            // activity is gone and nothing was drawn.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onError(AdException e) {
        if (delegate != null) {
            delegate.onError(e);
        }
        Log.d(RewardDialogHelper.TAG, "onErr()::code=" + e.getErrorCode() + "   msg=" + e.getMessage());
    }

    public MediationLoadListener(LoadCallback delegate, DialogParams config, Resumable dialog) {
        this.delegate = delegate;
        this.dialogParams = config;
        this.dialog = dialog;
    }
}
