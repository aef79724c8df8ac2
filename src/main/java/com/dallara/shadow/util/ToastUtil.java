/*
 * Shows a toast. The resource overload looks up the string through the context and passes it to
 * the text overload, which calls Toaster.
 */
package com.dallara.shadow.util;

import android.content.Context;

import com.dallara.shadow.ui.Toaster;

/**
 * Toast 工具类
 */

public class ToastUtil {

    public static void showToast(Context context, int strRes, int duration) {
        showToast(context, context.getResources().getString(strRes), duration);
    }

    public static void showToast(Context context, String content, int duration) {
        Toaster.show(context, content, duration);
    }


}
