/*
 * Turns a CalendarCardHistoryBean's list into one row per event, "year年  title", each opening its
 * own action_url.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardHistoryBean;

/**
 * Today in history: one row per event, "year: title", opening its page.
 */
public class CalendarHistoryTodayCard extends CalendarListCard {

    public CalendarHistoryTodayCard(Context context) {
        super(context, "历史上的今天");
    }

    @Override
    protected void bindRows(Object data) {
        // A null list or other data adds no row, so the card hides.
        if (data instanceof CalendarCardHistoryBean && ((CalendarCardHistoryBean) data).list != null) {
            for (CalendarCardHistoryBean.HistoryItemBean item : ((CalendarCardHistoryBean) data).list) {
                addRow(item.year + "年  " + item.title, item.action_url);
            }
        }
    }
}
