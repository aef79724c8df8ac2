/*
 * Builds and queues tracking reports for ad requests, results, shows, clicks, dismissals and video
 * events. Most reports take one path: AdInfo and optional ad fields become a string map,
 * SdkContext converts its empty values, a fresh request id is attached, and the map is laid over
 * the SDK's common parameters before a StringRequest is queued. Show reports build a ShowReport
 * instead and go straight to the final send step. Each url is read from SdkContext's Tracker at
 * the time of the call.
 */
package com.dallara.shadow.mediation.report;

import com.dallara.common.Tracker;
import com.dallara.request.StringRequest;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.model.AdInfo;
import com.dallara.shadow.mediation.model.AdItem2;

import java.util.HashMap;
import java.util.Map;

/**
 * 聚合 SDK 的上报：请求、返回、展示、点击与关闭，发往 Tracker 的地址
 */
public class ReportManager {

    /**
     * A source was asked for ads.
     */
    public static void reportRequest(AdInfo info) {
        send(tracker().getNewRequestUrl(), "sdk_request", info, null);
    }

    /**
     * A source answered: loadedCount ads or errorCode.
     */
    public static void reportResult(AdInfo info) {
        send(tracker().getReturnUrl(), "sdk_return", info, null);
    }

    /**
     * A splash platform was asked.
     */
    public static void reportStart(AdInfo info) {
        // Splash events share the request and return urls with the sdk events; only the event name
        // tells them apart.
        send(tracker().getNewRequestUrl(), "splash_request", info, null);
    }

    /**
     * A splash platform ended: result 1 shown, 0 failed.
     */
    public static void reportFinish(AdInfo info) {
        send(tracker().getReturnUrl(), "splash_return", info, null);
    }

    public static void reportShow(AdItem2 ad) {
        // Layout info may be null; every field taken from it is then null and the level flag
        // false.
        AdInfo info = ad.getLayout();
        // The level flag is true only for a level above 0; the image field takes the first item's
        // url, or null when there are no items.
        ShowReport report = new ShowReport(info == null ? null : info.batchId, info == null ? null : info.placementId,
                info == null ? null : info.adId, info == null ? null : info.platform,
                info == null ? null : String.valueOf(info.index), "1", ad.getLandingUrl(), ad.getTitle(),
                info == null ? null : info.batchId, info != null && info.level > 0, ad.getCreativeId(),
                ad.getLayoutType(), ad.getDescription(), ad.getItems() == null || ad.getItems().isEmpty() ? null
                : ad.getItems().get(0).getUrl(), ad.getIconUrl(), null, null, null, ad.getPackageName(),
                null, ad.getType(), info == null ? null : info.gameType, null,
                info == null ? null : String.valueOf(info.level), info == null ? null : info.ecpm,
                info == null ? null : info.appId);
        // ShowReport is passed as the ReportItem itself, so it skips the map building and
        // empty-value conversion the other reports get.
        send(tracker().getShowUrl(), report);
    }

    public static void reportClick(AdItem2 ad) {
        // Click, dismiss and video reports pass the ad too, adding its title and landing url to
        // the layout fields.
        send(tracker().getClickUrl(), "sdk_click", ad.getLayout(), ad);
    }

    public static void reportDismiss(AdItem2 ad) {
        send(tracker().getReportUrl(), "sdk_dismiss", ad.getLayout(), ad);
    }

    public static void reportVideo(AdItem2 ad, String state) {
        send(tracker().getReportUrl(), "sdk_video_" + state, ad.getLayout(), ad);
    }

    private static Tracker tracker() {
        // Read on every call, so each report uses the Tracker SdkContext holds at that moment.
        return SdkContext.getInstance().getLogger();
    }

    private static void send(String url, final String event, AdInfo info, AdItem2 ad) {
        // Keys appear only for the parts given: a null info adds no request fields and a null ad
        // no title or url.
        final Map<String, String> params = new HashMap<>();
        if (info != null) {
            params.put("batch", info.batchId);
            params.put("platform", info.platform);
            params.put("source", info.sourceName);
            params.put("ad_id", info.adId);
            params.put("slot_id", info.slotId);
            params.put("appid", info.appId);
            params.put("placement_id", info.placementId);
            // Numbers are sent as decimal text, so unset numeric fields still appear; level 0 is
            // sent as "0".
            params.put("level", String.valueOf(info.level));
            params.put("idx", String.valueOf(info.index));
            params.put("result", String.valueOf(info.result));
            params.put("count", String.valueOf(info.loadedCount));
            params.put("adkeys", info.loadedAdKeys);
            params.put("error_code", String.valueOf(info.errorCode));
            params.put("error_message", info.errorMessage);
        }
        if (ad != null) {
            params.put("adtitle", ad.getTitle());
            params.put("adurl", ad.getLandingUrl());
        }
        // Each value is converted through emptyToNullText in place; setValue on an entry changes
        // the map without restructuring it, so this is allowed while iterating.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            entry.setValue(SdkContext.getInstance().emptyToNullText(entry.getValue()));
        }
        // One request id per report, created when the report is built.
        final String requestId = SdkContext.getInstance().createRequestId();
        send(url, new ReportItem() {
            @Override
            public String getEventName() {
                return event;
            }

            @Override
            public String getRequestId() {
                return requestId;
            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }
        });
    }

    /**
     * Sent in the background; a failed report is dropped.
     */
    private static void send(String url, ReportItem item) {
        // Common params go in first, so item params replace any common key of the same name, and
        // event and request_id replace both.
        Map<String, String> params = new HashMap<>(SdkContext.getInstance().getCommonParams());
        params.putAll(item.getParams());
        params.put("event", item.getEventName());
        params.put("request_id", item.getRequestId());
        SdkContext.getInstance().addRequest(new StringRequest(url, params, null));
    }

}
