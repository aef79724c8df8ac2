package com.dallara.shadow.mediation.model;

/**
 * 广告的一条素材
 */
public class AdItem {

    public final String url;

    public AdItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

}
