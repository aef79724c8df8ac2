/*
 * Fills a list card from a CalendarCardStarBean's horoscope info with two or three rows, all
 * opening the card's action_url. setBindData sets that url before it calls bindRows.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardStarBean;
import cn.ralvitor.ecalendar.common.text.StringUtils;

/**
 * Today's horoscope of a sign: its score text, lucky colour and number, best match and advice;
 * each row opens the card's link.
 */
public class CalendarAstroCard extends CalendarListCard {

    public CalendarAstroCard(Context context) {
        super(context, "星座运势");
    }

    @Override
    protected void bindRows(Object data) {
        // Other data, or a bean with no horoscope info, adds no row, and the base card then hides.
        if (!(data instanceof CalendarCardStarBean) || ((CalendarCardStarBean) data).getHoroscope_info() == null) {
            return;
        }
        CalendarCardStarBean.HoroscopeInfoBean info = ((CalendarCardStarBean) data).getHoroscope_info();
        String url = cardBean.action_url;
        // E.g. sign "X", total 85 and description "D" give "X  85分  D".
        addRow(info.getStar_sign_name() + "  " + info.getIndex_total() + "分  " + StringUtils.emptyIfNull(info.getIndex_desc()), url);
        addRow("幸运色 " + StringUtils.emptyIfNull(info.getLuck_color()) + "  幸运数字 " + StringUtils.emptyIfNull(info.getLuck_num())
                + "  速配星座 " + StringUtils.emptyIfNull(info.getMatch_star_sign_name()), url);
        // The advice row is added only when it has text, so the card has two rows otherwise.
        if (!StringUtils.isEmpty(info.getBest_desc())) {
            addRow(info.getBest_desc(), url);
        }
    }
}
