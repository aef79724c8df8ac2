/*
 * Singleton that fetches area values from the Tracker's area code url when start is called, and
 * exposes each key of the answer through its own getter. Each getter reads the latest answer and
 * returns empty text while none has arrived or the key is missing.
 */
package com.dallara.shadow.params;

import com.dallara.shadow.device.SdkContext;

/**
 * 用户所在地区，来自广告服务的地区码接口
 */
public class LocationHelper extends RemoteValues {

    public static final LocationHelper instance = new LocationHelper();

    public static LocationHelper getInstance() {
        return instance;
    }

    public void start() {
        request(SdkContext.getInstance().getLogger().getAreaCodeUrl());
    }

    /**
     * Codes and names are separate keys, such as country and countryname.
     */
    public String getCountry() {
        return get("country");
    }

    public String getProvince() {
        return get("province");
    }

    public String getCity() {
        return get("city");
    }

    public String getPosition() {
        return get("position");
    }

    public String getCountryName() {
        return get("countryname");
    }

    public String getProvinceName() {
        return get("provincename");
    }

    public String getCityName() {
        return get("cityname");
    }

    public String getPositionName() {
        return get("positionname");
    }

    public String getClientStation() {
        return get("clientstation");
    }

    public String getHispidc() {
        return get("hispidc");
    }

    public String getHispid() {
        return get("hispid");
    }

    public String getHiscidc() {
        return get("hiscidc");
    }

    public String getHiscid() {
        return get("hiscid");
    }

}
