/*
 * Stand-in for SmartRefreshLayout's DensityUtil (see SmartRefreshLayout in stubs/): dp to pixels
 * on the device's display.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
