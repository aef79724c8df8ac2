/*
 * Carries the data for one shared item and round-trips it through a JSON object with snake_case
 * keys, so toJson output feeds straight back into fromJson.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享的item项
 */
public class ShareItem {
    public String title;
    public String fDate;
    public String shareLink;
    public String actionType;
    public String itemId;
    public String fNumber;
    public String postId;
    public String clickUrl;

    /**
     * JSONObject.put drops a key whose value is null, so unset fields are left out. A null title,
     * for example, reads back through fromJson as an empty string.
     */
    public String toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("title", title);
            result.put("f_date", fDate);
            result.put("share_link", shareLink);
            result.put("action_type", actionType);
            result.put("item_id", itemId);
            result.put("f_number", fNumber);
            result.put("post_id", postId);
            result.put("click_url", clickUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Null or empty input leaves every field as it was; otherwise each field is overwritten, and
     * missing keys give empty strings.
     */
    public void fromJson(String str) {
        if (str == null)
            return;
        if (str.equals(""))
            return;
        try {
            JSONObject obj = new JSONObject(str);
            title = obj.optString("title");
            fDate = obj.optString("f_date");
            shareLink = obj.optString("share_link");
            actionType = obj.optString("action_type");
            itemId = obj.optString("item_id");
            fNumber = obj.optString("f_number");
            postId = obj.optString("post_id");
            clickUrl = obj.optString("click_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
