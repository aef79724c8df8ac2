/*
 * Passes reward-video events on to the page's AdListener, skipping the call when that listener is
 * null. It adds two side effects. On onAdShow and onError, the progress dialog is dismissed if it
 * is showing. On onAdShow, a resumable that is a showing AdDialog also gets its container hidden.
 * Subclasses override onError to try another source before passing the error on.
 */
package com.dallara.reward;

import com.dallara.dialog.AdDialog;
import com.dallara.dialog.ProgressDialog2;
import com.dallara.dialog.Resumable;
import com.dallara.shadow.mediation.listener.AdListener;
import com.dallara.shadow.mediation.model.AdLoadException;
import com.dallara.shadow.mediation.model.AdStatus;

/**
 * Hands a reward video's events on to the page's listener. The loading circle goes once the video
 * shows or fails; a dialog that is showing hides its ad while the video plays.
 */
public class ForwardingAdListener implements AdListener {

    public final AdListener listener;
    public final ProgressDialog2 progressDialog;
    public final Resumable resumable;

    /**
     * With no progress dialog and no resumable, the listener only forwards events.
     */
    public ForwardingAdListener(AdListener listener) {
        this(listener, null, null);
    }

    public ForwardingAdListener(AdListener listener, ProgressDialog2 progressDialog, Resumable resumable) {
        this.listener = listener;
        this.progressDialog = progressDialog;
        this.resumable = resumable;
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onComplete(AdStatus status) {
        if (listener != null) {
            listener.onComplete(status);
        }
    }

    @Override
    public void onAdShow() {
        dismissProgress();
        // A non-null resumable must be an AdDialog, or this cast throws ClassCastException.
        if (resumable != null && ((AdDialog) resumable).isShowing()) {
            ((AdDialog) resumable).hideContainer();
        }
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdClick() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onError(AdLoadException e) {
        dismissProgress();
        if (listener != null) {
            listener.onError(e);
        }
    }
}
