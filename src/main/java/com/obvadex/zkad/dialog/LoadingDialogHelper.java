/*
 * Keeps one loading dialog with a spinning image in a static field shared by all callers. Every
 * show overload ends in show(Activity, String, boolean). That method dismisses any previous
 * dialog, inflates the layout by resource name, starts the rotation, and shows a centered,
 * wrap-content dialog with no dimming. dismiss(Activity) closes the stored dialog only while the
 * given activity is still alive. The msg argument is accepted but is not used to build the dialog.
 */
package com.obvadex.zkad.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvadex.zkad.nomixutils.ResUtils;

public class LoadingDialogHelper {

    /**
     * Replaced on each show and not cleared after dismiss, so it may hold a dialog that is already
     * closed.
     */
    public static Dialog dialog;

    public static void show(Context context) {

        // The Context overloads cast to Activity outside any try block, so a non-Activity context
        // throws ClassCastException here.
        show((Activity) context, "", true);
    }

    public static void showForActivity(Activity context) {

        show((Activity) context, "", true);
    }

    public static void show(Context context, boolean isCancel) {

        show((Activity) context, "", isCancel);
    }

    /**
     * @param msg     信息
     */
    public static void show(final Activity context, String msg) {

        show(context, msg, true);
    }

    /**
     * 加载动画
     */
    public static void show(final Activity context, boolean isCancel) {

        show(context, "", isCancel);
    }

    public static void show(final Activity context, String msg, boolean isCancel) {

        // A null activity returns early and leaves any dialog already shown in place.
        if(context==null){
            return;
        }

        try {
            // Dismissing the old dialog first keeps at most one dialog from this helper on screen.
            if (dialog != null) {
                dialog.dismiss();
            }
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(ResUtils.getLayout("dn_ad_rewardvideo_loading_dialog",context), null);
            ImageView imageView = view.findViewById(ResUtils.getId("dn_dialog_iv",context));

            // One full turn every 1000 ms, repeating until the dialog is dismissed and the view is
            // detached.
            startRotation(imageView, 1000);

            dialog = new Dialog(context, ResUtils.getStyle("dnAdRewardAnimDialogStyle",context));
            // isCancel governs only touches outside the window; setCancelable is not called, so
            // the back key keeps the Dialog default.
            dialog.setCanceledOnTouchOutside(isCancel);
            Window window = dialog.getWindow();
            window.setContentView(view);
            window.setGravity(Gravity.CENTER);
            context.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.dimAmount = 0f;
            dialog.getWindow().setAttributes(lp);

            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消加载动画
     */
    public static void dismiss(Activity context) {
        try {
            if (dialog == null) {
                return;
            }
            // isDestroyed exists only from API 17, so older devices are checked by isFinishing
            // alone; dismissing on a finishing or destroyed activity is skipped.
            if (context == null || context.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed())) {
                return;
            }
            dialog.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 启动旋转动画
     *
     * @param v        要旋转的视图
     * @param duration 旋转周期
     */
    public static void startRotation(View v, long duration) {
        v.setVisibility(View.VISIBLE);

        // A linear 0 to 360 degree turn that repeats forever spins at constant speed; with a
        // duration of 1000 that is 360 degrees per second.
        final ObjectAnimator mAnimator = ObjectAnimator.ofFloat(v, "rotation",
                0f, 360.0f);
        LinearInterpolator lin = new LinearInterpolator();
        mAnimator.setInterpolator(lin);//匀速
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setDuration(duration);
        mAnimator.start();
        // Cancelling on detach stops the endless animator once the dialog window is gone. If the
        // view is attached again, isStarted is false after the cancel, so the animator restarts.
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (!mAnimator.isStarted()) {
                    mAnimator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                mAnimator.cancel();
            }
        });
    }
}
