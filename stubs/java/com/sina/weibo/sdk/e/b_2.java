// Stand-in for the Weibo SDK: makes the share handler of an activity.
package com.sina.weibo.sdk.e;

import android.app.Activity;

public class b_2 {
    public static a_2 a(Activity activity) {
        return new a_2(activity);
    }
}
