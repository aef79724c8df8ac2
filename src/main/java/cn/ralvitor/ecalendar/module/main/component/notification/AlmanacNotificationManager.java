/*
 * Keeps an ongoing almanac notification in line with the user's setting: show either cancels it or
 * fetches a birth-chart detail on an Rx io thread and builds the notification on the main thread.
 * Every notification built here shows today's lunar date, the cyclical year, month and day, and
 * the yi/ji lists from AlmanacManager. The fetched detail only decides whether the score block or
 * the no-data block is visible. Each method reads ApplicationManager.appContext and returns early
 * when it is null. Showing and cancelling share notification id -90600, so a later call replaces
 * or removes the earlier notification.
 */
package cn.ralvitor.ecalendar.module.main.component.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.LoadingView2;
import cn.ralvitor.ecalendar.bean.AlmanacDetail;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.channel.ChannelHelper;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.weather.AlmanacDataLoader;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.AlmanacManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.push.NotificationHelper;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacUserInfo;

import java.util.Calendar;
import java.util.Hashtable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlmanacNotificationManager {

    private static AlmanacNotificationManager instance;

    /**
     * Lazily created singleton. The second null check inside the lock stops two threads that both
     * passed the first check from each creating an instance.
     */
    public static AlmanacNotificationManager getInstance() {
        if (instance == null) {
            synchronized (AlmanacNotificationManager.class) {
                if (instance == null) {
                    instance = new AlmanacNotificationManager();
                }
            }
        }

        return instance;
    }

    /**
     * When the almanac notification setting is off, this removes any notification already posted
     * under the shared id; otherwise it starts the asynchronous load-and-show.
     */
    public void show() {
        if (ApplicationManager.appContext == null) {
            return;
        }

        if (!SettingsManager.getInstance(ApplicationManager.appContext).isAlmanacNotificationEnabled()) {
            cancelNotification();
        } else {
            loadAndShow();
        }
    }

    private void loadAndShow() {
        if (ApplicationManager.appContext == null) {
            return;
        }

        try {
            // fetchBirthChart may hit the network, so it runs on the io scheduler, and its result
            // (possibly null) is delivered on the main thread, where showNotification builds the
            // RemoteViews. Only onNext is emitted, and a null detail still produces a
            // notification, with the no-data block shown.
            Observable.create(new Observable.OnSubscribe<AlmanacDetail>() {
                @Override
                public void call(Subscriber<? super AlmanacDetail> subscriber) {
                    AlmanacDetail detail = AlmanacNotificationManager.this.fetchBirthChart();

                    subscriber.onNext(detail);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AlmanacDetail>() {
                @Override
                public void onCompleted() {
                }

                //发生异常，错误输出
                @Override
                public void onError(Throwable e) {
                    Logger.error(e.getMessage());
                }

                //返回结果集
                @Override
                public void onNext(AlmanacDetail detail) {
                    handleDetail(detail);
                }

                // Exceptions while building or posting the notification are logged here, so they
                // never reach onError.
                public void handleDetail(AlmanacDetail detail) {
                    try {
                        AlmanacNotificationManager.this.showNotification(detail);
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError raised while setting up the subscription is logged rather than
            // propagated.
            Logger.error(e.getMessage());
        }
    }

    public void showNotification(AlmanacDetail detail) {
        if (ApplicationManager.appContext == null) {
            return;
        }

        int cururentPostion = UiUtils.getNotificationTextColor(SettingsManager.getInstance(ApplicationManager.appContext).getNotificationColorPosition());
        String channel = ChannelHelper.getChannel(ApplicationManager.appContext);
        boolean shownHw = SettingsManager2.getInstance(ApplicationManager.appContext).getBoolean("hw_notification_show", false);
        // The Huawei variant, with its own icon, layout and decorated style, is used only on the
        // huawei channel while the hw_notification_show flag is still false.
        boolean showHw = StringUtils.equals(channel, "huawei") && !shownHw;
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(ApplicationManager.appContext, "channel_notice_bar_huang_li")
                .setSmallIcon(showHw ? R.drawable.icon : R.drawable.icon_notification_huangli)
                .setContentTitle("中华万年历")
                .setContentText("中华万年历黄历通知栏");
        // Ongoing, low priority and public visibility keep the notification pinned, quiet and
        // fully visible on the lock screen.
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setGroup("cn.ralvitor.ecalendar Almanac notification");
        Intent nlIntent = new Intent(ApplicationManager.appContext, ECalendar.class);
        nlIntent.putExtra(LoadingView2.startActivityWhenFinishKey, 12);
        nlIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, "almanac_notification_name");
        // A unique action on each build makes this intent differ from earlier ones, so
        // PendingIntent does not match and reuse an older one, and FLAG_UPDATE_CURRENT carries
        // these extras.
        nlIntent.setAction(System.currentTimeMillis() + "");
        builder.setContentIntent(PendingIntent.getActivity(ApplicationManager.appContext, 0, nlIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        RemoteViews notificationViews = new RemoteViews(ApplicationManager.appContext.getPackageName(), showHw ? R.layout.notification_huangli_huawei : R.layout.layout_almanac_notification);

        if (showHw) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }

        builder.setContent(notificationViews);
        // The same RemoteViews serve as both the normal and the expanded content, so both show the
        // same data.
        builder.setCustomBigContentView(notificationViews);

        // When the colour lookup returns -100, the text colours are left as the layout defines
        // them.
        if (cururentPostion != -100) {
            notificationViews.setTextColor(R.id.tv_nongli_2, cururentPostion);
            notificationViews.setTextColor(R.id.text, cururentPostion);
            notificationViews.setTextColor(R.id.today, cururentPostion);
            notificationViews.setTextColor(R.id.tx_yi, cururentPostion);
            notificationViews.setTextColor(R.id.tx_ji, cururentPostion);
        }

        CnNongLiManager mCnNongLi = new CnNongLiManager();
        Calendar c = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, hence
        // the +1: March comes back as 2 and is sent as 3.
        long[] nongLiDate = mCnNongLi.calGongliToNongli(c.get(1), c.get(2) + 1, c.get(5));
        // Indexes 3, 4 and 5 of the lunar result go through cyclicalm, each gets its year, month
        // or day suffix string, and the three parts are joined by two spaces.
        StringBuffer year_sb = (new StringBuffer()).append(mCnNongLi.cyclicalm((int) nongLiDate[3]) + ApplicationManager.appContext.getString(R.string.str_year)).append("  ").append(mCnNongLi.cyclicalm((int) nongLiDate[4]) + ApplicationManager.appContext.getString(R.string.str_month)).append("  ").append(mCnNongLi.cyclicalm((int) nongLiDate[5]) + ApplicationManager.appContext.getString(R.string.str_day));
        // Index 6 equal to 1 prefixes the R.string.run text. Indexes 1 and 2 are one-based, so a
        // month value of 3 reads lunarMonth[2].
        notificationViews.setTextViewText(R.id.tv_nongli, "" + (nongLiDate[6] == 1L ? ApplicationManager.appContext.getString(R.string.run) : "") + CnNongLiManager.lunarMonth[(int) nongLiDate[1] - 1] + CnNongLiManager.lunarDate[(int) nongLiDate[2] - 1]);
        notificationViews.setTextViewText(R.id.tv_nongli_2, year_sb.toString());
        // The yi/ji lookup uses the cyclical month and day (indexes 4 and 5). A result with other
        // than two elements, or a blank element, falls back to the zanwu string.
        String[] yiJiStr = AlmanacManager.getInstance(ApplicationManager.appContext).getYiJi((int) nongLiDate[4], (int) nongLiDate[5]);
        String yiText;
        String jiText;
        if (yiJiStr.length == 2) {
            yiText = yiJiStr[0].trim().equals("") ? ApplicationManager.appContext.getString(R.string.zanwu) : yiJiStr[0];
            jiText = yiJiStr[1].trim().equals("") ? ApplicationManager.appContext.getString(R.string.zanwu) : yiJiStr[1];
        } else {
            yiText = ApplicationManager.appContext.getString(R.string.zanwu);
            jiText = ApplicationManager.appContext.getString(R.string.zanwu);
        }

        notificationViews.setTextViewText(R.id.tx_yi, yiText);
        notificationViews.setTextViewText(R.id.tx_ji, jiText);


        // A detail without data, including a null one from fetchBirthChart, hides the score block
        // and shows the no-data block.
        if (detail != null && detail.data != null) {
            notificationViews.setViewVisibility(R.id.ll_no_data, View.GONE);
            notificationViews.setViewVisibility(R.id.ll_data, View.VISIBLE);
            notificationViews.setTextViewText(R.id.tv_score, detail.data.score + "");
        } else {
            notificationViews.setViewVisibility(R.id.ll_no_data, View.VISIBLE);
            notificationViews.setViewVisibility(R.id.ll_data, View.GONE);
        }

        // Clicking fl_layout opens tab 1. Its own request code keeps it apart from the content
        // intent.
        Intent intent = new Intent(ApplicationManager.appContext, ECalendar.class);
        intent.setAction(System.currentTimeMillis() + "");
        intent.putExtra("tabId", 1);
        intent.putExtra(LoadingView2.startActivityWhenFinishKey, 12);
        intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, "almanac_notification_name");
        notificationViews.setOnClickPendingIntent(R.id.fl_layout, PendingIntent.getActivity(ApplicationManager.appContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Posted under -90600, the same id cancelNotification removes, so each call replaces the
        // previous notification.
        NotificationHelper.notify(ApplicationManager.appContext, -90600, builder.build());
    }

    /**
     * Runs on the io thread. Returns null when there is no context, no stored user-info JSON, or a
     * missing name, gender, calendar type or birth date; gender and calendar type use -1 for
     * unset. Otherwise it tries, in order, loadCached(true), a network load that must report
     * status 1000, and loadCached(false).
     */
    private AlmanacDetail fetchBirthChart() {
        if (ApplicationManager.appContext == null) {
            return null;
        }

        AlmanacUserInfo userInfo = new AlmanacUserInfo();
        AlmanacDataLoader mapLoader = new AlmanacDataLoader(ApplicationManager.appContext);
        String userInfoJson = SettingsManager2.getInstance(ApplicationManager.appContext).getAlmanacUserInfo();
        if (StringUtils.isEmpty(userInfoJson)) {
            return null;
        }

        userInfo.parse(userInfoJson);
        if (TextUtils.isEmpty(userInfo.name) || userInfo.gender == -1 || userInfo.calendarType == -1 || TextUtils.isEmpty(userInfo.birthDate)) {
            return null;
        }

        int year = 0;
        int month = 0;
        int day = 0;
        // When parseDate returns null, year, month and day stay 0. They are only used for the
        // lunar-to-solar conversion below.
        int[] birthChartTime = UiUtils.parseDate(userInfo.birthDate);
        if (birthChartTime != null) {
            year = birthChartTime[0];
            month = birthChartTime[1];
            day = birthChartTime[2];
        }

        // A detail from this cache skips the request entirely, so the network is only used when
        // this returns nothing.
        AlmanacDetail cacheDetail = mapLoader.loadCached(true);
        if (cacheDetail != null) {
            return cacheDetail;
        }

        AlmanacDetail netDetail = null;
        AlmanacDetail result;
        try {
            Hashtable table = new Hashtable<>();
            table.put("name", userInfo.name);
            table.put("gender", userInfo.gender + "");
            // calendarType 1 sends the stored date unchanged. Any other type is treated as lunar
            // and converted first.
            if (userInfo.calendarType == 1) {
                table.put("birthDate", userInfo.birthDate);
            } else {
                // 农历生日转为公历
                CnNongLiManager nongLiManager = new CnNongLiManager();
                long[] lunarDay = nongLiManager.nongliToGongli(year, month, day, false);

                int solarMonth = (int) lunarDay[1];
                int solarDay = (int) lunarDay[2];
                // Built as the solar year followed by padZero of the month and of the day. For
                // example, year 1990, month 3 and day 7 give 1990, then padZero(3), then
                // padZero(7).
                table.put("birthDate", lunarDay[0] + UiUtils.padZero(solarMonth) + UiUtils.padZero(solarDay));
            }

            // An empty birth time, or the value -1, is sent as 0000.
            if (!TextUtils.isEmpty(userInfo.birthTime) && !TextUtils.equals(userInfo.birthTime, "-1")) {
                table.put("birthTime", userInfo.birthTime);
            } else {
                table.put("birthTime", "0000");
            }

            netDetail = mapLoader.load(table);
            // Only status 1000 counts as success. Otherwise the loadCached(false) result is tried,
            // and null is returned when that is also empty.
            if (netDetail != null && netDetail.status == 1000) {
                return netDetail;
            }

            AlmanacDetail oldDetail = mapLoader.loadCached(false);
            if (oldDetail != null) {
                return oldDetail;
            }

            result = oldDetail;
        } catch (Exception e) {
            // Any exception returns whatever the network load produced so far, which is null if
            // the failure came before or during the load.
            return netDetail;
        }

        return result;
    }

    /**
     * Removes the notification posted by showNotification through the shared id -90600.
     */
    private void cancelNotification() {
        if (ApplicationManager.appContext == null) {
            return;
        }

        NotificationHelper.cancel(ApplicationManager.appContext, -90600);
    }
}
