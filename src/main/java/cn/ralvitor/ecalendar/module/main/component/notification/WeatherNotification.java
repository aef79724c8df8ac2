/*
 * Shows and refreshes one ongoing notification with the current weather, today's high and low, air
 * quality, a lunar date label, optional extra text and up to four forecast days, built from a
 * RemoteViews layout. The singleton's updateNotification is the entry point: if the
 * weather-notification setting is off it cancels the notification, otherwise it reads the saved
 * city and loads weather on an RxJava io thread. loadWeatherData picks fresh, refreshed or cached
 * data and reduces it to a WeatherInfo. buildNotification and fillForecast then fill the views on
 * the main thread and post the result under id -90000, the same id cancelNotification removes.
 */
package cn.ralvitor.ecalendar.module.main.component.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.LoadingView2;
import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.WeatherIcons;
import cn.ralvitor.ecalendar.common.channel.ChannelHelper;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.weather.WeatherManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.push.NotificationHelper;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 常驻天气通知栏
 */
public class WeatherNotification {
    /**
     * Lazily created in getInstance, so every caller shares one instance and therefore one
     * notification.
     */
    private static WeatherNotification instance;
    /**
     * These four arrays are parallel: position i in each holds the container, date text, icon and
     * temperature view ids of forecast slot i, and their length of 4 matches the loop bound in
     * fillForecast.
     */
    private int[] extraLayoutIds = {R.id.weather_extra_ly0, R.id.weather_extra_ly1, R.id.weather_extra_ly2, R.id.weather_extra_ly3};
    private int[] dateTextIds = {R.id.date_tv0, R.id.date_tv1, R.id.date_tv2, R.id.date_tv3};
    private int[] iconIds = {R.id.weather_iv0, R.id.weather_iv1, R.id.weather_iv2, R.id.weather_iv3};
    private int[] temperIconIds = {R.id.temper_iv0, R.id.temper_iv1, R.id.temper_iv2, R.id.temper_iv3};
    /**
     * Extra key put into the content intent, set to false there.
     */
    public static String KEY_IS_WEATHER_NOTICE = "isWeatherNotice";

