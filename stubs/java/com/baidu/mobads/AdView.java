// Stand-in for the Baidu ad SDK: only the app id setting is used.
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    private static String sAppSid;

    public static void setAppSid(Context context, String appSid) {
        sAppSid = appSid;
    }
}
