/*
 * Callbacks that AdDialog raises: onShow 500 ms after show, onLookMore and onClose from its
 * buttons, and onDismiss on every dismiss; SplashCallback's methods are inherited too.
 */
package com.dallara.dialog;

import android.content.DialogInterface;

import com.dallara.shadow.mediation.listener.SplashCallback;

public interface DialogEventListener extends SplashCallback {
    void onShow(DialogInterface dialog);

    void onLookMore(DialogInterface dialog);

    void onClose(DialogInterface dialog);

    public void onDismiss(DialogInterface dialog);
}