    /**
     * Checks the field once without a lock and again inside the class lock, so two threads
     * arriving together still create only one instance.
     */
    public static WeatherNotification getInstance() {
        if (instance == null) {
            synchronized (WeatherNotification.class) {
                if (instance == null) {
                    instance = new WeatherNotification();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the lunar month and day, shown joined, any extra text for the other_content_tv view,
     * and whether to force a network refresh. Nothing is shown when the application context is not
     * yet set.
     */
    public void updateNotification(final String lunarMonth, final String lunarDay, final String otherContent, final boolean refresh) {
        if(ApplicationManager.context == null) return;
        if (!SettingsManager.getInstance(ApplicationManager.context).isWeatherNotificationOn()) {
            cancelNotification();
            return;
        }
        loadWeatherAsync(lunarMonth, lunarDay, otherContent, refresh);
    }

    private void loadWeatherAsync(final String lunarMonth, final String lunarDay, final String otherContent, final boolean refresh) {
        if(ApplicationManager.context == null) return;
        // Both city values are read here, on the calling thread, so the background load and the
        // later view building use the same pair.
        try {
            final String cityName = SettingsManager.getInstance(ApplicationManager.context).getCityName();
            final String cityCode = SettingsManager.getInstance(ApplicationManager.context).getCityKey();
            // Emits exactly one WeatherInfo through onNext and never calls onCompleted; an
            // unchecked exception from loadWeatherData reaches onError instead.
            Observable.create((Observable.OnSubscribe<WeatherInfo>) subscriber -> {
                WeatherInfo weatherBean = loadWeatherData(cityName, cityCode, refresh);
                subscriber.onNext(weatherBean);
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<WeatherInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        // Failures are only logged; the notification already showing stays as it
                        // was.
                        @Override
                        public void onError(Throwable e) {
                            Logger.error(e.getMessage());
                        }

                        @Override
                        public void onNext(WeatherInfo weatherInfo) {
                            onWeatherLoaded(weatherInfo);
                        }

                        // Catches exceptions from building the views so a bad field logs an error
                        // instead of escaping into the Rx main-thread callback.
                        public void onWeatherLoaded(WeatherInfo weatherInfo) {
                            try {
                                buildNotification(lunarMonth, lunarDay, otherContent, cityName, cityCode, weatherInfo);
                            } catch (Exception e) {
                                Logger.error(e.getMessage());
                            }
                        }
                    });

        } catch (OutOfMemoryError e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Runs on the main thread after loading. The setting is checked again because it may have been
     * switched off while data was loading, and in that case the notification is cancelled rather
     * than posted.
     */
    private void buildNotification(String lunarMonth, String lunarDay, String otherContent, String cityName,
                                   String cityCode, WeatherInfo weatherInfo) {
        if(ApplicationManager.context == null) return;
        if (!SettingsManager.getInstance(ApplicationManager.context).isWeatherNotificationOn()) {
            cancelNotification();
            return;
        }
        String romChannel = ChannelHelper.getChannel(ApplicationManager.context);
        boolean hwNotificationShow = SettingsManager2.getInstance(ApplicationManager.context).getBoolean("hw_notification_show", false);
        // isHuaWei chooses both the layout resource and whether the small icon is the app icon or
        // the current weather icon.
        boolean isHuaWei = StringUtils.isEqual(romChannel, "") && !hwNotificationShow;
        RemoteViews remoteViews = new RemoteViews(ApplicationManager.context.getPackageName(), isHuaWei ? R.layout.notification_weather_huawei : R.layout.notification);
        boolean extraSpace = SettingsManager.getInstance(ApplicationManager.context).isWeatherForecastShown();
        // Uses the "channel_notice_bar_weather" channel, so the way the system treats this
        // notification follows that channel's settings.
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(ApplicationManager.context, "channel_notice_bar_weather")
                .setSmallIcon(isHuaWei ? R.drawable.icon : weatherInfo.smallIconRes)
                .setContentTitle("").setContentText("\u4e2d\u534e\u4e07\u5e74\u5386\u5929\u6c14\u901a\u77e5\u680f");
        // Ongoing with low priority, so it stays in the shade and cannot be swiped away; only
        // cancelNotification removes it.
        builder.setOngoing(true);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setGroup("cn.ralvitor.ecalendar Weather notification");
        builder.setContent(remoteViews);
        builder.setPriority(Notification.PRIORITY_LOW);
        if (isHuaWei) builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setCustomContentView(remoteViews);
        builder.setCustomBigContentView(remoteViews);
        // The same RemoteViews object serves as both the collapsed and the expanded view, so every
        // later change to remoteViews affects both.
        builder.setColor(0xffffffff);
        // Forecast slots are filled before the city check below, so they are set even when the
        // current-weather area is hidden.
        fillForecast(remoteViews, weatherInfo);
        Intent intent = new Intent(ApplicationManager.context, ECalendar.class);
        intent.putExtra(LoadingView2.startActivityWhenFinishKey, 1);
        intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, "weather_notification_name");
        // The fixed action together with FLAG_UPDATE_CURRENT and request code 0 means each rebuild
        // reuses one PendingIntent and only replaces its extras.
        intent.putExtra(KEY_IS_WEATHER_NOTICE, false);
        intent.setAction("notification_weather");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent mainContent = PendingIntent.getActivity(ApplicationManager.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(mainContent);
        // The whole forecast row is shown or hidden by the forecast setting, whatever fillForecast
        // did with the single slots.
        remoteViews.setViewVisibility(R.id.layout_weather_extra, extraSpace ? View.VISIBLE : View.GONE);
        // Current weather is shown only when both city name and code are saved; otherwise
        // linearLayout2 is hidden and linearLayout6 is shown in its place.
        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityCode)) {
            remoteViews.setViewVisibility(R.id.linearLayout2, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.linearLayout6, View.GONE);
            remoteViews.setImageViewResource(R.id.imageView1, weatherInfo.iconRes);
            int color = UiUtils.getNotificationTextColor();
            // Text colors are overridden only when the helper returns something other than -100;
            // otherwise the layout's own colors stay.
            if (color != -100) {
                remoteViews.setTextColor(R.id.temper_tv, color);
                remoteViews.setTextColor(R.id.nongli_tv, color);
                remoteViews.setTextColor(R.id.city_tv, color);
                remoteViews.setTextColor(R.id.weather_tv, color);
                remoteViews.setTextColor(R.id.temper_day_tv, color);
                remoteViews.setTextColor(R.id.other_content_tv, color);
                remoteViews.setTextColor(R.id.textView6, color);
            }
            // Shows "high/low" only when a low value exists; an empty low leaves the day range
            // blank even if a high is known.
            remoteViews.setTextViewText(R.id.temper_day_tv, TextUtils.isEmpty(weatherInfo.lowTemp) ? "" : weatherInfo.highTemp + "/" + weatherInfo.lowTemp + "");
            remoteViews.setTextViewText(R.id.city_tv, cityName);
            remoteViews.setTextViewText(R.id.weather_tv, weatherInfo.weatherText);
            remoteViews.setTextViewText(R.id.temper_tv, weatherInfo.currentTemp + "");
            // INVISIBLE, not GONE, keeps the lunar label's space in the row when month or day is
            // missing; its text is still set below.
            if (TextUtils.isEmpty(lunarMonth) || TextUtils.isEmpty(lunarDay)) {
                remoteViews.setViewVisibility(R.id.nongli_tv, View.INVISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.nongli_tv, View.VISIBLE);
            }
            remoteViews.setTextViewText(R.id.nongli_tv, lunarMonth + lunarDay);
            DisplayMetrics outMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) ApplicationManager.context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(outMetrics);
                int widthpx = outMetrics.widthPixels;
                // Screens at most 480 pixels wide get a fixed 14dip lunar label.
                if (widthpx <= 480) {
                    // setTextViewTextSize exists only from API 16 (JELLY_BEAN), so older versions
                    // call TextView.setTextSize through setFloat, which takes the size in scaled
                    // pixels.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        remoteViews.setTextViewTextSize(R.id.nongli_tv, TypedValue.COMPLEX_UNIT_DIP, 14);
                    } else {
                        remoteViews.setFloat(R.id.nongli_tv, "setTextSize", 14f);
                    }
                }
            }

            if (TextUtils.isEmpty(otherContent)) {
                remoteViews.setViewVisibility(R.id.other_content_tv, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.other_content_tv, View.VISIBLE);
                remoteViews.setTextViewText(R.id.other_content_tv, otherContent.trim());
                // Tapping the extra text opens the activity through a separate intent that asks
                // for tab 1.
                remoteViews.setOnClickPendingIntent(R.id.other_content_tv, buildTabIntent());
            }

            if (TextUtils.isEmpty(weatherInfo.airQuality)) {
                remoteViews.setViewVisibility(R.id.ll_air, View.GONE);
            } else {
                // airQuality is built as the numeric value followed by its name, so dropping as
                // many leading characters as there are digits leaves the name: "85Good" gives
                // numberStr "85" and shows "Good".
                Pattern pt = Pattern.compile("[^0-9]");
                Matcher mat = pt.matcher(weatherInfo.airQuality);
                String numberStr = mat.replaceAll("").trim();
                remoteViews.setTextViewText(R.id.airStr_tv, weatherInfo.airQuality.substring(numberStr.length()));
                remoteViews.setViewVisibility(R.id.ll_air, View.VISIBLE);
            }

            // With an air-quality record the number and its color badge are set from its value;
            // without one only the number's text color can change, and only for a positive color
            // value.
            if(weatherInfo.weatherBean.airQuality != null){
                remoteViews.setImageViewResource(R.id.air_color, WeatherIcons.getAirColorRes(weatherInfo.weatherBean.airQuality.value));
                remoteViews.setTextViewText(R.id.airNum_tv,weatherInfo.weatherBean.airQuality.value);
            }else if(color > 0){
                remoteViews.setTextColor(R.id.airNum_tv, color);
            }
        } else {
            remoteViews.setViewVisibility(R.id.linearLayout2, View.GONE);
            remoteViews.setViewVisibility(R.id.linearLayout6, View.VISIBLE);
        }
        // Posting under the same id replaces the previous notification instead of adding a second
        // one.
        NotificationHelper.show(ApplicationManager.context, -90000, builder.build());
    }

    /**
     * Fills the four forecast slots from the day after today, hiding any slot whose day is past
     * the end of dailyList.
     */
    private void fillForecast(RemoteViews remoteViews, WeatherInfo weatherInfo) {
        if(ApplicationManager.context == null) return;
        String[] zhouXAll = ApplicationManager.context.getResources().getStringArray(R.array.zhouX);
        //for 预测
        int color = UiUtils.getNotificationTextColor();
        int weatherLogo;
        // Today's position in dailyList comes from the bean, so slot i shows entry index + i + 1.
        // With today at 2 and five entries, slots 0 and 1 show entries 3 and 4, and slots 2 and 3
        // are hidden.
        int index = weatherInfo.weatherBean.getTodayIndex();
        for (int i = 0; i < 4; i++) {
            int extraLyId = extraLayoutIds[i];
            int dateTvId = dateTextIds[i];
            int iconTvId = iconIds[i];
            int temperTvId = temperIconIds[i];

            int dayIndex = index + i + 1;
            if (dayIndex < weatherInfo.weatherBean.dailyList.size()) {
                DailyWeather daily = weatherInfo.weatherBean.dailyList.get(dayIndex);
                // The first slot is always labelled with the tomorrow string; later slots get a
                // weekday name worked out from the entry's date.
                if(i == 0) {
                    remoteViews.setTextViewText(dateTvId, ApplicationManager.context.getResources().getString(R.string.tomorrow));
                }else {
                    remoteViews.setTextViewText(dateTvId, weekdayOf(zhouXAll, daily.date));
                }
                remoteViews.setTextViewText(temperTvId, daily.high + "/"
                        + daily.low.replace("", "").replace("", "") + "");
                if (color != -100) {
                    remoteViews.setTextColor(dateTvId, color);
                    remoteViews.setTextColor(temperTvId, color);
                }
                // Forecast icons always use the daytime variant, since the third argument is true.
                weatherLogo = WeatherIcons.getIconIndex(daily.dayIconCode, daily.dayWeather, true);
                remoteViews.setImageViewResource(iconTvId, WeatherIcons.ICONS[weatherLogo]);
                remoteViews.setViewVisibility(extraLyId, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(extraLyId, View.GONE);
            }
        }

    }

    /**
     * Uses the same id as the post in buildNotification, so the ongoing notification is removed.
     */
    private void cancelNotification() {
        if(ApplicationManager.context == null) return;
        NotificationHelper.cancel(ApplicationManager.context, -90000);
    }

    /**
     * Synchronized, so updates started close together load one after another on the io threads. It
     * always returns a WeatherInfo, never null; fields it cannot fill keep the defaults of
     * WeatherInfo.
     */
    private synchronized WeatherInfo loadWeatherData(String cityName, String cityCode, boolean refresh) {
        if(ApplicationManager.context == null) return createEmptyWeather();
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(cityCode)) return createEmptyWeather();
        WeatherInfo weatherInfo = new WeatherInfo();
        try {
            // With a network, refresh chooses a forced refresh over the manager's normal fetch;
            // without one only the cache for this city code is read.
            if (UiUtils.isNetworkAvailable(ApplicationManager.context)) {
                if(refresh){
                    weatherInfo.weatherBean = WeatherManager.refreshWeather(ApplicationManager.context, cityName, cityCode);
                }else {
                    weatherInfo.weatherBean = WeatherManager.getWeather(ApplicationManager.context, cityName, cityCode);
                }
            } else {
                weatherInfo.weatherBean = WeatherManager.getCachedWeather(ApplicationManager.context, cityCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result or a nonzero errorCode falls back to the cache, and if that is null too an
        // empty bean is used, so later code can dereference weatherBean.
        if(weatherInfo.weatherBean == null || weatherInfo.weatherBean.errorCode != 0) weatherInfo.weatherBean = WeatherManager.getCachedWeather(ApplicationManager.context, cityCode);
        if(weatherInfo.weatherBean == null) weatherInfo.weatherBean = new WeatherBean();
        try {
            // Exceptions while reading the bean are caught below, so any fields set before the
            // failure are kept and the rest stay at their defaults.
            int length = weatherInfo.weatherBean.dailyList.size();
            if (length > 0) {
                int index = weatherInfo.weatherBean.getTodayIndex();
                // An empty list shows the update_fail text; a list that doesn't reach today's
                // index shows the noData text; both use the weather_no icon.
                if (index < length) {
                    int iconIndex;
                    DailyWeather daily = weatherInfo.weatherBean.dailyList.get(index);
                    boolean isDay = UiUtils.isDaytime(daily);
                    // The live condition text and icon are preferred; when that text is empty the
                    // day or night forecast for today is used, depending on UiUtils.isDaytime.
                    if (!TextUtils.isEmpty(weatherInfo.weatherBean.currentText)) {//当前天气况描述可能为空
                        iconIndex = WeatherIcons.getIconIndex(weatherInfo.weatherBean.currentIconCode, weatherInfo.weatherBean.currentText, isDay);
                        weatherInfo.weatherText = weatherInfo.weatherBean.currentText;
                    } else if (isDay) {
                        iconIndex = WeatherIcons.getIconIndex(daily.dayIconCode, daily.dayWeather, UiUtils.useDayIcon(daily));
                        weatherInfo.weatherText = daily.dayWeather;
                    } else {
                        iconIndex = WeatherIcons.getIconIndex(daily.nightIconCode, daily.nightWeather, false);
                        weatherInfo.weatherText = daily.nightWeather;
                    }

                    // The status-bar icon and the large icon in the layout use the same resource.
                    weatherInfo.smallIconRes = WeatherIcons.ICONS[iconIndex];
                    weatherInfo.iconRes = WeatherIcons.ICONS[iconIndex];
                    weatherInfo.highTemp = daily.high;
                    weatherInfo.lowTemp = daily.low.replace("", "").replace("", "");
                    if(weatherInfo.weatherBean.airQuality != null){
                        weatherInfo.airQuality = weatherInfo.weatherBean.airQuality.value + WeatherIcons.getAirQualityName(ApplicationManager.context, weatherInfo.weatherBean.airQuality.value);
                    }
                    weatherInfo.currentTemp = weatherInfo.weatherBean.currentTemp;

                    // clamp the current temperature into today's high/low range
                    try {
                        // Keeps the shown temperature within today's range: current 30 with high
                        // 28 shows 28, and current 5 with low 8 shows 8. Low is parsed only when
                        // current is not above high. If any value isn't an integer, the raw
                        // currentTemp stays.
                        int currentTmp = Integer.parseInt(weatherInfo.weatherBean.currentTemp);
                        int highTmp = Integer.parseInt(weatherInfo.highTemp);
                        if (currentTmp > highTmp) {
                            currentTmp = highTmp;
                        } else {
                            int lowTmp = Integer.parseInt(weatherInfo.lowTemp);
                            if (currentTmp < lowTmp) {
                                currentTmp = lowTmp;
                            }
                        }
                        weatherInfo.currentTemp = "" + currentTmp;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    weatherInfo.smallIconRes = R.drawable.weather_no;
                    weatherInfo.iconRes = R.drawable.weather_no;
                    weatherInfo.weatherText = ApplicationManager.context.getString(R.string.noData);
                }
            } else {
                weatherInfo.smallIconRes = R.drawable.weather_no;
                weatherInfo.iconRes = R.drawable.weather_no;
                weatherInfo.weatherText = ApplicationManager.context.getString(R.string.update_fail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weatherInfo;
    }

    /**
     * Used when there is no context or no saved city; the empty bean lets buildNotification read
     * weatherBean without a null check.
     */
    private WeatherInfo createEmptyWeather() {
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.weatherBean = new WeatherBean();
        return weatherInfo;
    }

    /**
     * Opens the main activity and asks it for tab 1 through two extras.
     */
    private PendingIntent buildTabIntent() {
        Intent intent = new Intent(ApplicationManager.context, ECalendar.class);
        intent.putExtra("currentTabPosition", 1);
        intent.putExtra("jumpToTab", 1);
        // A time-based action makes each intent differ under Intent.filterEquals, so getActivity
        // with request code 0 creates a new PendingIntent instead of reusing an earlier one with
        // old extras.
        intent.setAction("notification" + System.currentTimeMillis());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent mainContent = PendingIntent.getActivity(ApplicationManager.context, 0, intent, 0);
        return mainContent;
    }

    /**
     * Expects date as a yyyymmdd integer and returns the matching entry of zhouXAll, or an empty
     * string for an empty or non-numeric date.
     */
    private String weekdayOf(String[] zhouXAll, String date) {
        if (TextUtils.isEmpty(date)) return "";
        try {
            int mDate = Integer.parseInt(date);
            Calendar calendar = Calendar.getInstance();
            // Division by 10000 keeps the year; subtracting it and dividing by 100 gives the
            // month; what remains is the day. The month is lowered by one because Calendar months
            // start at 0.
            int year = mDate / 10000;
            int month = (mDate - year * 10000) / 100;
            int day = mDate - year * 10000 - month * 100;
            calendar.set(year, month - 1, day);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index 0 is Sunday and 6 is
            // Saturday; the array must start with Sunday.
            return zhouXAll[(calendar.get(Calendar.DAY_OF_WEEK) - 1) % 7];
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Holds the values shown for the current weather. The defaults, the weather_no icon and empty
     * strings, remain whenever loading stops early, so the views always get non-null text.
     */
    private class WeatherInfo {
        private int smallIconRes = R.drawable.weather_no;
        private int iconRes = R.drawable.weather_no;
        private String highTemp = "", lowTemp = "", weatherText = "", currentTemp = "";
        private WeatherBean weatherBean = null;
        private String airQuality = "";
    }
}
