package com.dallara.shadow.util;

import android.content.Context;

public class ResourceUtil {

    /**
     * A drawable of the host app by name, 0 when there is none.
     */
    public static int getIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

}
