package cn.ralvitor.ecalendar.tools.notebook;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.tools.almanac.AlmanacConstants;

/**
 * Texts for record dates and reminder times.
 */
public class DateTextFormatter {

    /**
     * A date as text: solar "1990年5月7日", lunar "1990年闰四月初五". The year is left out when
     * withYear is false or the year is not positive.
     */
    public static String formatLunarDate(int year, int month, int day, boolean solar, boolean withYear,
                                         int isLeapMonth) {
        StringBuilder sb = new StringBuilder();
        if (withYear && year > 0) {
            sb.append(year).append('年');
        }
        if (solar) {
            sb.append(month).append('月').append(day).append('日');
        } else {
            if (isLeapMonth == 1) {
                sb.append('闰');
            }
            if (month >= 1 && month <= 12) {
                sb.append(AlmanacConstants.lunarMonths[month - 1]);
            }
            if (day >= 1 && day <= 30) {
                sb.append(AlmanacConstants.lunarDays[day - 1]);
            }
        }
        return sb.toString();
    }

    /**
     * Reminder offsets in seconds as text, e.g. {0, 86400} gives "当天、提前1天".
     */
    public static String formatAdvances(long[] advances) {
        StringBuilder sb = new StringBuilder();
        for (long advance : advances) {
            if (sb.length() > 0) {
                sb.append('、');
            }
            sb.append(formatAdvance(advance));
        }
        return sb.toString();
    }

    /**
     * A stored reminder text. A comma-separated list of second offsets ("0,86400") is turned into
     * text like {@link #formatAdvances}; any other text is returned as it is.
     */
    public static String formatRemindStr(String remindText) {
        if (TextUtils.isEmpty(remindText)) {
            return "";
        }
        String[] parts = remindText.split(",");
        long[] advances = new long[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                advances[i] = Long.parseLong(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return remindText;
        }
        return formatAdvances(advances);
    }

    private static String formatAdvance(long seconds) {
        if (seconds <= 0) {
            return "当天";
        }
        if (seconds % 86400 == 0) {
            return "提前" + (seconds / 86400) + "天";
        }
        if (seconds % 3600 == 0) {
            return "提前" + (seconds / 3600) + "小时";
        }
        return "提前" + Math.max(1, seconds / 60) + "分钟";
    }
}
