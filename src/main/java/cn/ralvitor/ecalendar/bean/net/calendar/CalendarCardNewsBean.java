/*
 * Holds news rows in public fields; list has no default and is null until filled.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import java.util.List;

/**
 * News card payload.
 */
public class CalendarCardNewsBean {
    public List<NewsItemBean> list;

    public static class NewsItemBean {
        public String title;
        public String source;
        public String image;
        public String action_url;
    }
}
