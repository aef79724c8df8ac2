package com.obvadex.zkad.listener;

/**
 * The answer to the confirm dialog that a download ad's click opens.
 */
public interface ClickAdDialogListener {
    void sure();

    void cancel();
}
