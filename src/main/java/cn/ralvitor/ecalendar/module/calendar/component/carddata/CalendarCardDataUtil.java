/*
 * Builds the data behind the calendar cards from JSON strings, local databases, settings and
 * cached weather, using static methods that keep no state of their own. The JSON parsers turn
 * activity lists and tool banners and items into beans. The other methods read singletons through
 * ApplicationManager.appContext. loadDailyContent writes today's chosen id and time back to
 * settings, so later calls on the same day reuse that id. getUpcomingEvents and getUpcomingNotices
 * drop dates before the current instant and return raw ArrayLists.
 */
package cn.ralvitor.ecalendar.module.calendar.component.carddata;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.DailyContentBean;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.ShichenInfoBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardActivityBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardToolsItemBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardTrendBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardWeatherBean;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherMoonBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CalendarTableDataManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.text.DateUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.AlmanacManager;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.ChannelUtils;
import cn.ralvitor.ecalendar.manager.LunarFormatter;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.gson.bean.NationalHolidayBean;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacConstants;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacHelper;
import cn.ralvitor.ecalendar.tools.life.LifeActivityBean;
import cn.ralvitor.ecalendar.tools.life.bean.LifeActivityListBean;
import cn.ralvitor.ecalendar.tools.record.NoticeItem;
import cn.ralvitor.ecalendar.tools.record.NoticeLoader;
import cn.ralvitor.ecalendar.tools.wongtaisin.DailyContentConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarCardDataUtil {


    /**
     * Returns null for empty input. Otherwise each activity_list entry becomes one
     * LifeActivityBean of type 9 holding the first element parsed from that entry.
     */
    public static CalendarCardActivityBean parseActivityBean(String data) {
        if (StringUtils.isEmpty(data))
            return null;
        CalendarCardActivityBean activityBean = null;
        try {
            JSONObject obj = new JSONObject(data);
            // Created only after the text parses as a JSON object, so unparseable text returns
            // null rather than an empty bean.
            activityBean = new CalendarCardActivityBean();
            JSONArray list = obj.optJSONArray("activity_list");
            // A missing activity_list gives zero iterations and an empty bean; if entry k fails,
            // entries before k are kept.
            int length = list != null ? list.length() : 0;
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = list.getJSONObject(i);
                LifeActivityBean activity = new LifeActivityBean();
                LifeActivityListBean activityListBean = new LifeActivityListBean();
                activityListBean.parse(jsonObject, true);
                activity.data = activityListBean.list.get(0);
                activity.type = 9;
                activityBean.getActivity_list().add(activity);
            }
        } catch (Exception e) {
            // malformed data: keep what was parsed so far
        }
        return activityBean;
    }


    /**
     * Picks a daily entry by id, fills a DailyContentBean from its row and records the id and the
     * current time in settings. Returns null when the row is not found.
     */
    public static DailyContentBean loadDailyContent() {
        SettingsManager2 manager = SettingsManager2.getInstance(ApplicationManager.appContext);
        long time = manager.getDailyContentTime();
        int id;
        // If the saved time falls on today, the saved id is reused. Otherwise a new id is drawn:
        // nextInt(100) is 0..99, so +1 gives 1..100.
        if (UiUtils.isToday(time)) {
            id = manager.getDailyContentId();
        } else {
            id = new Random().nextInt(100) + 1;
        }
        Cursor cursor = AlmanacManager.getInstance(ApplicationManager.appContext).queryDailyContent(id + "");
        DailyContentBean bean = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                bean = new DailyContentBean();
                // Columns 2 to 6 are number, level, title, poem and explanation, as the fortune
                // sticks read them; the card shows the poem's four parts with the title under them.
                bean.number = cursor.getString(2);
                bean.level = cursor.getString(3);
                bean.title = cursor.getString(4);
                bean.summary = bean.title;
                bean.content = cursor.getString(5);
                bean.explanation = cursor.getString(6);
                // Columns 7 to 16 fill details[0] to details[9] in order.
                bean.details[0] = cursor.getString(7);
                bean.details[1] = cursor.getString(8);
                bean.details[2] = cursor.getString(9);
                bean.details[3] = cursor.getString(10);
                bean.details[4] = cursor.getString(11);
                bean.details[5] = cursor.getString(12);
                bean.details[6] = cursor.getString(13);
                bean.details[7] = cursor.getString(14);
                bean.details[8] = cursor.getString(15);
                bean.details[9] = cursor.getString(16);
                bean.id = id;
                DailyContentConverter converter = DailyContentConverter.fromBean(bean);
                // Saved to the database only when a new id was drawn, so repeated loads on the
                // same day do not save it again.
                if (!UiUtils.isToday(time)) {
                    CalendarDbManager.getInstance(ApplicationManager.appContext).saveDailyContent(converter);
                }
                // Both the card and the daily keys get the same id and time, which makes the next
                // call today take the reuse branch.
                long currentTime = System.currentTimeMillis();
                manager.setCardContentId(id);
                manager.setCardContentTime(currentTime);
                manager.setDailyContentId(id);
                manager.setDailyContentTime(currentTime);
            }
            // Closed whether or not a row was found. With no row, nothing is stored, and the next
            // call draws a fresh id.
            cursor.close();
        }
        return bean;
    }

    /**
     * Returns null if either source is missing or the table has fewer than 8 rows. Otherwise it
     * returns 8 dated items sorted by date: up to 4 future holidays, table rows until 8 are held,
     * then basic table entries for any shortfall.
     */
    public static ArrayList getUpcomingEvents() {
        ArrayList<EcalendarTableDataBean> tableData = CalendarTableDataManager.getTableData();
        ArrayList<NationalHolidayBean> holidayBeans = ChannelUtils.getNationalHolidays(ApplicationManager.appContext);
        if (tableData == null || holidayBeans == null || tableData.size() < 8)
            return null;
        ArrayList basicActivityList = new ArrayList();
        Calendar c = Calendar.getInstance();
        // c keeps the current time of day after set(y, m, d), so an event dated today gets exactly
        // todayTime and counts as upcoming.
        long todayTime = c.getTimeInMillis();
        long eventTime = 0L;
        for (NationalHolidayBean holidayBean : holidayBeans) {
            c.set(holidayBean.y, holidayBean.m - 1, holidayBean.d);
            eventTime = c.getTimeInMillis();
            if (eventTime < todayTime) {
                continue;
            }
            if (basicActivityList.size() < 4) {
                basicActivityList.add(holidayBean);
            } else {
                // Stops scanning holidays once 4 are held, leaving at least 4 places for table
                // rows.
                break;
            }
        }
        for (int j = 0; j < tableData.size(); j++) {
            EcalendarTableDataBean tableDataBean = tableData.get(j);
            c.set(tableDataBean.year, tableDataBean.month - 1, tableDataBean.day);
            eventTime = c.getTimeInMillis();
            if (eventTime < todayTime) {
                continue;
            }
            if (basicActivityList.size() < 8) {
                basicActivityList.add(tableDataBean);
            } else {
                break;
            }
        }
        //表格数据和节假日用完，换标准活动表格数据
        ArrayList basicTableList = CalendarTableDataManager.getBasicTableData();
        if (basicActivityList.size() < 8 && basicTableList != null) {
            // Example: 3 holidays and 2 table rows give 5, so lastSize is 3 and basic entries 0 to
            // 2 are added without a date check.
            int lastSize = 8 - basicActivityList.size();
            for (int i = 0; i < lastSize; i++) {
                basicActivityList.add(basicTableList.get(i));
            }
        }
        // The comparator reuses c to turn each side into milliseconds. Elements of any other type
        // count as 0 and sort ahead of dated entries.
        Collections.sort(basicActivityList, (o1, o2) -> {
            long d1 = 0;
            long d2 = 0;
            if (o1 instanceof EcalendarTableDataBean) {
                EcalendarTableDataBean d = (EcalendarTableDataBean) o1;
                c.set(d.year, d.month - 1, d.day);
                d1 = c.getTimeInMillis();
            } else if (o1 instanceof NationalHolidayBean) {
                NationalHolidayBean d = (NationalHolidayBean) o1;
                c.set(d.y, d.m - 1, d.d);
                d1 = c.getTimeInMillis();
            }
            if (o2 instanceof EcalendarTableDataBean) {
                EcalendarTableDataBean d = (EcalendarTableDataBean) o2;
                c.set(d.year, d.month - 1, d.day);
                d2 = c.getTimeInMillis();
            } else if (o2 instanceof NationalHolidayBean) {
                NationalHolidayBean d = (NationalHolidayBean) o2;
                c.set(d.y, d.m - 1, d.d);
                d2 = c.getTimeInMillis();
            }
            return d1 > d2 ? 1 : -1;
        });
        return basicActivityList;
    }

    /**
     * Describes the current two-hour period of today. It gives the period's name and its
     * stem-branch pair with flag, clash text, a four-part day detail, and suitable and avoid
     * lists. An empty list is replaced by the R.string.zanwu text.
     */
    public static ShichenInfoBean getAlmanacDayInfo() {
        ShichenInfoBean info = new ShichenInfoBean();
        int index = LunarFormatter.getCurrentShichenIndex();
        Calendar c = Calendar.getInstance();
        String[] mTimeShichen = ApplicationManager.appContext.getResources().getStringArray(R.array.str_shichen_array);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        CnNongLiManager nongLiManager = new CnNongLiManager();
        // The list holds one entry per period; index picks the current one, where [0] is its
        // cyclical number and [1] its flag.
        int[] timeCyclicalArray = (int[]) nongLiManager.calDayTimeCyclical(year, month, day).get(index);
        long[] nongli = nongLiManager.calGongliToNongli(year, month, day);
        AlmanacManager almanacManager = AlmanacManager.getInstance(ApplicationManager.appContext);
        info.shichenName = mTimeShichen[index];
        // The stem and branch come from the same number mod 10 and mod 12. Example: 13 gives
        // TIAN_GAN[3] and DI_ZHI[1].
        info.ganZhi = AlmanacConstants.TIAN_GAN[timeCyclicalArray[0] % 10] + AlmanacConstants.DI_ZHI[timeCyclicalArray[0] % 12] + "\ue6c6";
        info.cyclicalFlag = timeCyclicalArray[1];
        info.chongSha = nongLiManager.calChongSha(timeCyclicalArray[0]);
        String[] temp = AlmanacHelper.getInstance().getDayDetail(timeCyclicalArray[0]).split("&");
        // Only the first four &-separated parts are joined, each followed by a space.
        info.detail = temp[0] + " " + temp[1] + " " + temp[2] + " " + temp[3] + " ";
        // nongli[5] and the period index select the entry; str[0] is the suitable list and str[1]
        // the avoid list.
        String[] str = almanacManager.getShichenYiJi((int) nongli[5], index);
        if (TextUtils.isEmpty(str[0]))
            info.suitable = ApplicationManager.appContext.getString(R.string.zanwu);
        else
            info.suitable = str[0];
        if (TextUtils.isEmpty(str[1]))
            info.avoid = ApplicationManager.appContext.getString(R.string.zanwu);
        else
            info.avoid = str[1];
        return info;
    }

    /**
     * Always returns a bean. It is left empty when no weather data is cached, and it holds today's
     * day only when the today index is within weatherDays.
     */
    public static CalendarCardWeatherBean getWeatherCardBean() {
        CalendarCardWeatherBean cardBean = new CalendarCardWeatherBean();
        WeatherBean bean = ApplicationManager.getInstance().getWeatherData();
        if (bean == null || bean.weatherDays == null) {
            return cardBean;
        }
        int index = bean.getTodayIndex();
        if (index >= 0 && index < bean.weatherDays.size()) {
            cardBean.weatherBean = bean.weatherDays.get(index);
        }
        // A todayMoon set on the bean takes priority. Otherwise the first moonList entry that
        // reports isToday is used.
        if (bean.todayMoon == null) {
            for (WeatherMoonBean moonBean : bean.moonList) {
                if (moonBean.isToday()) {
                    cardBean.weatherMoonBean = moonBean;
                    break;
                }
            }
        } else {
            cardBean.weatherMoonBean = bean.todayMoon;
        }
        return cardBean;
    }

    /**
     * Returns the whole weather bean with the days from today onward. Example: 7 days with today
     * at index 2 gives entries 2 to 6. An index of -1 keeps all 7.
     */
    public static CalendarCardTrendBean getWeatherTrendBean() {
        CalendarCardTrendBean cardTrendBean = new CalendarCardTrendBean();
        WeatherBean bean = ApplicationManager.getInstance().getWeatherData();
        if (bean == null || bean.weatherDays == null) {
            return cardTrendBean;
        }
        cardTrendBean.weatherBean = bean;
        cardTrendBean.weatherList = new ArrayList<>();
        int index = bean.getTodayIndex();
        if (index == -1)
            cardTrendBean.weatherList.addAll(bean.weatherDays);
        else
            cardTrendBean.weatherList.addAll(bean.weatherDays.subList(index, bean.weatherDays.size()));
        return cardTrendBean;
    }

    /**
     * Loads every notice and keeps subcategories 1003, 1004 and 1005 whose data is an
     * EcalendarNoticeLightBean. It works out each one's time and returns those at or after the
     * current instant.
     */
    public static ArrayList getUpcomingNotices() {
        Context context = ApplicationManager.appContext;
        ArrayList<NoticeItem> mNoticeRecordList = new ArrayList<>();
        ArrayList<EcalendarTableDataBean> noticeCountList = new ArrayList<>();
        ArrayList<EcalendarNoticeLightBean> list_notice = new ArrayList<>();
        ArrayList<EcalendarNoticeLightBean> mList = new ArrayList<>();
        NoticeLoader noticeLoader = new NoticeLoader(context);
        noticeLoader.loadNotices(mNoticeRecordList);
        if (!mNoticeRecordList.isEmpty()) {
            for (NoticeItem noticeItem : mNoticeRecordList) {
                if (noticeItem != null && noticeItem.data != null) {
                    if (noticeItem.data.subCategory == 1003 || noticeItem.data.subCategory == 1004 || noticeItem.data.subCategory == 1005) {
                        noticeCountList.add(noticeItem.data);
                    }
                }
            }
        }
        for (EcalendarTableDataBean temp : noticeCountList) {
            if (temp instanceof EcalendarNoticeLightBean) {
                EcalendarNoticeLightBean bean = (EcalendarNoticeLightBean) temp;
                list_notice.add(bean);
            }
        }

        int size = list_notice.size();
        for (int i = 0; i < size; i++) {
            EcalendarNoticeLightBean temp = list_notice.get(i);
            Calendar calendar = Calendar.getInstance();
            long time = 0;
            // Subcategory 1003 uses the notice fields. Gregorian dates are set directly; otherwise
            // nongliToGongli converts the lunar date first, and its month is 1-based like
            // noticeMonth, hence the -1.
            if (temp.subCategory == 1003) {
                if (temp.isGregorian == 1) {
                    // Seconds are set to 0, but the milliseconds stay from the moment the Calendar
                    // was made.
                    calendar.set(temp.noticeYear, temp.noticeMonth - 1, temp.noticeDay, temp.hour, temp.minute, 0);
                } else {
                    CnNongLiManager mCnNongLiManager = new CnNongLiManager();
                    long[] result = mCnNongLiManager.nongliToGongli(temp.noticeYear, temp.noticeMonth, temp.noticeDay, temp.isLeapMonth);
                    calendar.set((int) result[0], (int) result[1] - 1, (int) result[2], temp.hour, temp.minute, 0);
                }
                time = calendar.getTimeInMillis();
            } else if (temp.subCategory == 1004 || temp.subCategory == 1005) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                // Builds a "yyyy-MM-dd HH:mm" string from the date fields, without zero padding,
                // and parses it in the default locale.
                time = DateUtils.parseTime(temp.dateYear + "-" + temp.dateMonth + "-" + temp.dateDay + " " + temp.hour + ":" + temp.minute, sdf);
            }
            // An item whose time equals the current instant or later is kept; earlier ones are
            // dropped.
            if (time >= System.currentTimeMillis()) {
                mList.add(temp);
            }
        }

        return mList;
    }

    /**
     * Returns null for empty input. Otherwise it always returns a bean, which stays empty if the
     * text is not valid JSON.
     */
    public static CalendarCardToolsItemBean parseToolsItemBean(String data) {
        if (StringUtils.isEmpty(data))
            return null;
        CalendarCardToolsItemBean itemBean = new CalendarCardToolsItemBean();
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has("banner")) {
                JSONObject bannerObj = obj.optJSONObject("banner");
                if (bannerObj != null) {
                    AdItem bannerItem = new AdItem();
                    // The banner image URL is read from a "banner" key inside the banner object
                    // itself.
                    bannerItem.imageUrl = bannerObj.optString("banner", "");
                    bannerItem.innerType = bannerObj.optString("innerType", "");
                    bannerItem.returnType = bannerObj.optString("returnType", "");
                    bannerItem.actionUrl = bannerObj.optString("actionUrl", "");
                    // Missing ids default to -1. CalendarToolsAdapter.needsRedRemind creates no
                    // database manager for ids at or below 0.
                    bannerItem.id = bannerObj.optLong("id", -1);
                    itemBean.banner = bannerItem;
                }
            }
            if (obj.has("items")) {
                JSONArray itemsArray = obj.optJSONArray("items");
                List<AdItem> items = new ArrayList<>();
                if (itemsArray != null) {
                    for (int i = 0; i < itemsArray.length(); i++) {
                        AdItem item = new AdItem();
                        // An entry that is not an object throws and is caught below. Because items
                        // is assigned only after the loop, every item is lost in that case, while
                        // a banner already parsed is kept.
                        JSONObject itemObj = itemsArray.getJSONObject(i);
                        if (itemObj != null) {
                            item.id = itemObj.optLong("id", -1);
                            item.returnType = itemObj.optString("returnType", "");
                            item.innerType = itemObj.optString("innerType", "");
                            item.actionUrl = itemObj.optString("actionUrl", "");
                            item.icon = itemObj.optString("icon", "");
                            // Defaults to 0, which makes needsRedRemind return false when no
                            // stored record exists.
                            item.redRemindTime = itemObj.optLong("redRemindTime", 0);
                            item.title = itemObj.optString("title", "");
                            items.add(item);
                        }
                    }
                    itemBean.items = items;
                }
            }
        } catch (Exception e) {
            Logger.error("data parse error in calendar tools bean");
        }
        return itemBean;
    }
}
