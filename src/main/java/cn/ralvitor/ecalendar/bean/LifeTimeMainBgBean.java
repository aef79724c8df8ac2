package cn.ralvitor.ecalendar.bean;

import org.json.JSONObject;

/**
 * One picture of the main background gallery.
 */
public class LifeTimeMainBgBean {
    public String imageUrl = "";

    /**
     * A null object leaves the bean unchanged.
     */
    public void parseJson(JSONObject obj) {
        if (obj == null) {
            return;
        }
        imageUrl = obj.optString("image_url");
    }
}
