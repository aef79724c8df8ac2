/*
 * Shows a loading spinner: a rotating image in a centered, full-width dialog over a dimmed screen.
 * The constructor sets everything up and starts the rotation. showErrorAndDismiss replaces the
 * spinner with an error icon and closes the dialog half a second later.
 */
package com.dallara.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.sylavex.cooperativestorelib.R;

public class ProgressDialog2 extends  Dialog {
    public ImageView progressImage;
    public ProgressDialog2(@NonNull Context context) {
        super(context);
        setupWindow(context);
    }

    /**
     * Runs from the constructor. setContentView must come before the progress image lookup, and
     * the layout must contain iv_hh_progress.
     */
    public final void setupWindow(Context context) {
        View titleView = findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        int divierId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);

        View divierView = findViewById(divierId);
        if (divierView != null) {
            divierView.setVisibility(View.GONE);
        }
        setContentView(R.layout.hh_dialog_progress);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Full width but wrapped height, so the content sits in a vertically centered band rather
        // than filling the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // dimAmount is written on the window's attribute object. Together with FLAG_DIM_BEHIND
        // added below, 0.7 darkens what lies behind to 70% of full dimming.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.7f;
        // Only outside touches are blocked. Cancelable stays at its default, so the back key can
        // still close the dialog.
        setCanceledOnTouchOutside(false);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim_progress);
        animation.setInterpolator(new LinearInterpolator());
        progressImage = findViewById(R.id.iv_hh_progress);
        progressImage.startAnimation(animation);
    }

    /**
     * Swaps in the error icon and stops the rotation at once, then dismisses after 500 ms so the
     * icon is seen briefly.
     */
    public void showErrorAndDismiss() {
        progressImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_video_error));
        progressImage.clearAnimation();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }
}
