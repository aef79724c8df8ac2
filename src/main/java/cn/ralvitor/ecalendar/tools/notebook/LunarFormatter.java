/*
 * Static helpers, with no state, that turn calendar entry fields into display text. Lunar dates
 * use CnNongLiManager's month and day name tables directly, and weekdays convert a lunar date to
 * Gregorian through it before asking Calendar. The cycle numbers and the cycleWeek bit mask (bit 0
 * Sunday through bit 6 Saturday) link two methods: applyRepeatRule writes them from a system
 * calendar rule, and getCycleText reads them back as text.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataRecordBean;

/**
 * Display text of calendar entries: titles, Gregorian or lunar dates, weekdays, repeat rules and
 * reminder advances.
 */
public class LunarFormatter {

    /**
     * Indexed both by Calendar.DAY_OF_WEEK minus 1 and by cycleWeek bit position, each with Sunday
     * at 0.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * {title, note} of an entry. A blank title falls back to the given text, or else to the name
     * of the entry's sub category.
     */
    public static String[] format(Context context, EcalendarTableDataBean bean, String fallback) {
        // Trimming makes a title of only spaces count as blank.
        String title = bean.title == null ? "" : bean.title.trim();
        if (TextUtils.isEmpty(title)) {
            // Any non-null fallback wins, even an empty one; the sub category name is used only
            // when fallback is null.
            title = fallback != null ? fallback : UiUtils.getSubCatName(context, bean.subCatId);
        }
        return new String[]{title, bean.note == null ? "" : bean.note};
    }

    public static String[] formatTitles(Context context, EcalendarTableDataBean bean, String fallback) {
        return format(context, bean, fallback);
    }

    /**
     * "2024年10月1日", or the lunar "农历八月廿九"; a year of 0 or less is left out, and a leap
     * lunar month (isLeap 1) reads "闰".
     */
    public static String formatDate(int year, int month, int day, boolean isSolar, boolean withYear, int isLeap) {
        String yearText = withYear && year > 0 ? year + "年" : "";
        if (isSolar) {
            return yearText + month + "月" + day + "日";
        }
        // Month and day are 1-based indexes into the name tables, so month 8 and day 29 read
        // entries 7 and 28; values outside the table ranges throw.
        return "农历" + yearText + (isLeap == 1 ? "闰" : "") + CnNongLiManager.lunarMonth[month - 1]
                + CnNongLiManager.lunarDate[day - 1];
    }

    public static String formatDate(int year, int month, int day, boolean isSolar) {
        return formatDate(year, month, day, isSolar, true, 0);
    }

    public static String getDateText(int year, int month, int day, boolean isSolar, boolean withYear) {
        return formatDate(year, month, day, isSolar, withYear, 0);
    }

