/*
 * Turns the server's JSON reply into int fields: status comes from the top level and the seven
 * counts from the nested data object.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONObject;

/**
 * The counts of the user's records on the server: {"status":1000,"data":{"note":..,"festival":..,
 * "event":..,"notice":..,"todo":..,"rec":..,"article":..}}.
 */
public class UgcInfoBean {
    public int status;
    public int noteCount;
    public int festivalCount;
    public int eventCount;
    public int noticeCount;
    public int todoCount;
    public int recCount;
    public int articleCount;

    public void parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            status = obj.optInt("status");
            JSONObject data = obj.optJSONObject("data");
            // Without a data object the counts keep their earlier values. optInt gives 0 for a
            // missing or non-numeric key.
            if (data != null) {
                noteCount = data.optInt("note");
                festivalCount = data.optInt("festival");
                eventCount = data.optInt("event");
                noticeCount = data.optInt("notice");
                todoCount = data.optInt("todo");
                recCount = data.optInt("rec");
                articleCount = data.optInt("article");
            }
        } catch (Exception e) {
            // Only the JSONObject constructor throws here, on malformed text; status becomes 0 and
            // the counts stay as they were.
            status = 0;
        }
    }
}
