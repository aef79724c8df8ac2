package cn.ralvitor.ecalendar.bean.net;

/**
 * The small-video ad shown on the calendar: its id and the day (yyyy-MM-dd) it was shown.
 */
public class VideoCalendarBean {
    public String date;
    public String id;

    public VideoCalendarBean(String date, String id) {
        this.date = date;
        this.id = id;
    }
}
