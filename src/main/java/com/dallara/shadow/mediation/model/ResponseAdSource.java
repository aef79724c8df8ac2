/*
 * Adapts an AdData record to the BaseAdItem shape: each getter forwards to the wrapped data and
 * returns null, or -1 for the type, when no data is present. getItems parses a JSON array string
 * from the data into AdItem entries. hasAdData treats the ad as usable only when the data carries
 * a click URL. The layout type is fixed at 3, and the ad never reports itself as a download ad.
 */
package com.dallara.shadow.mediation.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ResponseAdSource extends BaseAdItem {
    /**
     * Public and mutable; each getter copies it into a local once, so the null check and the call
     * that follows see the same reference even if the field is reassigned.
     */
    public com.dallara.shadow.mediation.listener.AdData adData;

    @Override
    public int getLayoutType() {
        return 3;
    }

    @Override
    public boolean isDownloadAd() {
        return false;
    }

    public ResponseAdSource(com.dallara.shadow.mediation.listener.AdData adData) {
        this.adData = adData;
    }

    @Override
    public String getTitle() {
        com.dallara.shadow.mediation.listener.AdData adData = this.adData;
        if (adData != null) {
            return adData.getTitle();
        }
        return null;
    }

    @Override
    public String getDescription() {
        com.dallara.shadow.mediation.listener.AdData adData = this.adData;
        if (adData != null) {
            return adData.getDescription();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        com.dallara.shadow.mediation.listener.AdData adData = this.adData;
        if (adData != null) {
            return adData.getIconUrl();
        }
        return null;
    }

    @Override
    public String getCreativeId() {
        com.dallara.shadow.mediation.listener.AdData adData = this.adData;
        if (adData != null) {
            return adData.getCreativeId();
        }
        return null;
    }

    @Override
    public String getSource() {
        com.dallara.shadow.mediation.listener.AdData adData = this.adData;
        if (adData != null) {
            return adData.getSource();
        }
        return null;
    }

    /**
     * Returns -1 when there is no data, since an int result cannot be null.
     */
    @Override
    public int getType() {
        com.dallara.shadow.mediation.listener.AdData adData = this.adData;
        if (adData != null) {
            return adData.getType();
        }
        return -1;
    }

    @Override
    public String getPackageName() {
        com.dallara.shadow.mediation.listener.AdData adData = this.adData;
        if (adData != null) {
            return adData.getPackageName();
        }
        return null;
    }

    @Override
    public String getLandingUrl() {
        com.dallara.shadow.mediation.listener.AdData adData = this.adData;
        if (adData != null) {
            return adData.getLandingUrl();
        }
        return null;
    }

    @Override
    public String getClickUrl() {
        com.dallara.shadow.mediation.listener.AdData adData = this.adData;
        if (adData != null) {
            return adData.getClickUrl();
        }
        return null;
    }

    @Override
    public String getImpressionUrl() {
        com.dallara.shadow.mediation.listener.AdData adData = this.adData;
        if (adData != null) {
            return adData.getImpressionUrl();
        }
        return null;
    }

    @Override
    public String getDeepLink() {
        com.dallara.shadow.mediation.listener.AdData adData = this.adData;
        if (adData != null) {
            return adData.getDeepLink();
        }
        return null;
    }

    public String getExtra() {
        return null;
    }

    /**
     * Returns null rather than an empty list when there is no data, no items JSON, or the string
     * fails to parse, while a valid empty array yields an empty list. Entries are read with
     * optString, so a non-string element such as a nested object reaches AdItem as its JSON text.
     * Any exception, including one from the AdItem constructor, makes the whole call return null
     * instead of a partial list.
     */
    @Override
    public List<AdItem> getItems() {
        try {
            if (this.adData != null && this.adData.getItemsJson() != null) {
                // each array entry becomes one item
                JSONArray jsonArray = new JSONArray(this.adData.getItemsJson());
                int length = jsonArray.length();
                ArrayList arrayList = new ArrayList(length);
                for (int i = 0; i < length; i++) {
                    arrayList.add(new AdItem(jsonArray.optString(i)));
                }
                return arrayList;
            }
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * MediationLoader attaches a ReportListener to a loaded ad only when this returns true, so
     * data without a click URL gets no report or CrazyClickListener.
     */
    @Override
    public boolean hasAdData() {
        com.dallara.shadow.mediation.listener.AdData adData = this.adData;
        return adData != null && adData.getClickUrl() != null;
    }
}
