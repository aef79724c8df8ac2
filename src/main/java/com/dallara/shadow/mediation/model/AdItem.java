/*
 * One material of an ad: a fixed url, plus a size that stays 0 when the one-argument constructor
 * is used.
 */
package com.dallara.shadow.mediation.model;

/**
 * 广告的一条素材
 */
public class AdItem {

    public final String url;
    public int width;
    public int height;

    public AdItem(String url) {
        this.url = url;
    }

    public AdItem(String url, int width, int height) {
        this(url);
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

}
