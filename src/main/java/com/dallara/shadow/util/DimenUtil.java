/*
 * Checks a window's fullscreen flag and converts between dp and pixels using the display density.
 */
package com.dallara.shadow.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * 尺寸换算
 */
public class DimenUtil {

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest whole pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
