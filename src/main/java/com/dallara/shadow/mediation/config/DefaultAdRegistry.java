package com.dallara.shadow.mediation.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the slot configs of the ad service's answer: {"slots": [{"id", "timeout", "sources": [...]}]}.
 */
public class DefaultAdRegistry implements AdRegistry {

    public final Map<String, JSONObject> slots = new ConcurrentHashMap<>();

    /**
     * Replaces the slots the answer names; slots it does not name stay.
     */
    public void update(JSONObject config) {
        JSONArray list = config.optJSONArray("slots");
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject slot = list.optJSONObject(i);
            if (slot != null && slot.optString("id").length() > 0) {
                slots.put(slot.optString("id"), slot);
            }
        }
    }

    @Override
    public JSONObject getSlot(String slotId) {
        return slotId == null ? null : slots.get(slotId);
    }

}
