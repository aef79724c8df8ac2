/*
 * Mutable set of parameters for one ad request: id, counts, orientation, size, retry count, a
 * per-source timeout in milliseconds and a string map of extras. MediationLoader reads the
 * timeout, the counts, the retry count and the gametype and vivostyle extras when it builds each
 * source request.
 */
package com.dallara.shadow.mediation.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public String adId;
    public int adCount;
    public int orientation;
    public int retryCount;
    public long timeout;
    public int slotCount;
    public int width;
    public int height;
    /**
     * Keys are never empty: putExtra drops an empty or null key, and getExtra returns null for one
     * without looking in the map.
     */
    public Map<String, String> extras = new HashMap();

    public String getAdId() {
        return this.adId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void putExtra(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.extras.put(key, value);
    }

    public int getOrientation() {
        return this.orientation;
    }

    public String getExtra(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return this.extras.get(key);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getAdCount() {
        return this.adCount;
    }

    public void setSlotCount(int slotCount) {
        this.slotCount = slotCount;
    }

    public int getSlotCount() {
        return this.slotCount;
    }

    /**
     * Unlike setOrientation, this setter accepts only 1 or 2 and throws a RuntimeException for any
     * other value, e.g. 0.
     */
    public void setOrientationValue(int value) {
        if (value != 1 && value != 2) {
            throw new RuntimeException("error orientation");
        }
        this.orientation = value;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public long getTimeout() {
        return this.timeout;
    }
}
