/*
 * Callbacks a calendar view sends to its host: mode changes, date and item selection, filter
 * changes, refresh, and the view being shown or hidden.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;

public interface CalendarEventListener {

    /**
     * 日历状态变化
     *
     * @param mode 日历状态
     */
    void onModeChanged(int mode);

    /**
     * 选中日期
     */
    void onDateSelected(int solarYear, int solarMonth, int selectDay, int focusYear, int focusMonth, String weekStart, String weekEnd, String weekSelect);

    /**
     * 选中item
     */
    void onItemSelected(CalendarDayBean data);

    /**
     * 改变宜忌信息
     */
    void onFilterChanged(String filter);

    void onRefresh();

    void onShow();

    void onHide();
}
