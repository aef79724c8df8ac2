package cn.ralvitor.ecalendar.tools.life.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a post shares from inside the app (an article, a video...): shown as a card in the
 * composer and sent with the post as JSON.
 */
public class LifeShareJsonBean {
    public String title = "";
    public String description = "";
    public String imageUrl = "";
    public String url = "";

    public void parse(JSONObject json) {
        title = json.optString("title");
        description = json.optString("description");
        imageUrl = json.optString("imageUrl");
        url = json.optString("url");
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("description", description);
            json.put("imageUrl", imageUrl);
            json.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
