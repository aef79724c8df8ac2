package com.sylavex.cooperativestorelib.main;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a task page asks the app to do (show a reward video or a feed ad, a reward dialog) and
 * what the reward dialog shows; the app answers with the same entity as JSON.
 */
public class CallbackEntity {

    public String type;
    public String actionType;
    public String pageTypeFlow;
    public String pageTypeVideo;
    public String dfPageTypeFlow;
    public String money;
    public String twoMoneyTip;
    public String twoMoneyUnit;
    public String twoImgMainBg;
    public String twoImgTop;
    public String twoImgDouble;
    public String twoLookAdIcon;
    public String twoLookDetailImg;
    public int twoCloseTime;
    public int twoBtnPopCloseStatus;
    public int hasAgain;
    public int imgCount;
    /** Whether the reward video's close button shows (the page's "closeShow"). */
    public int closeShow;
    /** The answer's own fields: "success", "incomplete" or "fail", why, and hasAgain. */
    public String status;
    public String backMsg;
    public int watchAgain;
    public AdConfig adConfig;
    public AdConfig.Ad df;
    /** The JSON it was read from, handed back as it came with the answer's own fields. */
    public JSONObject source = new JSONObject();

    /**
     * Fields the JSON lacks stay empty; JSON that cannot be read gives an empty entity.
     */
    public static CallbackEntity transEntity(String json) {
        CallbackEntity entity = new CallbackEntity();
        try {
            JSONObject object = new JSONObject(json);
            entity.source = object;
            entity.type = object.optString("type");
            entity.actionType = object.optString("actionType");
            entity.pageTypeFlow = object.optString("pageTypeFlow");
            entity.pageTypeVideo = object.optString("pageTypeVideo");
            entity.dfPageTypeFlow = object.optString("dfPageTypeFlow");
            entity.money = object.optString("money");
            entity.twoMoneyTip = object.optString("twoMoneyTip");
            entity.twoMoneyUnit = object.optString("twoMoneyUnit");
            entity.twoImgMainBg = object.optString("twoImgMainBg");
            entity.twoImgTop = object.optString("twoImgTop");
            entity.twoImgDouble = object.optString("twoImgDouble");
            entity.twoLookAdIcon = object.optString("twoLookAdIcon");
            entity.twoLookDetailImg = object.optString("twoLookDetailImg");
            entity.twoCloseTime = object.optInt("twoCloseTime");
            entity.twoBtnPopCloseStatus = object.optInt("twoBtnPopCloseStatus");
            entity.hasAgain = object.optInt("hasAgain");
            entity.imgCount = object.optInt("imgCount");
            entity.closeShow = object.optInt("closeShow");
            entity.adConfig = AdConfig.transEntity(object.optJSONObject("advertConfigAll"));
            entity.df = entity.adConfig == null ? null : entity.adConfig.df;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static String transJson(CallbackEntity entity) {
        if (entity == null) {
            return "{}";
        }
        try {
            entity.source.put("status", entity.status);
            entity.source.put("backMsg", entity.backMsg);
            entity.source.put("watchAgain", entity.watchAgain);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity.source.toString();
    }
}
