/*
 * No-op implementation of every callback, both the dialog ones and the argument-less onShow and
 * onDismiss from SplashCallback. StayDialog passes it when rendering ads, so their events are
 * ignored.
 */
package com.dallara.dialog;

import android.content.DialogInterface;

public class EmptyDialogListener implements DialogEventListener {

    @Override
    public void onShow() {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }


    @Override
    public void onDismiss() {

    }

    @Override
    public void onLookMore(DialogInterface dialog) {

    }

    @Override
    public void onClose(DialogInterface dialog) {

    }


    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
