package com.obvadex.zkad.bean;

import java.util.ArrayList;

/**
 * The group picture template (2): several pictures with the logo and texts.
 */
public class ZKInformationGBean extends ZKCommonBean {
    public ArrayList<String> image_urls;

    public ArrayList<String> getImage_urls() {
        return image_urls;
    }

    public void setImage_urls(ArrayList<String> image_urls) {
        this.image_urls = image_urls;
    }
}
