package cn.ralvitor.ecalendar.common.text;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * Screen measurements.
 */
public class DisplayUtils {

    /**
     * Screen width in pixels, in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels, in the current orientation.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return UiUtils.getStatusBarHeight(context);
    }
}
