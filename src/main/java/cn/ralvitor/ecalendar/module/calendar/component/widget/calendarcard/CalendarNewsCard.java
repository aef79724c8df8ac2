/*
 * Turns a CalendarCardNewsBean's list into one row per article, each opening its own action_url.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardNewsBean;
import cn.ralvitor.ecalendar.common.text.StringUtils;

/**
 * News: one row per article, its title and source, opening the article.
 */
public class CalendarNewsCard extends CalendarListCard {

    public CalendarNewsCard(Context context) {
        super(context, "资讯");
    }

    @Override
    protected void bindRows(Object data) {
        if (data instanceof CalendarCardNewsBean && ((CalendarCardNewsBean) data).list != null) {
            for (CalendarCardNewsBean.NewsItemBean item : ((CalendarCardNewsBean) data).list) {
                // The source follows after two spaces only when it has text, giving e.g. "Title
                // Source"; otherwise the row shows just "Title".
                addRow(StringUtils.isEmpty(item.source) ? item.title : item.title + "  " + item.source, item.action_url);
            }
        }
    }
}
