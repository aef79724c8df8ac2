/*
 * Shows one row with a city's driving restriction from a CalendarCardLimitBean. bindRows picks the
 * city and showCity draws it. Tapping the row opens a SelectCityDialog whose pick calls showCity
 * again with the same list, so the card switches cities without a rebind.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;

import java.util.List;

import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardLimitBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.module.calendar.component.widget.dialog.SelectCityDialog;

/**
 * Today's driving restriction of a city: the user's weather city when the list has it, else the
 * first city; tapping the row picks another city of the list.
 */
public class CalendarTrafficLimitCard extends CalendarListCard {

    public CalendarTrafficLimitCard(Context context) {
        super(context, "今日限行");
    }

    @Override
    protected void bindRows(Object data) {
        if (!(data instanceof CalendarCardLimitBean)) {
            return;
        }
        final List<CalendarCardLimitBean.LimitCityListBean> cities = ((CalendarCardLimitBean) data).getCity_list();
        if (cities == null || cities.isEmpty()) {
            return;
        }
        // Default used when the saved city key matches no item.
        CalendarCardLimitBean.LimitCityListBean city = cities.get(0);
        String cityKey = SettingsManager.getInstance(context).getCityKey();
        // The loop does not break, so if several items share the key, the last one wins.
        for (CalendarCardLimitBean.LimitCityListBean item : cities) {
            if (StringUtils.equals(item.getCity_key(), cityKey)) {
                city = item;
            }
        }
        showCity(city, cities);
    }

    private void showCity(CalendarCardLimitBean.LimitCityListBean city, final List<CalendarCardLimitBean.LimitCityListBean> cities) {
        // Removes the previous city's row so each call leaves exactly one row.
        mRows.removeAllViews();
        // A null or empty limit number reads as no restriction; otherwise, e.g. "1,6" shows after
        // the prefix.
        String limit = StringUtils.isEmpty(city.getLimit_num()) ? "不限行" : "限行尾号 " + city.getLimit_num();
        addRow(city.getCity_name() + "  " + limit + "  ▼", null).setOnClickListener(v -> {
            SelectCityDialog dialog = new SelectCityDialog(context);
            dialog.setViewTheme();
            dialog.setCities(cities);
            dialog.setListener(selected -> showCity(selected, cities));
            dialog.show();
        });
    }
}
