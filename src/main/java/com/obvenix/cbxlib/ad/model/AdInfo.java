package com.obvenix.cbxlib.ad.model;

import java.util.ArrayList;

/**
 * One configured ad entry of a placement: which network (dsp type) serves it, its ids, and the
 * tracking URLs to call at each step.
 */
public class AdInfo {
    private String adId = "";
    private String clickAdId = "";
    private String dspType = "";
    private String appId = "";
    private String posId = "";
    private String backupAd = "";
    private String errorUrl = "";
    private String reportUrl = "";
    private int ecpm;
    private ArrayList<String> requestTracks = new ArrayList<>();
    private ArrayList<String> loadedTracks = new ArrayList<>();
    private ArrayList<String> showTracks = new ArrayList<>();
    private ArrayList<String> exposureTracks = new ArrayList<>();
    private ArrayList<String> clickTracks = new ArrayList<>();
    private ArrayList<String> completeTracks = new ArrayList<>();

    public String getAdId() {
        return adId;
    }

    public String getClickAdId() {
        return clickAdId;
    }

    public String getDspType() {
        return dspType;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public String getBackupAd() {
        return backupAd;
    }

    /** Where load errors of this entry are reported; "" for none. */
    public String getReportUrl() {
        return reportUrl;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public int getEcpm() {
        return ecpm;
    }

    public ArrayList<String> getRequestTracks() {
        return requestTracks;
    }

    public ArrayList<String> getLoadedTracks() {
        return loadedTracks;
    }

    public ArrayList<String> getShowTracks() {
        return showTracks;
    }

    public ArrayList<String> getExposureTracks() {
        return exposureTracks;
    }

    public ArrayList<String> getClickTracks() {
        return clickTracks;
    }

    /** Called when a reward video has played to its end. */
    public ArrayList<String> getCompleteTracks() {
        return completeTracks;
    }
}
