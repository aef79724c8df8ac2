package com.dallara.reward;

import com.dallara.dialog.ProgressDialog2;
import com.dallara.shadow.mediation.listener.AdListener;

/**
 * The mediation library's reward video: its events go to the page, the loading circle goes with it.
 */
public class ChainedAdListener extends ForwardingAdListener {

    public ChainedAdListener(AdListener listener, ProgressDialog2 progressDialog) {
        super(listener, progressDialog, null);
    }
}
