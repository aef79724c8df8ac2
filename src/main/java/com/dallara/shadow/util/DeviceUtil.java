/*
 * Reads the display density from the given Context's resources, either alone or together with the
 * pixel size as one string.
 */
package com.dallara.shadow.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕密度信息
 */
public class DeviceUtil {

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The density scale rounded to a whole number, 2 for 320 dpi.
     */
    public static int getDensity(Context context) {
        // Math.round rounds half up, so a 1.5 scale (240 dpi) gives 2 and a 0.75 scale (120 dpi)
        // gives 1.
        return Math.round(context.getResources().getDisplayMetrics().density);
    }

    /**
     * "width*height*densityDpi".
     */
    public static String getDisplayInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels + "*" + dm.densityDpi;
    }

}
