package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.channel.ChannelHelper;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.gson.bean.NationalHolidayBean;
import cn.ralvitor.ecalendar.tools.life.ad.KeywordFilter;

/**
 * Channel facts (channel name and id, ad layout of the channel), installed apps, the ad title
 * filter and the built-in festival entries.
 */
public class ChannelUtils {

    /**
     * Channels that show the horoscope ads side by side.
     */
    private static final String HORIZONTAL_AD_CHANNELS = "HORIZONTAL_AD_CHANNELS";

    public static String getChannel() {
        return ChannelHelper.getChannel(ApplicationManager.context);
    }

    /**
     * Numeric channel id from the CHANNEL_ID meta-data; 0 when it is missing.
     */
    public static long getChannelId(Context context) {
        try {
            return Long.parseLong(ChannelHelper.getMetaData(context, "CHANNEL_ID").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isHorizontalAdLayout() {
        String channels = ChannelHelper.getMetaData(ApplicationManager.context, HORIZONTAL_AD_CHANNELS);
        return !TextUtils.isEmpty(channels) && channels.contains(getChannel());
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the ad title holds one of the blocked keywords.
     */
    public static boolean isFilteredTitle(String title, Context context) {
        return !TextUtils.isEmpty(title) && KeywordFilter.containsBlockedWord(title, context);
    }

    public static boolean isBlocked(String title, Context context) {
        return isFilteredTitle(title, context);
    }

    /**
     * Statutory days off of the first eight built-in festivals (New Year, Spring Festival, Lantern,
     * Labour Day, Dragon Boat, Qixi, Mid-Autumn, National Day).
     */
    private static final int[] HOLIDAY_DAYS_OFF = {1, 4, 0, 2, 1, 0, 1, 3};

    /**
     * The public holidays of this year and the next, by date.
     */
    public static ArrayList<NationalHolidayBean> getNationalHolidays(Context context) {
        ArrayList<NationalHolidayBean> list = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = year; y <= year + 1; y++) {
            for (int i = 0; i < 8; i++) {
                long[] date = festivalDate(i, y);
                NationalHolidayBean bean = new NationalHolidayBean();
                bean.y = (int) date[0];
                bean.m = (int) date[1];
                bean.d = (int) date[2];
                bean.name = UiUtils.FESTIVAL_NAMES[i];
                bean.dateStr = bean.m + "月" + bean.d + "日";
                bean.totalDays = HOLIDAY_DAYS_OFF[i];
                list.add(bean);
            }
        }
        Collections.sort(list, (a, b) -> (a.y * 10000 + a.m * 100 + a.d) - (b.y * 10000 + b.m * 100 + b.d));
        return list;
    }

    /**
     * Entry of a built-in festival (id from UiUtils.getFestivalId) in the given year; an empty
     * entry for an unknown id.
     */
    public static EcalendarNoticeLightBean getNoticeBean(Context context, int id, int year) {
        EcalendarNoticeLightBean bean = new EcalendarNoticeLightBean();
        int index = UiUtils.FESTIVAL_ID_BASE - id;
        if (index < 0 || index >= UiUtils.FESTIVAL_NAMES.length) {
            return bean;
        }
        int[] date = UiUtils.FESTIVAL_DATES[index];
        bean.id = id;
        bean.title = UiUtils.FESTIVAL_NAMES[index];
        bean.lineType = 2;
        bean.subCatId = 999;
        bean.cycle = 1;
        bean.isSolar = date[0];
        bean.year = year;
        bean.month = date[1];
        bean.date = date[2];
        bean.startYear = year;
        bean.startMonth = date[1];
        bean.startDate = date[2];
        return bean;
    }

    /**
     * The built-in festivals whose Gregorian date in the given year falls in the given month, as
     * yearly notices in their own calendar (day holds the day of the month).
     */
    public static List<EcalendarNoticeLightBean> getFestivalNotices(Context context, int year, int month) {
        List<EcalendarNoticeLightBean> list = new ArrayList<>();
        for (int i = 0; i < UiUtils.FESTIVAL_NAMES.length; i++) {
            if (festivalDate(i, year)[1] == month) {
                EcalendarNoticeLightBean bean = getNoticeBean(context, UiUtils.FESTIVAL_ID_BASE - i, year);
                bean.day = bean.date;
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Gregorian date of built-in festival i in the given year.
     */
    private static long[] festivalDate(int index, int year) {
        int[] date = UiUtils.FESTIVAL_DATES[index];
        if (date[0] == 1) {
            return new long[]{year, date[1], date[2]};
        }
        return new CnNongLiManager().nongliToGongli(year, date[1], date[2], false);
    }
}
