/*
 * Describes one ad source of a mediation slot and builds the list of sources from a slot's JSON.
 * parse reads each object in the slot's sources array, skips entries that are not objects, and
 * fills in defaults for missing fields. getLoaderKey then turns the source's platform type,
 * subType and count into a single key. It does this through MediationManager's code mapper and
 * AdUtil.hashParams.
 */
package com.dallara.shadow.mediation.config;

import com.dallara.shadow.mediation.engine.MediationManager;
import com.dallara.shadow.util.AdUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合加载的一个广告源：平台、层级与平台侧的广告位
 */
public class AdSourceConfig {

    public String sourceName;
    public String platform;
    public int level;
    public String ecpm;
    public int priority;
    public String appId;
    public String placementId;
    public int subType;
    public int count;
    public String extraData;
    public String extraFlag;
    public String extraTag;

    /**
     * The key the platform's loader is registered under: platform type, ad kind and count.
     */
    public int getLoaderKey() {
        int type = MediationManager.getInstance().getCodeMapper().toPlatformType(sourceName, platform);
        try {
            // Only IllegalArgumentException is caught here. Exceptions from the code mapper, which
            // runs before the try, still propagate.
            return AdUtil.hashParams(type, subType, count);
        } catch (IllegalArgumentException e) {
            // no loader has this key, so the source fails as an empty source
            return 0;
        }
    }

    public static List<AdSourceConfig> parse(JSONObject slot) {
        List<AdSourceConfig> list = new ArrayList<>();
        // A null slot, or one without a sources array, gives an empty list, never null.
        JSONArray sources = slot == null ? null : slot.optJSONArray("sources");
        for (int i = 0; sources != null && i < sources.length(); i++) {
            JSONObject json = sources.optJSONObject(i);
            if (json == null) {
                continue;
            }
            AdSourceConfig source = new AdSourceConfig();
            // optString returns an empty string for a missing key, so every string field is
            // non-null.
            source.sourceName = json.optString("name");
            source.platform = json.optString("platform");
            // Defaults when absent are level 4, subType 1, count 1 and priority 0. For example, an
            // entry with only a platform parses to level 4, subType 1 and count 1.
            source.level = json.optInt("level", 4);
            source.ecpm = json.optString("ecpm");
            source.priority = json.optInt("priority");
            source.appId = json.optString("appId");
            source.placementId = json.optString("placementId");
            source.subType = json.optInt("subType", 1);
            source.count = json.optInt("count", 1);
            source.extraData = json.optString("extraData");
            source.extraFlag = json.optString("extraFlag");
            source.extraTag = json.optString("extraTag");
            list.add(source);
        }
        return list;
    }

}
