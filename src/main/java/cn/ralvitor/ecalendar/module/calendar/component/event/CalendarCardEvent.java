package cn.ralvitor.ecalendar.module.calendar.component.event;

import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;

/**
 * Posted by a calendar card: type 1 asks to share the card.
 */
public class CalendarCardEvent {
    public int type;
    public CalendarCardBean cardBean;

    public CalendarCardEvent(int type, CalendarCardBean cardBean) {
        this.type = type;
        this.cardBean = cardBean;
    }
}
