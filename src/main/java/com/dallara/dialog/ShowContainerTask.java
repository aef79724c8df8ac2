/*
 * Runnable that undoes hideContainer by making the container visible again; it does nothing when
 * views or container is null.
 */
package com.dallara.dialog;

import android.view.View;

public class ShowContainerTask implements Runnable {
    public final AdDialog dialog;

    @Override
    public void run() {
        if (dialog.views != null && dialog.views.container != null) {
            dialog.views.container.setVisibility(View.VISIBLE);
        }
    }

    public ShowContainerTask(AdDialog dialog) {
        this.dialog = dialog;
    }
}
