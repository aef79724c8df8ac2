/*
 * Reward-ad base that serves every content getter from one AdData record, returning null, or -1
 * for the type, when the record is absent. getItems turns the record's image URL into the single
 * material item, and isDownloadAd reads the interaction type; subclasses supply the remaining
 * RewardAd methods.
 */
package com.dallara.shadow.mediation.model;

import android.text.TextUtils;

import com.dallara.shadow.mediation.listener.AdData;

import java.util.ArrayList;
import java.util.List;

public abstract class SingleSourceAd extends BaseAdItem implements RewardAd {

    public AdData adData;

    public SingleSourceAd(AdData adData) {
        this.adData = adData;
    }

    @Override
    public List<AdItem> getItems() {
        // Needs adData to be set; a null or empty image URL gives null rather than an empty list,
        // otherwise a one-element list with that URL.
        if (TextUtils.isEmpty(adData.getImageUrl())) {
            return null;
        }
        AdItem item = new AdItem(adData.getImageUrl());
        ArrayList<AdItem> items = new ArrayList<>();
        items.add(item);
        return items;
    }

    @Override
    public String getTitle() {
        return adData != null ? adData.getTitle() : null;
    }

    @Override
    public String getDescription() {
        return adData != null ? adData.getDescription() : null;
    }

    @Override
    public String getIconUrl() {
        return adData != null ? adData.getIconUrl() : null;
    }

    @Override
    public String getCreativeId() {
        return adData != null ? adData.getCreativeId() : null;
    }

    @Override
    public String getSource() {
        return adData != null ? adData.getSource() : null;
    }

    @Override
    public int getType() {
        return adData != null ? adData.getType() : -1;
    }

    @Override
    public String getPackageName() {
        return adData != null ? adData.getPackageName() : null;
    }

    @Override
    public String getLandingUrl() {
        return adData != null ? adData.getLandingUrl() : null;
    }

    @Override
    public String getClickUrl() {
        return adData != null ? adData.getClickUrl() : null;
    }

    /**
     * Interaction type 2: a click downloads an app.
     */
    @Override
    public boolean isDownloadAd() {
        return adData != null && adData.getInteractionType() == 2;
    }

    @Override
    public String getImpressionUrl() {
        return adData != null ? adData.getImpressionUrl() : null;
    }

    @Override
    public String getDeepLink() {
        return adData != null ? adData.getDeepLink() : null;
    }

    @Override
    public String getCacheKey() {
        return null;
    }

}
