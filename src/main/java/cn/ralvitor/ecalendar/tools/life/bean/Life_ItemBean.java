package cn.ralvitor.ecalendar.tools.life.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One item of the life timeline. contentType is the server's content type; viewType and status
 * are set by the list that shows it.
 */
public class Life_ItemBean {
    public int contentType;
    public String title = "";
    public String desc = "";
    /** Picture addresses; a feed card shows the first one or three. */
    public ArrayList<String> images = new ArrayList<>();
    /** The video that a video card plays. */
    public String videoUrl = "";
    /** The item's statistics content, logged with its card's events. */
    public String trackData = "";
    public String adSource = "";
    public int viewType;
    /** How the row is shown; 0 is the plain row. */
    public int displayState;
    public int status;
    public long id;
    public String tag = "";
    public String subject = "";
    public int readCount;
    public int deleteFlag;
    /** The dislike reason sent with the feedback, and the tags offered in the dislike menu. */
    public String dislikeTags = "";
    public ArrayList<LifeItemTag> dislikeExtra = new ArrayList<>();
    /** Set by the list: when the user last read up to here, and which footers show. */
    public long lastReadTime;
    public boolean showLastRead;
    public boolean showPreferences;

    /** Ad items: the loaded ad, the sdk types asked for, the slot and the tracking data. */
    public AdBean adBean;
    public String adType = "";
    public String adKey = "";
    public String adExtra = "";
    public int adFlag;
    public String pvUrl = "";
    public String clickUrl = "";
    /** Own ads: 1 when the ad downloads an app, 1 when it may be closed, its tracking id. */
    public int isDownload;
    public int showClose;
    public String trackId = "";

    /**
     * An activity's details, for an item that is an activity one can be reminded of.
     */
    public ActivityInfo activityInfo;
    public String eventArgs = "";
    public long postId;
    public String linkUrl = "";
    /**
     * Id of the local reminder row of this activity, -1 when there is none; isFocus 1 while one is
     * set, and remindCount how many people set one.
     */
    public long remindId = -1;
    public int isFocus;
    public int remindCount;

    public static class ActivityInfo {
        public String place = "";
        public String description = "";
        public String remindTitle = "";
        public String url = "";
        public String coverUrl = "";
        /** Start and end (ms). */
        public long startTime;
        public long endDate;
        /** Seconds before the start that the reminder rings, as a number. */
        public String advanceSeconds = "0";
        /** The record's cycle, as a number, and its cycle weekdays. */
        public String repeatType = "0";
        public int repeatValue;
    }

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
        id = obj.optLong("item_id");
        title = obj.optString("title");
        desc = obj.optString("desc");
        adSource = obj.optString("ad_source");
        isDownload = obj.optInt("is_download");
        showClose = obj.optInt("show_close");
        trackId = obj.optString("track_id");
        videoUrl = obj.optString("video_url");
        trackData = obj.optString("content_model");
        images.clear();
        JSONArray array = obj.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            images.add(array.optString(i));
        }
        postId = obj.optLong("post_id");
        linkUrl = obj.optString("link_url");
        eventArgs = obj.optString("args");
        remindCount = obj.optInt("remind_count");
        JSONObject activity = obj.optJSONObject("activity");
        if (activity != null) {
            activityInfo = new ActivityInfo();
            activityInfo.place = activity.optString("place");
            activityInfo.description = activity.optString("description");
            activityInfo.remindTitle = activity.optString("remind_title", title);
            activityInfo.url = activity.optString("url");
            activityInfo.coverUrl = activity.optString("cover_url");
            activityInfo.startTime = activity.optLong("start_time");
            activityInfo.endDate = activity.optLong("end_time");
            activityInfo.advanceSeconds = activity.optString("advance_seconds", "0");
            activityInfo.repeatType = activity.optString("repeat_type", "0");
            activityInfo.repeatValue = activity.optInt("repeat_value");
        }
    }
}
