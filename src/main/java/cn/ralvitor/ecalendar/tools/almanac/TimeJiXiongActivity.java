package cn.ralvitor.ecalendar.tools.almanac;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.manager.AlmanacManager;

/**
 * The day's twelve double hours: gan-zhi, lucky or not, and what each is good and bad for.
 */
public class TimeJiXiongActivity extends AlmanacPage {
    @Override
    protected void fill() {
        String[] names = getResources().getStringArray(cn.calendar.cool.R.array.str_shichen_array);
        ArrayList<int[]> hours = nongLiManager.calDayTimeCyclical(year, month, date);
        AlmanacManager almanac = AlmanacManager.getInstance(this);
        for (int i = 0; i < 12; i++) {
            String[] yiJi = almanac.getShichenYiJi((int) lunar[5], i);
            addRow(names[i] + " " + nongLiManager.cyclicalm(hours.get(i)[0]) + " "
                    + (hours.get(i)[1] == 1 ? "吉" : "凶") + "\n宜：" + yiJi[0] + "\n忌：" + yiJi[1], 15);
        }
    }
}
