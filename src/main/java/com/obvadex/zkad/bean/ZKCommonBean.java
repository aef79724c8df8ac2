/*
 * Base holder for the picture URL, logo URL, title and description that every template bean
 * shares; the fields are public and the accessors add no checks.
 */
package com.obvadex.zkad.bean;

/**
 * The picture, logo and texts of an ad template (small or big information picture, interstitial).
 */
public class ZKCommonBean {
    public String image_url;
    public String logo_url;
    public String title;
    public String description;

    /**
     * May be null when the answer has no picture; the splash loader passes it straight to the
     * image view.
     */
    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    /**
     * Returned as stored, possibly null or empty.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
