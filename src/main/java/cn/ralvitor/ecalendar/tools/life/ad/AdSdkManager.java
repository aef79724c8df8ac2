/*
 * Initializes the ad SDK at most once per process and hands out its TTAdManager. getAdManager runs
 * the setup itself on first use with the application context, so callers need not call init
 * beforehand, and a static flag keeps TTAdSdk.init from running a second time.
 */
package cn.ralvitor.ecalendar.tools.life.ad;

import android.content.Context;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkManager {
    /**
     * Set only after TTAdSdk.init returns; once true, both init and getAdManager skip setup.
     */
    private static boolean initialized;

    public static TTAdManager getAdManager() {
        if (!initialized) {
            init(ApplicationManager.appContext);
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        initSdk(context);
    }

    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdSdk.init(
                    context,
                    buildConfig(context));
            initialized = true;
        }
    }

    /**
     * The app name shown by the SDK comes from a string resource of the given context.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(true)
                .appName(context.getString(R.string.app_name3))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .build();
    }
}
