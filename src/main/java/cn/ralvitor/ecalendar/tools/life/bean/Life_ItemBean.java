package cn.ralvitor.ecalendar.tools.life.bean;

import org.json.JSONObject;

/**
 * One item of the life timeline. contentType is the server's content type; viewType and status
 * are set by the list that shows it.
 */
public class Life_ItemBean {
    public int contentType;
    public String title = "";
    public String adSource = "";
    public int viewType;
    /** How the row is shown; 0 is the plain row. */
    public int displayState;
    public int status;

    /** A tag of an item, offered as a reason when the item is disliked. */
    public static class LifeItemTag {
        public long id;
        public String name;
    }

    /**
     * A null object leaves the item unchanged.
     */
    public void parse(JSONObject obj) {
        if (obj == null) {
            return;
        }
        contentType = obj.optInt("content_type");
        title = obj.optString("title");
        adSource = obj.optString("ad_source");
    }
}
