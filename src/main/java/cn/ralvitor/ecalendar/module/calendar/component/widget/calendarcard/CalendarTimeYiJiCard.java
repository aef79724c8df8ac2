package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.ShichenInfoBean;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.calendar.component.carddata.CalendarCardDataUtil;

/**
 * The current two-hour period of the almanac: its name, gan-zhi and luck, its clash, and what it
 * suits and avoids; a tap opens today's almanac.
 */
public class CalendarTimeYiJiCard extends CalendarListCard {

    public CalendarTimeYiJiCard(Context context) {
        super(context, "时辰宜忌");
        setOnClickListener(v -> {
            Calendar today = Calendar.getInstance();
            Intent intent = new Intent();
            intent.putExtra("year", today.get(Calendar.YEAR));
            intent.putExtra("month", today.get(Calendar.MONTH) + 1);
            intent.putExtra("date", today.get(Calendar.DAY_OF_MONTH));
            UiUtils.startAlmanacActivity(this.context, intent);
        });
    }

    @Override
    protected void bindRows(Object data) {
        if (!(data instanceof ShichenInfoBean)) {
            return;
        }
        ShichenInfoBean info = (ShichenInfoBean) data;
        addRow(info.shichenName + "  " + info.ganZhi.replace("\ue6c6", "") + "  " + (info.cyclicalFlag == 1 ? "吉" : "凶")
                + "  " + info.chongSha, null);
        addRow("宜 " + info.suitable, null);
        addRow("忌 " + info.avoid, null);
    }

    /**
     * The period changed: shows the new one.
     */
    public void refreshTime() {
        if (cardBean != null) {
            cardBean.data = CalendarCardDataUtil.getAlmanacDayInfo();
            setBindData(cardBean);
        }
    }
}