    /**
     * "周一" for the date; a lunar date is converted first.
     */
    public static String getWeekText(int year, int month, int day, boolean isSolar) {
        int y = year;
        int m = month;
        int d = day;
        if (!isSolar) {
            // The lunar date is converted to Gregorian, whose year, month and day come back in the
            // first three slots.
            long[] solar = new CnNongLiManager().nongliToGongli(year, month, day, false);
            y = (int) solar[0];
            m = (int) solar[1];
            d = (int) solar[2];
        }
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, hence m - 1; the time of day stays at the current time,
        // which does not change the weekday.
        c.set(y, m - 1, d);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        return "周" + WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Repeat text: cycles 0 once, 1 yearly, 2 monthly, 3 weekly (cycleWeek bit 0 = Sunday),
     * 4 daily, 5 workdays, 6 several times a day; a stop date adds "至yyyy年M月d日".
     */
    public static String getCycleText(int cycle, int cycleWeek, long stopDate, int isSolar) {
        String text;
        // Only the yearly and monthly texts take this prefix.
        String lunar = isSolar == 1 ? "" : "农历";
        switch (cycle) {
            case 1:
                text = lunar + "每年";
                break;
            case 2:
                text = lunar + "每月";
                break;
            case 3:
                StringBuilder sb = new StringBuilder("每周");
                for (int i = 0; i < 7; i++) {
                    // Example: cycleWeek 42 (binary 0101010) has bits 1, 3 and 5 set and gives
                    // "每周一三五".
                    if ((cycleWeek & (1 << i)) != 0) {
                        sb.append(WEEK_NAMES[i]);
                    }
                }
                text = sb.toString();
                break;
            case 4:
                text = "每天";
                break;
            case 5:
                text = "工作日";
                break;
            case 6:
                text = "每天多次";
                break;
            default:
                // Returning here means a stop date is never added to "不重复"; any unknown cycle
                // value also ends up here.
                return "不重复";
        }
        if (stopDate > 0) {
            Calendar c = Calendar.getInstance();
            // stopDate is in epoch milliseconds and is shown in the device's time zone.
            c.setTimeInMillis(stopDate);
            text += "，至" + c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月"
                    + c.get(Calendar.DAY_OF_MONTH) + "日";
        }
        return text;
    }

    /**
     * Reminder of an advance given in seconds: "准时提醒", "提前15分钟", "提前2小时", "提前1天".
     */
    public static String formatAdvance(long advance) {
        if (advance <= 0) {
            return "准时提醒";
        }
        // Integer division drops leftover seconds, so 90 becomes 1 minute and 30 becomes "提前0分钟".
        long minutes = advance / 60;
        // Days are checked before hours: 86400 seconds is 1440 minutes and gives "提前1天"; 7200
        // seconds is 120 minutes and gives "提前2小时".
        if (minutes % (24 * 60) == 0) {
            return "提前" + minutes / (24 * 60) + "天";
        } else if (minutes % 60 == 0) {
            return "提前" + minutes / 60 + "小时";
        }
        return "提前" + minutes + "分钟";
    }

    public static String formatAdvances(long[] advances) {
        StringBuilder sb = new StringBuilder();
        for (long advance : advances) {
            if (sb.length() > 0) sb.append("，");
            sb.append(formatAdvance(advance));
        }
        return sb.toString();
    }

    public static String getRemindText(EcalendarTableDataRecordBean record) {
        return formatAdvance(record.advance);
    }

    /**
     * Title kept in the entry's data JSON, "" when there is none.
     */
    public static String getDetailTitle(JSONObject detailInfo) {
        if (detailInfo == null) {
            return "";
        }
        // Prefers "title", then "name", then "".
        return detailInfo.optString("title", detailInfo.optString("name", ""));
    }

    /**
     * Applies a system calendar repeat rule (RFC 5545 RRULE, e.g.
     * "FREQ=WEEKLY;BYDAY=MO,WE;UNTIL=20241231T000000Z") to the record's cycle, cycleWeek and stop
     * date.
     */
    public static void applyRepeatRule(String rrule, EcalendarTableDataRecordBean record) {
        // Resetting first means a rule without FREQ leaves a one-time entry, and weekday bits from
        // an earlier rule do not mix into the new mask.
        record.cycle = 0;
        record.cycleWeek = 0;
        if (TextUtils.isEmpty(rrule)) {
            return;
        }
        String[] days = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
        for (String part : rrule.split(";")) {
            // A limit of 2 keeps any further "=" inside the value.
            String[] kv = part.split("=", 2);
            if (kv.length != 2) {
                continue;
            }
            String value = kv[1].trim();
            switch (kv[0].trim().toUpperCase()) {
                case "FREQ":
                    // Other frequencies, such as HOURLY, leave cycle at 0.
                    if ("YEARLY".equals(value)) record.cycle = 1;
                    else if ("MONTHLY".equals(value)) record.cycle = 2;
                    else if ("WEEKLY".equals(value)) record.cycle = 3;
                    else if ("DAILY".equals(value)) record.cycle = 4;
                    break;
                case "BYDAY":
                    for (String day : value.split(",")) {
                        String d = day.trim();
                        // Keeping the last two characters reduces ordinal forms like "-1FR" or
                        // "2MO" to the day code.
                        d = d.substring(Math.max(0, d.length() - 2));
                        for (int i = 0; i < days.length; i++) {
                            if (days[i].equals(d)) record.cycleWeek |= 1 << i;
                        }
                    }
                    break;
                case "UNTIL":
                    // Only the first 8 characters are read, as yyyyMMdd at local midnight; the
                    // time and any "Z" are ignored. Without recordData the stop date is dropped,
                    // and non-digits throw NumberFormatException out of the method.
                    if (record.recordData != null && value.length() >= 8) {
                        Calendar c = Calendar.getInstance();
                        // clear() zeroes the time fields left from the current moment, so the stop
                        // date is exactly local midnight.
                        c.clear();
                        c.set(Integer.parseInt(value.substring(0, 4)), Integer.parseInt(value.substring(4, 6)) - 1,
                                Integer.parseInt(value.substring(6, 8)));
                        record.recordData.stop_date = c.getTimeInMillis();
                    }
                    break;
                default:
                    break;
            }
        }
        // weekly without days repeats on the start weekday
        if (record.cycle == 3 && record.cycleWeek == 0) {
            Calendar c = Calendar.getInstance();
            c.set(record.startYear, record.startMonth - 1, record.startDay);
            // A start date that falls on a Tuesday has DAY_OF_WEEK 3 and so gives bit 2, a
            // cycleWeek of 4.
            record.cycleWeek = 1 << (c.get(Calendar.DAY_OF_WEEK) - 1);
        }
    }
}
