package com.dallara.shadow.mediation.config;

import com.dallara.shadow.mediation.engine.MediationManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 由广告服务的配置生成开屏广告位配置
 */
public class SlotConfigFactory {

    /**
     * The slot's platforms in the order the ad service gives them; a slot without config has none.
     * fallback, when given, serves a slot the registry does not know.
     */
    public static SplashSlotConfig create(String slotId, int type, JSONObject fallback) {
        SplashSlotConfig config = new SplashSlotConfig();
        JSONObject slot = MediationManager.getInstance().getAdRegistry().getSlot(slotId);
        if (slot == null) {
            slot = fallback;
        }
        if (slot == null) {
            return config;
        }
        config.timeout = slot.optLong("timeout");
        JSONArray sources = slot.optJSONArray("sources");
        for (int i = 0; sources != null && i < sources.length(); i++) {
            JSONObject json = sources.optJSONObject(i);
            if (json != null) {
                config.platforms.add(PlatformConfig.parse(json));
            }
        }
        return config;
    }

}
