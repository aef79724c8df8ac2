/*
 * Runnable that reveals an AdDialog's close button, with the same effect as startCountdown's
 * delayed step.
 */
package com.dallara.dialog;

import android.view.View;

public class ShowCloseButtonTask implements Runnable {
    public final AdDialog dialog;

    @Override
    public void run() {
        dialog.views.closeButton.setVisibility(View.VISIBLE);
    }

    public ShowCloseButtonTask(AdDialog dialog) {
        this.dialog = dialog;
    }
}
