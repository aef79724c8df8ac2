/*
 * Mutable record of one ad load: request identity and placement keys, material size and scene,
 * then timing and outcome fields. ReportManager sends the outcome fields as result, count, adkeys,
 * error_code and error_message. All fields are public and unchecked; unset numbers stay 0 and
 * unset strings null.
 */
package com.dallara.shadow.mediation.model;

/**
 * 一次广告加载的请求信息，由加载器交给各平台的 Loader
 */
public class AdInfo {

    /* -=- 请求 -=- */
    public String batchId;
    public String userId;
    public String adId;
    public String requestAdId;
    public String slotId;
    public String sourceName;
    public String platform;
    public int adapterId;
    public String appId;
    public String appKey;
    public String placementId;
    public String placementKey;
    public String codeId;
    /**
     * Reports send this as level; a show report treats any value above 0 as a true level flag.
     */
    public int level;
    public String ecpm;
    public int priority;
    /**
     * Sent as idx in reports and as text in show reports.
     */
    public int index;
    public int adCount;
    public int slotCount;
    public int retryCount;
    public String gameType;
    public boolean vivoStyle;
    public String foreground;
    public String foregroundFlag;
    public String extra;
    public String extra1;
    public String extra2;
    public String extraData;
    public String extraFlag;
    public String extraTag;

    /* -=- 素材尺寸与场景 -=- */
    public int imageWidth;
    public int imageHeight;
    public int adWidth;
    public int adHeight;
    public int orientation;
    public String channel;
    public String subChannel;
    public String category;
    public String sceneId;
    public String tag;

    /* -=- 结果 -=- */
    public long startTime;
    public long requestTime;
    public long responseTime;
    public long finishTime;
    public int result;
    public int loadedCount;
    public String loadedAdKeys;
    public int errorCode;
    public String errorMessage;

}
