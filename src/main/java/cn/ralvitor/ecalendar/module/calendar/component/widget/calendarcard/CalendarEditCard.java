package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;

/**
 * The last card of the list, added by the app itself: the heading of the card arrangement.
 */
public class CalendarEditCard extends CalendarListCard {

    public CalendarEditCard(Context context) {
        super(context, "卡片管理");
    }
}
