/*
 * Receives dialog events from the fallback ad that NativeAdItemListener renders and turns one of
 * them into an item click. Every callback is empty except the no-argument onDismiss, which reports
 * the owner's holder, task and position to the adapter's subClickListener.
 */
package com.dallara.task;

import android.content.DialogInterface;
import android.util.Log;

import com.dallara.dialog.DialogEventListener;

public class AdClickListener implements DialogEventListener {
    public final NativeAdItemListener owner;

    public AdClickListener(NativeAdItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onShow() {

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

    @Override
    public void onDismiss() {
        // A null subClickListener makes this a no-op; the trailing 0 is passed as is.
        if (owner.adapter.subClickListener != null) {
            owner.adapter.subClickListener.onItemClick(owner.holder, owner.task, owner.position, 0);
            Log.d("TASK", "ad click = " + owner.position);
        }
    }
}
