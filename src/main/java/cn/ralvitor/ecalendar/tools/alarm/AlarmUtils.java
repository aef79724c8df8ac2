/*
 * Sorts reminder beans by nextRingMillis in ascending order, so the one that rings soonest comes
 * first.
 */
package cn.ralvitor.ecalendar.tools.alarm;

import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataAlarmBean;

import java.util.Comparator;

/**
 * Helpers of the reminder lists.
 */
public class AlarmUtils {

    /**
     * Earliest next ring first.
     */
    public static class AlarmTimeComparator implements Comparator<EcalendarTableDataAlarmBean> {
        @Override
        public int compare(EcalendarTableDataAlarmBean a, EcalendarTableDataAlarmBean b) {
            // Long.compare keeps the sign right where subtracting large millisecond values and
            // casting to int could overflow.
            return Long.compare(a.nextRingMillis, b.nextRingMillis);
        }
    }
}
