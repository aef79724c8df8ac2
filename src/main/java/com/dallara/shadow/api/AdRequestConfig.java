package com.dallara.shadow.api;

/**
 * 宿主提供的广告请求配置
 */
public interface AdRequestConfig {

    /**
     * The host's key at the ad service; slot keys are signed with it.
     */
    String getAppKey();

    String getAppId();

    /**
     * The device id the host knows the user by.
     */
    String getDeviceId2();

}
