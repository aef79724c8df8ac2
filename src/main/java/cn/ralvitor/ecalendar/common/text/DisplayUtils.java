package cn.ralvitor.ecalendar.common.text;

import android.content.Context;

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
}
