package cn.ralvitor.ecalendar.common.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers in the device's time zone.
 */
public class DateUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Parses text with the given format; 0 when it does not parse.
     */
    public static long parseTime(String text, SimpleDateFormat format) {
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Parses text with the pattern, e.g. "yyyyMMdd", to milliseconds; 0 when it does not parse.
     */
    public static long parse(String text, String pattern) {
        return parseTime(text, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /**
     * The start of today.
     */
    public static long getTodayMillis() {
        return parse(formatToday(new SimpleDateFormat("yyyyMMdd", Locale.getDefault())), "yyyyMMdd");
    }

    /**
     * Parses text with the pattern, e.g. "yyyyMMdd"; the start of 1970 when it does not parse.
     */
    public static Date parseDate(String text, String pattern) {
        return new Date(parseTime(text, new SimpleDateFormat(pattern, Locale.getDefault())));
    }

    /**
     * Today's date in the given format.
     */
    public static String formatToday(SimpleDateFormat format) {
        return format.format(new java.util.Date());
    }

    /**
     * The local calendar day of a time as a day count from 1970-01-01, so two times on the same
     * local day give the same number and the difference of two numbers is the days between.
     */
    public static long toDayNumber(long millis) {
        long local = millis + TimeZone.getDefault().getOffset(millis);
        return Math.floorDiv(local, DAY_MILLIS);
    }

    /**
     * The time in ms written with the pattern, e.g. "yyyy.MM.dd".
     */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
