package com.obvadex.zkad.listener;

/**
 * The buttons of the confirm dialog.
 */
public interface ConfirmDialogCallBack {
    void sure();

    void no();
}
