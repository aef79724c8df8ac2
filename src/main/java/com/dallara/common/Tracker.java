/*
 * Supplies the addresses the ad library sends its reports and config requests to. Each getter
 * returns one address as text, and the implementation decides where that address comes from.
 */
package com.dallara.common;

/**
 * 广告聚合 SDK 的各个上报、配置地址
 */
public interface Tracker {

    String getUserDataUrl();

    String getAreaCodeUrl();

    String getUserSphereUrl();

    String getMaterialUrl();

    String getFallbackUrl();

    String getReportUrl();

    String getHbaseUrl();

    String getNewRequestUrl();

    String getReturnUrl();

    String getShowUrl();

    String getClickUrl();

    String getAdDataUrl();

    String getAdFixUrl();

    String getAppListReportUrl();

    String getBehaviorUrl();

    String getInstallUrl();

    String getOpenUrl();

    String getWebTimeUrl();

    String getAppListUrl();

    String getPowerUrl();
}
