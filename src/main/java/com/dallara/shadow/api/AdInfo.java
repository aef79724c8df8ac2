/*
 * Exposes device, system, screen, network, location and app data as plain getters. The library
 * attaches this data to its ad requests and reports.
 */
package com.dallara.shadow.api;


/**
 * Device data sent with ad requests and reports.
 */
public interface AdInfo {

    String getSerial();

    String getMacAddress();

    String getAndroidId();

    String getOsName();

    String getOsVersionName();

    String getHostName();

    String getSdkId();

    String getManufacturer();

    String getModel();

    String getUniqueId();

    /**
     * Screen sizes are ints here, while getScreenSize and getDisplayInfo return text. The units
     * and the format are up to the implementation.
     */
    int getScreenWidth();

    int getScreenHeight();

    float getFontScale();

    /**
     * Rotation and device type are bare ints whose codes the implementation defines.
     */
    int getRotation();

    int getDeviceType();

    String getOsRelease();

    String getBuildSerial();

    int getDensityDpi();

    int getDensity();

    String getImei();

    String getImsi();

    float getLatitude();

    float getLongitude();

    long getUptime();

    String getCarrier();

    String getBootTime();

    String getBrand();

    boolean isRooted();

    String getScreenSize();

    String getDisplayInfo();

    String getPackageName();

    String getTimeZone();

    String getCountry();

    String getProvince();

    String getCity();

    String getPosition();

    String getPlat();

    String getQid();

    String getCountryName();

    String getProvinceName();

    String getPositionName();

    String getCityName();

    String getClientStation();

    String getHispidc();

    String getHispid();

    String getHiscidc();

    String getHiscid();
}
