package com.obvadex.zkad.bean;

/**
 * The banner icon template (5): an icon beside the logo and texts.
 */
public class ZKBannerIconBean extends ZKCommonBean {
    public String icon_url;

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
