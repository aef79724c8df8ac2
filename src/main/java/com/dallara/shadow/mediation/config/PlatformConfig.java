/*
 * Parses one platform entry of a splash slot. It uses MediationManager's code mapper to derive the
 * adapter id from the name and platform, and a placement key from the placementId.
 */
package com.dallara.shadow.mediation.config;

import com.dallara.shadow.mediation.engine.MediationManager;

import org.json.JSONObject;

/**
 * 开屏广告位的一个平台
 */
public class PlatformConfig {

    /**
     * The splash slot registered for the platform's type.
     */
    public int adapterId;
    public String platform;
    public String appKey;
    public String placementKey;
    public int priority;
    public String appId;
    public String placementId;
    public String extra1;
    public String extra2;

    public static PlatformConfig parse(JSONObject json) {
        PlatformConfig config = new PlatformConfig();
        config.platform = json.optString("platform");
        // platform is read first because the adapter id is computed from it.
        config.adapterId = MediationManager.getInstance().getCodeMapper()
                .toPlatformType(json.optString("name"), config.platform);
        config.appKey = json.optString("appKey");
        config.placementKey = MediationManager.getInstance().getCodeMapper()
                .buildKey(json.optString("placementId"));
        config.priority = json.optInt("priority");
        config.appId = json.optString("appId");
        config.placementId = json.optString("placementId");
        // extraData and extraTag land in extra1 and extra2. Missing string keys become empty
        // strings.
        config.extra1 = json.optString("extraData");
        config.extra2 = json.optString("extraTag");
        return config;
    }

}
