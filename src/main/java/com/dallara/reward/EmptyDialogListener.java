/*
 * A no-op dialog callback base: every show and dismiss hook does nothing, so subclasses override
 * only the events they need, such as onLookMore and onClose.
 */
package com.dallara.reward;

import android.content.DialogInterface;


/**
 * DialogEventListener：弹窗的回调
 */
public class EmptyDialogListener extends com.dallara.dialog.EmptyDialogListener {

    /**
     * pageType is neither stored nor used.
     */
    public EmptyDialogListener(String pageType) {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

}
