/*
 * Runnable that StayDialog posts with a 500 ms delay to start the given pulse animation on its
 * earn button.
 */
package com.dallara.dialog;

import android.view.animation.Animation;

public class StartAnimationTask implements Runnable {

    public final StayDialog dialog;

    public final Animation animation;

    public StartAnimationTask(StayDialog dialog, Animation animation) {
        this.dialog = dialog;
        this.animation = animation;
    }

    @Override
    public void run() {
        dialog.earnButton.startAnimation(animation);
    }
}
