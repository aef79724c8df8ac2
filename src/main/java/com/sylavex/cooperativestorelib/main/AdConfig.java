package com.sylavex.cooperativestorelib.main;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad config that the task centre's pages hand over: for GDT ("gdt") and the mediation library
 * ("df") the slots of the feed and reward video ads, and the order in which to try them.
 */
public class AdConfig {

    public Ad gdt;
    public Ad df;
    public List<String> sort = new ArrayList<>();

    public static class Ad {
        public String mediaId;
        public Slot configFlow;
        public Slot configVideo;
    }

    public static class Slot {
        /** GDT's slot id. */
        public String advertId;
        /** The mediation library's slot id. */
        public String advertIdentify;
    }

    /**
     * The config of a page's JSON text (initFLSAd); throws on text that is not JSON.
     */
    public static AdConfig transEntity(String json) throws JSONException {
        return transEntity(new JSONObject(json));
    }

    /**
     * Null without JSON; parts the JSON lacks stay null.
     */
    public static AdConfig transEntity(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdConfig config = new AdConfig();
        config.gdt = transAd(json.optJSONObject("gdt"));
        config.df = transAd(json.optJSONObject("df"));
        JSONArray sort = json.optJSONArray("sort");
        for (int i = 0; sort != null && i < sort.length(); i++) {
            config.sort.add(sort.optString(i));
        }
        return config;
    }

    private static Ad transAd(JSONObject json) {
        if (json == null) {
            return null;
        }
        Ad ad = new Ad();
        ad.mediaId = json.optString("mediaId");
        ad.configFlow = transSlot(json.optJSONObject("configFlow"));
        ad.configVideo = transSlot(json.optJSONObject("configVideo"));
        return ad;
    }

    private static Slot transSlot(JSONObject json) {
        if (json == null) {
            return null;
        }
        Slot slot = new Slot();
        slot.advertId = json.optString("advertId");
        slot.advertIdentify = json.optString("advertIdentify");
        return slot;
    }
}
