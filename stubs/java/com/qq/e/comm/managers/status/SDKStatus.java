// Stand-in for the GDT (Tencent) ad SDK: the SDK version this stand-in acts as.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static int getSDKVersionCode() {
        return 120;
    }

    public static String getSDKVersion() {
        return "4.30";
    }
}
