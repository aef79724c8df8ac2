/*
 * Plain holder of one native ad's display data, filled by the code that obtains the ad and read
 * when it is rendered. NativeCustomAd, for example, sets only the title (its ad id) and adType 1,
 * leaving the other fields null or 0.
 */
package com.obvenix.cbxlib.ad;

import java.util.List;

/**
 * What a native ad shows, whichever network served it, and the NativeAdSecond that binds it.
 */
public class NativeInfo {
    /**
     * Null unless a caller sets it; NativeCustomAd never does.
     */
    private NativeAdSecond nativeUnifiedADData;
    private String title;
    private String adInfo;
    private String mainImg;
    private String iocImg;
    /**
     * Null until set; there is no empty-list default.
     */
    private List<String> imgs;
    /** 1: opens a page, 2: downloads an app. */
    private int adType;
    private int adPatternType;
    /** In ms. */
    private int videoDuration;

    public NativeAdSecond getNativeUnifiedADData() {
        return nativeUnifiedADData;
    }

    public void setNativeUnifiedADData(NativeAdSecond nativeUnifiedADData) {
        this.nativeUnifiedADData = nativeUnifiedADData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(String adInfo) {
        this.adInfo = adInfo;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getIocImg() {
        return iocImg;
    }

    public void setIocImg(String iocImg) {
        this.iocImg = iocImg;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getImgs.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * No check is made: values other than 1 and 2 are stored as given.
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public void setAdPatternType(int adPatternType) {
        this.adPatternType = adPatternType;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }
}
