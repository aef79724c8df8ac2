package cn.ralvitor.ecalendar.tools.record;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataAlarmBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads the user's notices (birthdays 1003, anniversaries 1004, countdowns 1005 and other
 * line-type 2 entries) with their next occurrence, nearest first.
 */
public class NoticeLoader {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final Context mContext;
    private final CnNongLiManager mLunar = new CnNongLiManager();

    public NoticeLoader(Context context) {
        mContext = context;
    }

    /**
     * Adds one item per notice to the list. For each bean, noticeYear/Month/Day is the next
     * occurrence in the notice's own calendar (lunar when isGregorian is 0), dateYear/Month/Day
     * and year/month/date the same day in the Gregorian calendar, and dayDiff the days from today
     * (negative for a one-off date already past).
     */
    public void loadNotices(ArrayList<NoticeItem> list) {
        Cursor cursor = CalendarDbManager.getInstance(mContext).queryNotices();
        if (cursor == null) {
            return;
        }
        ArrayList<NoticeItem> loaded = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                loaded.add(new NoticeItem(read(cursor)));
            }
        } finally {
            cursor.close();
        }
        Collections.sort(loaded, new Comparator<NoticeItem>() {
            @Override
            public int compare(NoticeItem a, NoticeItem b) {
                boolean aPast = a.data.dayDiff < 0;
                boolean bPast = b.data.dayDiff < 0;
                if (aPast != bPast) {
                    return aPast ? 1 : -1;
                }
                return Math.abs(a.data.dayDiff) - Math.abs(b.data.dayDiff);
            }
        });
        list.addAll(loaded);
    }

    /**
     * Adds one item per schedule record, its next occurrence (next*, year/month/date/hour/minute)
     * at its stored start.
     */
    public void loadRecords(ArrayList<NoticeItem> list) {
        Cursor cursor = CalendarDbManager.getInstance(mContext).queryRecords();
        try {
            while (cursor.moveToNext()) {
                EcalendarNoticeLightBean bean = new EcalendarNoticeLightBean();
                readStart(cursor, bean);
                list.add(new NoticeItem(bean));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * The reminders, each with its stored start as its next occurrence.
     */
    public List<EcalendarTableDataAlarmBean> loadAlarms() {
        List<EcalendarTableDataAlarmBean> list = new ArrayList<>();
        Cursor cursor = CalendarDbManager.getInstance(mContext).queryAlarms();
        try {
            while (cursor.moveToNext()) {
                EcalendarTableDataAlarmBean bean = new EcalendarTableDataAlarmBean();
                readStart(cursor, bean);
                bean.isRepeat = bean.cycle != 0;
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static void readStart(Cursor c, EcalendarTableDataBean bean) {
        CalendarDbManager.readRecord(c, bean);
        bean.year = bean.nextYear = bean.startYear;
        bean.month = bean.nextMonth = bean.startMonth;
        bean.date = bean.nextDay = bean.startDay;
        bean.hour = bean.nextHour = bean.startHour;
        bean.minute = bean.nextMinute = bean.startMinute;
    }

    /**
     * A notice row of the record table, with the ring data (column 10) and the names the notice
     * list reads.
     */
    private EcalendarNoticeLightBean read(Cursor c) {
        EcalendarNoticeLightBean bean = new EcalendarNoticeLightBean();
        CalendarDbManager.readRecord(c, bean);
        bean.syncState = bean.syncStatus;
        bean.ringData = c.getString(10);
        bean.startDate = bean.startDay;
        bean.endDate = bean.endDay;
        bean.subCategory = bean.subCatId;
        bean.dataType = bean.lineType;
        bean.eventType = bean.subCatId;
        bean.hour = bean.startHour;
        bean.minute = bean.startMinute;
        bean.isGregorian = bean.isSolar == 1 ? 1 : 0;
        bean.isLeapMonth = readLeapMonth(bean.data);
        computeNext(bean);
        return bean;
    }

    private static boolean readLeapMonth(String data) {
        try {
            return data != null && data.length() > 0 && new JSONObject(data).optInt("isLeapMonth") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Birthdays and yearly notices (cycle 1) repeat every year; other notices fall on their
     * stored date only.
     */
    private void computeNext(EcalendarNoticeLightBean bean) {
        Calendar today = Calendar.getInstance();
        int ty = today.get(Calendar.YEAR);
        int tm = today.get(Calendar.MONTH) + 1;
        int td = today.get(Calendar.DAY_OF_MONTH);
        boolean yearly = bean.subCategory == 1003 || bean.cycle == 1 || bean.startYear <= 0;
        boolean lunar = bean.isGregorian == 0;

        int year = bean.startYear;
        if (yearly) {
            year = lunar ? (int) mLunar.calGongliToNongli(ty, tm, td)[0] : ty;
        }
        long[] solar = toSolar(year, bean.startMonth, bean.startDay, lunar, bean.isLeapMonth);
        if (yearly && dayNumber(solar[0], solar[1], solar[2]) < dayNumber(ty, tm, td)) {
            year++;
            solar = toSolar(year, bean.startMonth, bean.startDay, lunar, bean.isLeapMonth);
        }
        bean.noticeYear = year;
        bean.noticeMonth = bean.startMonth;
        bean.noticeDay = bean.startDay;
        bean.dateYear = (int) solar[0];
        bean.dateMonth = (int) solar[1];
        bean.dateDay = (int) solar[2];
        bean.year = bean.dateYear;
        bean.month = bean.dateMonth;
        bean.date = bean.dateDay;
        bean.day = bean.dateDay;
        bean.dayDiff = (int) (dayNumber(solar[0], solar[1], solar[2]) - dayNumber(ty, tm, td));
    }

    private long[] toSolar(int year, int month, int day, boolean lunar, boolean leap) {
        if (lunar) {
            return mLunar.nongliToGongli(year, month, day, leap);
        }
        return new long[]{year, month, day};
    }

    /**
     * Days since the epoch of a Gregorian date, for day differences.
     */
    private static long dayNumber(long year, long month, long day) {
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set((int) year, (int) month - 1, (int) day);
        return c.getTimeInMillis() / DAY_MILLIS;
    }
}
