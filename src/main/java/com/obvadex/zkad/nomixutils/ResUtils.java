package com.obvadex.zkad.nomixutils;

import android.content.Context;

/**
 * Finds the library's resources by name in the app's resource table (0 when there is none).
 */
public class ResUtils {

    public static int getLayout(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    public static int getId(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getStyle(String name, Context context) {
        return getIdentifier(name, "style", context);
    }

    private static int getIdentifier(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
