/*
 * Holds video rows in public fields; each row keeps play_url and action_url as two separate
 * strings, and list starts null.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import java.util.List;

/**
 * Small video card payload.
 */
public class CalendarCardVideoBean {
    public List<VideoItemBean> list;

    public static class VideoItemBean {
        public String title;
        public String cover;
        public String play_url;
        public String action_url;
    }
}
