/*
 * Builds the parameter map of a show event named sdk_show_report. The constructor turns its
 * arguments, plus location and source fields from the SdkContext device info, into string entries
 * under fixed lowercase keys. The ReportItem methods hand back the request id, the event name and
 * that map. Every value passes through addParam and therefore through SdkContext's emptyToNullText
 * before it is stored.
 */
package com.dallara.shadow.mediation.report;

import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.api.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class ShowReport implements ReportItem {
    public String requestId;
    public Map<String, String> params = new HashMap();

    /**
     * requestId is kept out of params and is only returned by getRequestId; booleans and ints are
     * converted through SdkContext helpers before entering the map, and key order does not matter
     * because params is a HashMap.
     */
    public ShowReport(String requestId, String tagId, String pageType, String platform, String pageNum, String idx, String adUrl, String adTitle, String batch, boolean isFromQueue, String adId, int imageMode, String description, String imageUrl, String iconUrl, String videoUrl, String endCardUrl, String appName, String packageName, String downloadUrl, int styleType, String gameType, String retreatFlag, String level, String ecpmLevel, String appId) {
        this.requestId = requestId;
        addParam("pagetype", pageType);
        addParam("platform", platform);
        addParam("pagenum", pageNum);
        addParam("idx", idx);
        addParam("adurl", adUrl);
        addParam("adtitle", adTitle);
        // path and except are always sent as the literal string null.
        addParam("path", "null");
        addParam("batch", batch);
        addParam("isfromqueue", SdkContext.getInstance().boolToString(isFromQueue));
        addParam("ad_id", adId);
        addParam("image_mode", SdkContext.getInstance().intToString(imageMode));
        addParam("description", description);
        addParam("imageurl", imageUrl);
        addParam("iconurl", iconUrl);
        addParam("videourl", videoUrl);
        addParam("endcardurl", endCardUrl);
        addParam("app_name", appName);
        addParam("package_name", packageName);
        addParam("download_url", downloadUrl);
        addParam("style_type", SdkContext.getInstance().intToString(styleType));
        addParam("except", "null");
        addParam("gametype", gameType);
        // Only the exact string 1 maps to 1; null, empty or any other value, e.g. true, becomes 0.
        addParam("isretreatad", "1".equals(retreatFlag) ? "1" : "0");
        AdInfo clientInfo = SdkContext.getInstance().getDeviceInfo();
        addParam("srcplat", clientInfo.getPlat());
        addParam("srcqid", clientInfo.getQid());
        addParam("position", clientInfo.getPosition());
        addParam("countryname", clientInfo.getCountryName());
        addParam("provincename", clientInfo.getProvinceName());
        addParam("cityname", clientInfo.getCityName());
        addParam("positionname", clientInfo.getPositionName());
        addParam("tagid", tagId);
        addParam("city", clientInfo.getCity());
        addParam("province", clientInfo.getProvince());
        addParam("country", clientInfo.getCountry());
        addParam("level", level);
        addParam("ecpmlevel", ecpmLevel);
        addParam("appid", appId);
    }

    @Override
    public String getEventName() {
        return "sdk_show_report";
    }

    /**
     * A repeated key overwrites the earlier value, since params is a plain HashMap.
     */
    public void addParam(String key, String value) {
        this.params.put(key, SdkContext.getInstance().emptyToNullText(value));
    }

    @Override
    public String getRequestId() {
        return this.requestId;
    }

    @Override
    public Map<String, String> getParams() {
        return this.params;
    }
}
