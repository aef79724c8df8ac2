// Stand-in for the Sina Weibo SDK (shrunk names): makes the share API.
package com.sina.weibo.sdk.e;

import android.content.Context;

public class b_2 {
    public static a_2 a(Context context) {
        return new a_2(context);
    }
}
