package cn.ralvitor.ecalendar.tools.notice;

import java.util.Comparator;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;

/**
 * Order of the notice list. Sort type 0 puts the nearest occurrence first (by days left, then
 * time of day); type 1 orders by the notice's own month and day, as a calendar of the year.
 */
public class NoticeComparator implements Comparator<EcalendarNoticeLightBean> {
    private final int sortType;

    public NoticeComparator(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(EcalendarNoticeLightBean a, EcalendarNoticeLightBean b) {
        if (sortType == 1) {
            int byDate = Integer.compare(a.month * 100 + a.day, b.month * 100 + b.day);
            if (byDate != 0) {
                return byDate;
            }
        }
        if (a.dayDiff != b.dayDiff) {
            // Upcoming ones first, nearest first; past ones after them, latest first.
            if ((a.dayDiff < 0) != (b.dayDiff < 0)) {
                return a.dayDiff < 0 ? 1 : -1;
            }
            return a.dayDiff < 0 ? Integer.compare(b.dayDiff, a.dayDiff) : Integer.compare(a.dayDiff, b.dayDiff);
        }
        return Integer.compare(a.nextHour * 60 + a.nextMinute, b.nextHour * 60 + b.nextMinute);
    }
}
