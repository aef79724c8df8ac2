// Stand-in for the Huawei HMS ads SDK: initialisation that loads nothing.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static void init(Context context) {
    }
}
