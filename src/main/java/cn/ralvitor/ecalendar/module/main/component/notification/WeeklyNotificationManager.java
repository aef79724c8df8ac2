/*
 * Shows, or removes, an ongoing notification with one column for each day of the current week,
 * giving the Gregorian day, a lunar or festival label, a holiday badge and a highlight on today.
 * refresh checks the user's setting and either cancels the notification or calls loadAndShow.
 * loadAndShow reads today's date and the week and festival resource arrays on the calling thread,
 * then asks ApplicationManager.loadWeekDays for the week on an io thread. Each result is handed to
 * showNotification on the main thread, which fills a RemoteViews layout. Posting and cancelling
 * both use id -90300, so each post replaces the one before.
 */
package cn.ralvitor.ecalendar.module.main.component.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.channel.ChannelHelper;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.push.NotificationHelper;
import cn.ralvitor.ecalendar.tools.notice.NoticeTextMapper;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 每周通知栏
 */
public class WeeklyNotificationManager {

    /**
     * Created lazily by getInstance with a double-checked lock and kept for the life of the
     * process.
     */
    private static WeeklyNotificationManager instance;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance. It
     * is passed on to loadWeekDays and handles messages only as the base class does.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static WeeklyNotificationManager getInstance() {
        if (instance == null) {
            synchronized (WeeklyNotificationManager.class) {
                if (instance == null) {
                    instance = new WeeklyNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Entry point: calling it again after the setting changes either re-posts the notification
     * with fresh days or removes it.
     */
    public void refresh() {
        // Until the application context is set, this and the other methods return without doing
        // anything.
        if (ApplicationManager.context == null) {
            return;
        }

        SettingsManager settingsManager = SettingsManager.getInstance(ApplicationManager.context);
        if (!settingsManager.isCalendarNotificationEnabled()) {
            cancel();
        } else {
            loadAndShow();
        }
    }

    /**
     * load data
     */
    private void loadAndShow() {
        // Today's date and the resource arrays are read here, before the async work, and captured
        // as finals for the callbacks below.
        if (ApplicationManager.context == null) {
            return;
        }

        Calendar d = Calendar.getInstance();
        final int showDate, showMonth, showYear;
        showDate = d.get(Calendar.DATE);
        // Calendar.MONTH counts from zero, so one is added to pass a month in the range 1 to 12.
        showMonth = d.get(Calendar.MONTH) + 1;
        showYear = d.get(Calendar.YEAR);

        final String[] weekArray = ApplicationManager.context.getResources().getStringArray(R.array.week);

        final ArrayList<String> importantFestivalList = new ArrayList<>();
        String[] mImportantFestivals = ApplicationManager.context.getResources().getStringArray(R.array.important_festivals);
        for (String mCurImportantFestivals : mImportantFestivals) {
            importantFestivalList.add(mCurImportantFestivals);
        }

        // This try only covers building and subscribing the chain. Failures inside the io work
        // reach onError instead.
        try {
            Observable.create(new Observable.OnSubscribe<ArrayList<CalendarDayBean>>() {
                @Override
                public void call(final Subscriber<? super ArrayList<CalendarDayBean>> subscriber) {
                    ApplicationManager.loadWeekDays(ApplicationManager.context, showYear, showMonth, showDate, new ApplicationManager.WeekDaysCallback() {
                        @Override
                        public void onResult(ArrayList<CalendarDayBean> calendarDays, boolean isLoadFinish) {
                            // Each callback result is forwarded whether or not isLoadFinish is
                            // set, so handleDays, and with it the notification, can run more than
                            // once for a single refresh.
                            subscriber.onNext(calendarDays);
                        }
                    }, handler);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger.error(e.getMessage());
                }

                @Override
                public void onNext(Object o) {
                    handleDays((ArrayList<CalendarDayBean>) o);
                }

                private void handleDays(ArrayList<CalendarDayBean> calendarDays) {
                    try {
                        // A null or empty list leaves any notification already posted unchanged.
                        if (calendarDays == null || calendarDays.isEmpty()) return;

                        showNotification(showDate, weekArray, importantFestivalList, calendarDays);
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                }
            });

        } catch (OutOfMemoryError error) {
            Logger.error(error.getMessage());
        }

    }

    private void showNotification(int todayDate, String[] weekArray, ArrayList<String> importantFestivalList, ArrayList<CalendarDayBean> calendarDays) {
        if (ApplicationManager.context == null) {
            return;
        }

        String manufacturer = ChannelHelper.getChannel(ApplicationManager.context);
        // Two conditions together pick the alternate layout and the fixed small icon: the channel
        // string must match the literal below, and the hw_notification_show setting must be false
        // (its default).
        boolean isHuaweiNotificationExpanded = SettingsManager2.getInstance(ApplicationManager.context).getBoolean("hw_notification_show", false);
        boolean isHuawei = StringUtils.equals(manufacturer, "huawei")
                && !isHuaweiNotificationExpanded;

        NotificationCompat.Builder builder = NotificationHelper.createBuilder(ApplicationManager.context, "channel_notice_bar_calendar")
                .setSmallIcon(isHuawei ? R.drawable.icon : getSmallIcon(todayDate))
                .setContentTitle("中华万年历")
                .setContentText("中华万年历日历通知栏");
        // Ongoing, so the user cannot swipe the notification away. It goes only through cancel.
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        //分组＋＋
        String WEEKLY_NOTIFICATION_GROUP = "cn.ralvitor.ecalendar Weekly notification";
        builder.setGroup(WEEKLY_NOTIFICATION_GROUP);
        Intent notifIntent = new Intent();
        notifIntent.setClass(ApplicationManager.context, ECalendar.class);
        notifIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, "calendar_notification_name");
        notifIntent.putExtra("notification", true);
        notifIntent.setAction("notification_weekly");
        notifIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces
        // its extras. The action set above is part of that match.
        PendingIntent contentIntent = PendingIntent.getActivity(ApplicationManager.context, 0, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);

        // With the alternate layout, DecoratedCustomViewStyle lets the system draw its own header
        // around the custom content.
        RemoteViews contentView = new RemoteViews(ApplicationManager.context.getPackageName(), isHuawei ? R.layout.notification_calendar_huawei : R.layout.notification_new);
        if (isHuawei) {
            NotificationCompat.DecoratedCustomViewStyle style = new NotificationCompat.DecoratedCustomViewStyle();
            builder.setStyle(style);
        }
        builder.setContent(contentView);

        //星期
        int[] WEEK_TV = new int[]{R.id.mon_tv, R.id.tue_tv, R.id.wed_tv, R.id.thu_tv, R.id.fri_tv, R.id.stu_tv, R.id.sun_tv};
        //阳历日
        int[] MONTH_TV = new int[]{R.id.monDate_tv, R.id.tueDate_tv, R.id.wedDate_tv, R.id.thuDate_tv,
                R.id.friDate_tv, R.id.stuDate_tv, R.id.sunDate_tv};

        //阴历日
        int[] LUNAR_DATE_TV = new int[]{R.id.mon_lunarDate_tv, R.id.tue_lunarDate_tv, R.id.wed_lunarDate_tv,
                R.id.thu_lunarDate_tv, R.id.fri_lunarDate_tv, R.id.stu_lunarDate_tv, R.id.sun_lunarDate_tv};

        //今日IMAGEVIEW
        int[] TODAY_IV = new int[]{R.id.mon_iv, R.id.tue_iv, R.id.wed_iv, R.id.thu_iv, R.id.fri_iv, R.id.stu_iv, R.id.sun_iv};

        //休假IMAGEVIEW
        int[] HOLIDAY_IV = new int[]{R.id.mon_iv1, R.id.tue_iv1, R.id.wed_iv1, R.id.thu_iv1,
                R.id.fri_iv1, R.id.stu_iv1, R.id.sun_iv1};

        SettingsManager settingsManager = SettingsManager.getInstance(ApplicationManager.context);
        int themeTextColor = UiUtils.getNotificationTextColor(settingsManager.getNotificationColorPosition());//用来改变界面字体颜色
        final int SPECIAL_COLOR = ApplicationManager.context.getResources().getColor(R.color.color_bd4545);
        // Entry i of calendarDays fills column i of the seven-slot id arrays above, so the list
        // must hold at most seven days.
        for (int i = 0, size = calendarDays.size(); i < size; i++) {
            CalendarDayBean bean = calendarDays.get(i);

            // -100 means no theme text color
            if (themeTextColor != -100) {
                contentView.setTextColor(WEEK_TV[i], themeTextColor);
            }
            contentView.setTextViewText(WEEK_TV[i], weekArray[bean.weekDay]);
            contentView.setTextViewText(MONTH_TV[i], Integer.toString(bean.day));//阳历日
            // holidayType 1 shows the work-day badge and 0 shows the holiday badge. Any other
            // value hides the badge so no stale image shows through.
            if (bean.holidayType == 1) {
                contentView.setInt(HOLIDAY_IV[i], "setVisibility", View.VISIBLE);
                contentView.setImageViewResource(HOLIDAY_IV[i], R.drawable.date_work);
            } else if (bean.holidayType == 0) {
                contentView.setInt(HOLIDAY_IV[i], "setVisibility", View.VISIBLE);
                contentView.setImageViewResource(HOLIDAY_IV[i], R.drawable.date_holiday);
            } else {
                contentView.setInt(HOLIDAY_IV[i], "setVisibility", View.INVISIBLE);
            }
            // Today is found by day-of-month alone. Today is drawn in white over its background
            // shape, and weekDay values 0 and 6 use the special color.
            if (bean.day == todayDate) {
                contentView.setTextColor(MONTH_TV[i], ApplicationManager.context.getResources().getColor(R.color.white));
            } else if (bean.weekDay == 0 || bean.weekDay == 6) {
                contentView.setTextColor(MONTH_TV[i], SPECIAL_COLOR);
            } else {
                if (themeTextColor != -100) {
                    contentView.setTextColor(MONTH_TV[i], themeTextColor);
                }
            }
            // 处理日期背景
            if (bean.day == todayDate) {
                contentView.setImageViewResource(TODAY_IV[i], R.drawable.shape_weekly_today);
                contentView.setInt(TODAY_IV[i], "setVisibility", View.VISIBLE);
            } else {
                contentView.setInt(TODAY_IV[i], "setVisibility", View.INVISIBLE);
            }

            // 阴历日
            String solarDay = null;
            // 999 is the starting value of the category. It stays 999 when there is no festival
            // JSON, or when getInt fails after the title was read.
            int jieri = 999;
            JSONObject jSLD = bean.getFestivalJson(false);
            try {
                if (jSLD != null) {
                    solarDay = jSLD.getString("title");
                    jieri = jSLD.getInt("sub_catid");
                    // Only titles longer than four characters are looked up for a shorter display
                    // name.
                    if (solarDay.length() > 4 && NoticeTextMapper.shortNames.containsKey(solarDay)) {
                        solarDay = NoticeTextMapper.shortNames.get(solarDay);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int textColor;

            // The first matching branch wins. An important festival, then bean.festival, then a
            // JSON title with category 999, then any category other than 998, all use the special
            // color. Next comes the solar term in the theme color, then a title with category 998.
            // Example: a title with category 998 on a solar-term day shows the solar term, not the
            // title.
            if (importantFestivalList.contains(solarDay)) {// 重要节假日颜色特殊化
                textColor = SPECIAL_COLOR;
            } else if (!TextUtils.isEmpty(bean.festival)) {
                textColor = SPECIAL_COLOR;
                solarDay = bean.festival;
            } else if (jieri == 999 && !TextUtils.isEmpty(solarDay)) {
                textColor = SPECIAL_COLOR;
            } else if ((!TextUtils.isEmpty(solarDay)) && jieri != 998 && jieri != 999) {
                textColor = SPECIAL_COLOR;
            } else if (!TextUtils.isEmpty(bean.solarTerm)) {
                textColor = themeTextColor;
                solarDay = bean.solarTerm;
            } else if (jieri == 998 && !TextUtils.isEmpty(solarDay)) {
                textColor = SPECIAL_COLOR;
            } else {
                textColor = themeTextColor;
                // With no label, lunar day 1 shows the lunar month name and every other day shows
                // the lunar day name.
                solarDay = bean.lunarDay == 1 ? bean.lunarMonthName : bean.lunarDayName;
            }
            // 今天用白色
            if (bean.day == todayDate) {
                textColor = ApplicationManager.context.getResources().getColor(R.color.white);
            }
            // When textColor is still the theme's -100 value, the layout's own color is left in
            // place.
            if (textColor != -100) {
                contentView.setTextColor(LUNAR_DATE_TV[i], textColor);
            }
            contentView.setTextViewText(LUNAR_DATE_TV[i], solarDay);
        }

        // Builds and posts under -90300, the same id that cancel removes.
        NotificationHelper.notify(ApplicationManager.context, -90300, builder.build());

    }

    private void cancel() {
        if (ApplicationManager.context == null) {
            return;
        }
        NotificationHelper.cancel(ApplicationManager.context, -90300);
    }

    private int getSmallIcon(int day) {
        int[] drawable = new int[]{
                R.drawable.notif_small_icon_1, R.drawable.notif_small_icon_2, R.drawable.notif_small_icon_3,
                R.drawable.notif_small_icon_4, R.drawable.notif_small_icon_5, R.drawable.notif_small_icon_6,
                R.drawable.notif_small_icon_7, R.drawable.notif_small_icon_8, R.drawable.notif_small_icon_9,
                R.drawable.notif_small_icon_10, R.drawable.notif_small_icon_11, R.drawable.notif_small_icon_12,
                R.drawable.notif_small_icon_13, R.drawable.notif_small_icon_14, R.drawable.notif_small_icon_15,
                R.drawable.notif_small_icon_16, R.drawable.notif_small_icon_17, R.drawable.notif_small_icon_18,
                R.drawable.notif_small_icon_19, R.drawable.notif_small_icon_20, R.drawable.notif_small_icon_21,
                R.drawable.notif_small_icon_22, R.drawable.notif_small_icon_23, R.drawable.notif_small_icon_24,
                R.drawable.notif_small_icon_25, R.drawable.notif_small_icon_26, R.drawable.notif_small_icon_27,
                R.drawable.notif_small_icon_28, R.drawable.notif_small_icon_29, R.drawable.notif_small_icon_30,
                R.drawable.notif_small_icon_31
        };
        // Day 15 maps to index 14, which is notif_small_icon_15. Days above 31 fall back to the
        // last icon, and DATE from Calendar is never below 1.
        return day > 31 ? drawable[30] : drawable[day - 1];
    }
}
