/*
 * Robolectric tests that start the app against the local server of the ServedApp base and read the
 * status bar notifications back from the shadowed NotificationManager. Each notification is looked
 * up by a fixed id: -90300 for the weekly one, -90600 for the almanac one and -90000 for the
 * weather one. Its RemoteViews content is applied into a real view tree, and the texts of known
 * view ids are compared. Setup serves the weather fixtures and sets the permission flag and the
 * privacy flag before any launch.
 */
package cn.ralvitor.ecalendar.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.server.LocalServer;
import cn.ralvitor.ecalendar.settings.WeatherNotificationSettingActivity;
import cn.ralvitor.ecalendar.weather.WeatherFixtures;

/**
 * The status bar notifications: the weekly calendar and the almanac ones, posted when the app
 * starts, and the weather one, posted from its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends ServedApp {
    /**
     * The system notification service, fetched in setUp and shadowed to inspect which
     * notifications are posted.
     */
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        WeatherFixtures.serve(server);
        SettingsManager2.getInstance(driver.app()).putBoolean("is_show_permission", true);
        // A start after the terms were agreed to.
        ApplicationManager.privacyAgreed = true;
        manager = (NotificationManager) driver.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Waits until a notification with this id is posted and fails the test if it never appears. It
     * then applies the notification's RemoteViews with a fresh FrameLayout as parent, so
     * findViewById works on the returned view. Each call inflates the latest posted version.
     */
    private View posted(int id) {
        assertTrue(driver.waitFor(() -> shadowOf(manager).getNotification(id) != null));
        Notification notification = shadowOf(manager).getNotification(id);
        return notification.contentView.apply(driver.app(), new FrameLayout(driver.app()));
    }

    /**
     * Reads the text of a TextView by id. It throws if the id is missing from that tree or is not
     * a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void weeklyNotificationShowsTheWeekWithTodaysReminder() {
        Calendar today = Calendar.getInstance();
        // A reminder dated today, inserted before launch so the first weekly notification already
        // includes it. Calendar months are 0-based, hence the +1.
        EcalendarTableDataBean reminder = new EcalendarTableDataBean();
        reminder.lineType = 5;
        reminder.subCatId = 1003;
        reminder.title = "妈妈生日";
        reminder.startYear = today.get(Calendar.YEAR);
        reminder.startMonth = today.get(Calendar.MONTH) + 1;
        reminder.startDay = today.get(Calendar.DATE);
        CalendarDbManager.getInstance(driver.app()).insert(reminder);

        driver.launch(null);
        View week = posted(-90300);
        int[] dates = {R.id.monDate_tv, R.id.tueDate_tv, R.id.wedDate_tv, R.id.thuDate_tv, R.id.friDate_tv,
                R.id.stuDate_tv, R.id.sunDate_tv};
        int[] lunar = {R.id.mon_lunarDate_tv, R.id.tue_lunarDate_tv, R.id.wed_lunarDate_tv, R.id.thu_lunarDate_tv,
                R.id.fri_lunarDate_tv, R.id.stu_lunarDate_tv, R.id.sun_lunarDate_tv};
        // Maps Calendar.DAY_OF_WEEK (Sunday = 1 to Saturday = 7) to a Monday-first column. Monday
        // gives (2+5)%7 = 0, Saturday gives 12%7 = 5, and Sunday gives 6%7 = 6.
        int cell = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(String.valueOf(today.get(Calendar.DATE)), text(week, dates[cell]));
        assertEquals("一", text(week, R.id.mon_tv));
        int[] todayMarks = {R.id.mon_iv, R.id.tue_iv, R.id.wed_iv, R.id.thu_iv, R.id.fri_iv, R.id.stu_iv, R.id.sun_iv};
        assertEquals(View.VISIBLE, week.findViewById(todayMarks[cell]).getVisibility());
        // Every day of the week must carry some lunar text, and today's lunar line carries the
        // reminder title instead, as the next assertion checks.
        for (int id : lunar) {
            assertTrue(text(week, id).length() > 0);
        }
        assertEquals("妈妈生日", text(week, lunar[cell]));

        // Switched off, the next refresh removes it.
        driver.app().getSharedPreferences("ECalendarPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("calendar_notification_on", false).apply();
        // Refresh is called directly instead of relaunching. apply() updates the in-memory
        // preferences at once, so this refresh already sees the switch off and removes id -90300.
        cn.ralvitor.ecalendar.module.main.component.notification.WeeklyNotificationManager.getInstance().refresh();
        assertNull(shadowOf(manager).getNotification(-90300));
    }

    @Test
    public void almanacNotificationShowsYiJiAndTheScoreOfTheProfile() {
        // Stores an almanac profile whose birth date is sent with the /almanac/fortune request, as
        // the request scan below confirms.
        SettingsManager2.getInstance(driver.app()).setAlmanacUserInfo(
                "{\"name\":\"张三\",\"gender\":1,\"calendarType\":1,\"birthDate\":\"19900315\"}");
        server.serve("/almanac/fortune", "{\"status\":1000,\"data\":{\"score\":88}}");
        driver.launch(null);
        View almanac = posted(-90600);
        assertTrue(text(almanac, R.id.tx_yi).length() > 0);
        assertTrue(text(almanac, R.id.tv_nongli_2).contains("年"));
        // The score arrives from the server after the first post, so the notification is re-read
        // until a later post shows 88.
        assertTrue(driver.waitFor(() -> "88".equals(text(posted(-90600), R.id.tv_score))));
        assertEquals(View.VISIBLE, posted(-90600).findViewById(R.id.ll_data).getVisibility());
        // Scans every request the local server recorded for the fortune call that carries the
        // profile's birth date.
        boolean asked = false;
        for (LocalServer.Request r : server.requests()) {
            asked |= r.path.equals("/almanac/fortune") && r.query.contains("birthDate=19900315");
        }
        assertTrue(asked);
    }

    @Test
    public void weatherNotificationShowsTheCurrentCity() {
        SettingsManager.getInstance(driver.app()).setCity("101010100", "北京");
        // The settings screen is started before the setting is switched on. updateNotification is
        // then called directly with empty strings and false, and the expected city is the one
        // stored by setCity.
        driver.start(new android.content.Intent(driver.app(), WeatherNotificationSettingActivity.class));
        SettingsManager.getInstance(driver.app()).setWeatherNotificationOn(true);
        cn.ralvitor.ecalendar.module.main.component.notification.WeatherNotification.getInstance()
                .updateNotification("", "", "", false);
        View weather = posted(-90000);
        assertEquals("北京", text(weather, R.id.city_tv));
        // Only checks that the first weather icon view exists, not which icon it shows.
        assertNotNull(weather.findViewById(R.id.weather_iv0));
    }
}
