package cn.ralvitor.ecalendar.refactoring.bean;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;

import java.util.ArrayList;

/**
 * A reminder (line type 5, sub category 5001) as the mine list shows it. isRing is its ring state
 * (0 off), cycle its repeat (0 once); nextRingMillis is the moment of its next occurrence.
 */
public class EcalendarTableDataAlarmBean extends EcalendarTableDataBean {
    public boolean isRepeat;
    public boolean isPaused;
    public long nextRingMillis;
    public String pollText = "";
    /**
     * The polling plan of the reminder, or null when it has none.
     */
    public AlarmData alarmData;

    public static class AlarmData {
        public int is_polling;
        public ArrayList<Object> pollAlarmBeans = new ArrayList<>();
    }

    /**
     * The date of a one-off reminder (2024-05-01), or the repeat of a repeating one.
     */
    public String getRepeatText() {
        String[] cycles = {"", "每年", "每月", "每周", "每天"};
        if (cycle > 0 && cycle < cycles.length) {
            return cycles[cycle];
        }
        return String.format("%d-%02d-%02d", nextYear, nextMonth, nextDay);
    }
}
