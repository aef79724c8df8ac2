package com.obvadex.zkad.bean;

import java.util.List;

/**
 * A feed ad as the app shows it: its texts and pictures, and the calls for its click and exposure.
 */
public interface NativeInformationAd {
    boolean isAPP();

    String getTitle();

    String getDes();

    String getLogoUrl();

    String getImgUrl();

    List<String> getImgList();

    String getIconUrl();

    void onAdClicked();

    void onAdExposed();

    void resume();

    int getAdFrom();
}
