package com.dallara.shadow.mediation.config;

import org.json.JSONObject;

/**
 * 广告位配置：每个广告位的超时与平台列表
 */
public interface AdRegistry {

    /**
     * The slot's config, or null when the ad service gave none.
     */
    JSONObject getSlot(String slotId);

}
