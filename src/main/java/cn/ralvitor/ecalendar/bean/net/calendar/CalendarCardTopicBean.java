/*
 * Holds one topic as public fields; tags is a list of plain strings and is null until filled.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import java.util.List;

/**
 * Topic card payload.
 */
public class CalendarCardTopicBean {
    public String title;
    public String image;
    public String action_url;
    public List<String> tags;
}
