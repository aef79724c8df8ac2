package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of the message centre. id, serverId, type, time and status are columns of the
 * message table; the rest is kept as the row's JSON (toJson / parseJson), with the same keys as a
 * message item of the backend.
 */
public class MessageItem {
    /** Local row id. */
    public int id;
    public long serverId;
    /** 8 is a private conversation; for local notices (source 2) 3 is sign-in/sync and 4 weather. */
    public int type;
    public long time;
    /** 1 unread, 2 read. */
    public int status = 1;
    /** 1 and 6 comments and replies, 2 follows, 8 promoted, 10 notices. */
    public int category;
    /** What a promoted message opens: "post", "webview", "personal", or "" for actionData. */
    public String actionType = "";
    public String actionValue = "";
    public String actionData = "";
    /** 2 for a local notice. */
    public int source;
    public long uid;
    public String nickName = "";
    public String avatar = "";
    public String userKey = "";
    /** The post, comment and parent comment that the message is about. */
    public long tid;
    public long commentId;
    public long parentId;
    public boolean isVideo;
    public long videoId;
    public long nightRadioId;
    public String title = "";
    public String content = "";

    /** Shown time, set by the list. */
    public String timeText = "";
    /** Chosen in the list's edit mode. */
    public boolean isSelected;

    /** Reads the JSON of a row or of a backend item; the column fields stay as they are. */
    public void parseJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            category = obj.optInt("category");
            actionType = obj.optString("actionType");
            actionValue = obj.optString("actionValue");
            actionData = obj.optString("actionData");
            source = obj.optInt("source");
            uid = obj.optLong("uid");
            nickName = obj.optString("nickName");
            avatar = obj.optString("avatar");
            userKey = obj.optString("userKey");
            tid = obj.optLong("tid");
            commentId = obj.optLong("commentId");
            parentId = obj.optLong("parentId");
            isVideo = obj.optBoolean("isVideo");
            videoId = obj.optLong("videoId");
            nightRadioId = obj.optLong("nightRadioId");
            title = obj.optString("title");
            content = obj.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("category", category);
            obj.put("actionType", actionType);
            obj.put("actionValue", actionValue);
            obj.put("actionData", actionData);
            obj.put("source", source);
            obj.put("uid", uid);
            obj.put("nickName", nickName);
            obj.put("avatar", avatar);
            obj.put("userKey", userKey);
            obj.put("tid", tid);
            obj.put("commentId", commentId);
            obj.put("parentId", parentId);
            obj.put("isVideo", isVideo);
            obj.put("videoId", videoId);
            obj.put("nightRadioId", nightRadioId);
            obj.put("title", title);
            obj.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
