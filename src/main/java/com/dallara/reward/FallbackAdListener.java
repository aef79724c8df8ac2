package com.dallara.reward;

import com.dallara.dialog.ProgressDialog2;
import com.dallara.dialog.Resumable;
import com.dallara.shadow.mediation.listener.AdListener;

/**
 * GDT's reward video when the config names no mediation slot: its events go to the page.
 */
public class FallbackAdListener extends ForwardingAdListener {

    public FallbackAdListener(AdListener listener, ProgressDialog2 progressDialog, Resumable resumable) {
        super(listener, progressDialog, resumable);
    }
}
