// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs;

import org.json.JSONException;
import org.json.JSONObject;

/** A picture or video of an ad. */
public class AdMaterial {
    public String url;
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url).put("width", width).put("height", height);
        } catch (JSONException e) {
            // not with these values
        }
        return json;
    }
}
