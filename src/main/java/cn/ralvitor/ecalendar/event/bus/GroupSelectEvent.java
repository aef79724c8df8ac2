package cn.ralvitor.ecalendar.event.bus;

import cn.ralvitor.ecalendar.bean.CalendarItemBean;

/**
 * Posted when a note group was picked.
 */
public class GroupSelectEvent {
    public CalendarItemBean group;
}
