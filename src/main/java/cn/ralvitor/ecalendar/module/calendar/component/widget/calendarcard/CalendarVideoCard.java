package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardVideoBean;
import cn.ralvitor.ecalendar.common.text.StringUtils;

/**
 * Small videos: one row per video, opening its page (or else the video itself).
 */
public class CalendarVideoCard extends CalendarListCard {

    public CalendarVideoCard(Context context, int type) {
        super(context, "视频");
    }

    @Override
    protected void bindRows(Object data) {
        if (data instanceof CalendarCardVideoBean && ((CalendarCardVideoBean) data).list != null) {
            for (CalendarCardVideoBean.VideoItemBean item : ((CalendarCardVideoBean) data).list) {
                addRow("▶ " + item.title, StringUtils.isEmpty(item.action_url) ? item.play_url : item.action_url);
            }
        }
    }

    /**
     * The videos play on their own page, so the card has nothing playing to pause.
     */
    public void pauseVideo() {
    }
}
