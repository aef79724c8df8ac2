/*
 * Singleton that, once init runs, fetches fixed ad service values from the Tracker's fix url;
 * getConfigId returns empty text until the answer arrives.
 */
package com.dallara.shadow.params;

import com.dallara.shadow.device.SdkContext;

/**
 * 广告服务的固定配置，其中的配置号随上报发送
 */
public class ConfigHelper extends RemoteValues {

    public static final ConfigHelper instance = new ConfigHelper();

    public static ConfigHelper getInstance() {
        return instance;
    }

    public void init() {
        request(SdkContext.getInstance().getLogger().getAdFixUrl());
    }

    public String getConfigId() {
        return get("configid");
    }

}
