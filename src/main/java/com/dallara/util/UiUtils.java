/*
 * Screen width, dp-to-pixel conversion and a check that an Activity is still alive.
 */
package com.dallara.util;

import android.app.Activity;
import android.content.Context;

/**
 * 界面工具
 */
public class UiUtils {

    /**
     * An Activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        // isDestroyed is checked as well, because an Activity destroyed for a configuration change
        // is not finishing.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Uses the same rounding as DimenUtil.dpToPx: add 0.5, then truncate.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
