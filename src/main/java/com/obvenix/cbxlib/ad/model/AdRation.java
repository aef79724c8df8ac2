package com.obvenix.cbxlib.ad.model;

/**
 * The configured ad entry of one placement.
 */
public class AdRation {
    private final AdInfo adInfo;

    public AdRation(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }
}
