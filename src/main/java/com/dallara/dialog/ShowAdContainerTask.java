/*
 * Runnable that makes an AdDialog's view container visible; it expects views and container to be
 * non-null.
 */
package com.dallara.dialog;

import android.view.View;

public class ShowAdContainerTask implements Runnable {
    public final AdDialog dialog;

    @Override
    public void run() {
        dialog.views.container.setVisibility(View.VISIBLE);
    }

    public ShowAdContainerTask(AdDialog dialog) {
        this.dialog = dialog;
    }
}
