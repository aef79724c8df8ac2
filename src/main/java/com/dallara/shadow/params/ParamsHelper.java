/*
 * Copies device facts from SdkContext's device info into the shared common parameters, under short
 * keys such as os, device and deviceid.
 */
package com.dallara.shadow.params;

import com.dallara.shadow.api.AdInfo;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.util.CommonParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写每个请求都带的设备参数
 */
public class ParamsHelper {

    public static final ParamsHelper instance = new ParamsHelper();

    public static ParamsHelper getInstance() {
        return instance;
    }

    public void init() {
        AdInfo device = SdkContext.getInstance().getDeviceInfo();
        // Values are read once, when init runs; later changes to the device info reach the common
        // parameters only through another init.
        Map<String, String> params = new HashMap<>();
        params.put("os", device.getOsName());
        params.put("osversion", device.getOsRelease());
        params.put("device", device.getModel());
        params.put("vendor", device.getManufacturer());
        params.put("pkgname", device.getPackageName());
        params.put("deviceid", device.getUniqueId());
        params.put("screen", device.getScreenSize());
        CommonParams.putAll(params);
    }

}
