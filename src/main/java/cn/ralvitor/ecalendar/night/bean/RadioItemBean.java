package cn.ralvitor.ecalendar.night.bean;

import org.json.JSONObject;

/**
 * One story of the night radio: its texts, host, audio and, for one not started yet, the seconds
 * until it starts.
 */
public class RadioItemBean {
    public long id;
    public String title = "";
    public String banner = "";
    public String author = "";
    public String authorImage = "";
    public String authorDesc = "";
    public String subject = "";
    public String subjectDesc = "";
    public String topic = "";
    public String audioUrl = "";
    public String shareUrl = "";
    /**
     * Seconds until the story starts; 0 once it has.
     */
    public long countdown;
    /**
     * Length of the audio in seconds.
     */
    public int duration;

    public static RadioItemBean parse(JSONObject obj) {
        RadioItemBean bean = new RadioItemBean();
        if (obj == null) {
            return bean;
        }
        bean.id = obj.optLong("id");
        bean.title = obj.optString("title");
        bean.banner = obj.optString("banner");
        bean.author = obj.optString("author");
        bean.authorImage = obj.optString("author_image");
        bean.authorDesc = obj.optString("author_desc");
        bean.subject = obj.optString("subject");
        bean.subjectDesc = obj.optString("subject_desc");
        bean.topic = obj.optString("topic");
        bean.audioUrl = obj.optString("audio_url");
        bean.shareUrl = obj.optString("share_url");
        bean.countdown = obj.optLong("countdown");
        bean.duration = obj.optInt("duration");
        return bean;
    }
}
