/*
 * Carries the history entries as public fields; year is kept as a String and is never parsed here.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import java.util.List;

/**
 * "Today in history" card payload.
 */
public class CalendarCardHistoryBean {
    public List<HistoryItemBean> list;

    public static class HistoryItemBean {
        public String year;
        public String title;
        public String action_url;
    }
}
