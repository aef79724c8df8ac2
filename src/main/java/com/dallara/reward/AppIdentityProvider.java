/*
 * Supplies fixed app id and key strings for ad requests, and a device id read from FLSManager,
 * with a constant returned when that id is null or empty.
 */
package com.dallara.reward;

import android.text.TextUtils;

import com.dallara.shadow.api.AdRequestConfig;
import com.sylavex.cooperativestorelib.main.FLSManager;

/**
 * 广告SDK所需的应用身份信息
 */
public class AppIdentityProvider implements AdRequestConfig {

    /**
     * @return 媒体ID
     */
    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    /**
     * @return 媒体key
     */
    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    /**
     * @return 设备ID，取不到时使用默认值
     */
    @Override
    public String getDeviceId2() {
        // TextUtils.isEmpty counts both null and an empty string as missing; the getter is called
        // a second time below rather than cached.
        if (TextUtils.isEmpty(FLSManager.getInstance().getDeviceId())) {
            return "7fdf7ffb-f5ff-80a7-7ddb-fbaffde6dbc8";
        } else {
            return FLSManager.getInstance().getDeviceId();
        }

    }
}
