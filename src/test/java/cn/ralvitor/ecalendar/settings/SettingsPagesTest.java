/*
 * Drives the settings pages through the shared driver and a local server. Each test starts a page
 * by intent, taps views by id name, and then checks the page on top, the texts it shows, what the
 * settings singletons hold and, where the page calls out, the requests the server saw. driver and
 * server come from AgreedServedApp. Tests that need an account call signIn first, and each stubs
 * the endpoints it expects before starting the page. The private helpers walk view trees for a
 * type or for shown text, URL-decode request bodies, scroll the day view and insert notes into the
 * calendar database.
 */
package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;

import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.OuterListView;
import cn.ralvitor.ecalendar.ShowNotSyncDataActivity;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherRainBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.module.life.ui.StarSeatActivity;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.system.ui.SettingActivity;
import cn.ralvitor.ecalendar.module.system.ui.SystemSettingActivity;
import cn.ralvitor.ecalendar.module.weather.ui.WeatherRainDetailActivity;
import cn.ralvitor.ecalendar.sync.MyBindingWXActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.life.LifePublishActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectLocalPicturesActivity;
import cn.ralvitor.ecalendar.tools.weather.ChooseCityActivity;

/**
 * The settings pages that the profile, the settings hub and the system settings open: city
 * picker, calendar and weather settings, unsynced records, bound WeChat, feedback and ring.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest extends AgreedServedApp {
    @Test
    public void theAddressPickerReturnsTheCityWithItsProvince() throws Exception {
        driver.signIn();
        // Stubbed before the page starts so the update sent after picking a city gets a success
        // status back.
        server.serve("/account/userinfo/update", "{\"status\":\"1000\"}");
        driver.start(new Intent(driver.app(), UserInfoSettingsActivity.class));
        driver.tap("ll_address");
        // Tapping the address row is expected to push the city picker on top of the settings page.
        assertTrue(driver.top() instanceof ChooseCityActivity);
        // a name that the list does not hold offers nothing
        driver.type("add_city_search", "巴黎");
        assertEquals(null, driver.find("add_city_item"));
        // A one-character prefix is enough to bring up a matching item; tapping the first one
        // closes the picker and hands the choice back.
        driver.type("add_city_search", "杭");
        driver.tap("add_city_item");
        assertTrue(driver.top() instanceof UserInfoSettingsActivity);
        // The label joins province and city with one space, the same string the sync manager
        // stores and the request sends.
        assertEquals("浙江 杭州", text("tv_address"));
        // The stored address is polled with waitFor since it may land after the label changes;
        // once it holds, the update request is looked for among all requests the server received.
        assertTrue(driver.waitFor(() -> "浙江 杭州".equals(SyncManager.getInstance(driver.app()).getAddress())));
        // The body is form-encoded, so it is decoded before the plain address text can be matched.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/account/userinfo/update")
                && decode(r.body).contains("address=浙江 杭州")));
    }

    /**
     * URL-decodes a request body as UTF-8; every Java runtime must support UTF-8, so the checked
     * exception is only rewrapped as unchecked to keep callers free of throws clauses.
     */
    private static String decode(String body) {
        try {
            return URLDecoder.decode(body, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void calendarSettingsTurnTheWeekAndTheDayCardToTheStarSign() {
        driver.start(new Intent(driver.app(), MainActivity.class));
        // The week header is judged by the order of its day labels in driver.texts(): by default
        // the label for Monday comes before the one for Sunday.
        assertTrue(driver.texts().indexOf("一") < driver.texts().indexOf("日"));
        showDayCard();
        // Before the star mode is chosen, the day card shows weather but no almanac image.
        assertTrue(driver.waitFor(() -> driver.find("cs_weather") != null));
        assertEquals(null, driver.find("life_almanac_img"));
        // System settings is started on top of the main page, so two back presses later the main
        // page is on top again with the new settings applied.
        driver.start(new Intent(driver.app(), SystemSettingActivity.class));
        driver.tap("text_settings_calendar");
        // Both choices take effect from the radio taps alone; no save button is pressed.
        driver.tap("rb_week_sunday");
        driver.tap("rb_mode_star");
        driver.back();
        driver.back();
        assertTrue(driver.top() instanceof MainActivity);
        // After returning, the order of the two labels is reversed.
        assertTrue(driver.texts().indexOf("日") < driver.texts().indexOf("一"));
        // the day card shows the star sign, which opens the star-sign calendar
        showDayCard();
        assertTrue(driver.waitFor(() -> driver.find("life_almanac_img") != null));
        ((View) driver.find("life_almanac_img").getParent()).performClick();
        driver.waitMs(50);
        assertTrue(driver.top() instanceof StarSeatActivity);
    }

    /** Scrolls the day view under the month to the day's almanac and weather card. */
    private void showDayCard() {
        // The first OuterListView in a depth-first walk of the top window is taken as the day
        // view.
        ListView dayView = (ListView) find(driver.top().getWindow().getDecorView(),
                OuterListView.class);
        // Selecting the position equal to the header count selects the first row after the
        // headers; the wait lets the list lay out before callers look for views in it.
        dayView.setSelection(dayView.getHeaderViewsCount());
        driver.waitMs(50);
    }

    @Test
    public void weatherSettingsStopTheRefreshAndPutThePictureBehindTheRain() throws Exception {
        // A real 40x30 JPEG is written into the app's files directory so the chosen background has
        // a decodable image and a file name to show.
        File picture = new File(driver.app().getFilesDir(), "sky.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        driver.start(new Intent(driver.app(), SystemSettingActivity.class));
        driver.tap("text_settings_weather");
        driver.tap("rb_refresh_off");
        // Turning refresh off stores an interval of zero.
        assertEquals(0L, SettingsManager.getInstance(driver.app()).getWeatherRefreshInterval());
        assertEquals("默认背景", text("tv_weather_bg"));
        driver.tap("btn_weather_bg_choose");
        Activity picker = driver.top();
        assertTrue(picker instanceof SelectLocalPicturesActivity);
        // The picker is finished by hand with the result it would return: a one-item list of paths
        // under the pictures key.
        picker.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("pictures",
                new ArrayList<>(Collections.singletonList(picture.getPath()))));
        picker.finish();
        driver.waitMs(50);
        // After the result, the label shows the file name only, not its path.
        assertEquals("sky.jpg", text("tv_weather_bg"));

        // The rain page reads the weather held by ApplicationManager, so a bean with an empty rain
        // info is set before it starts; its background image is then expected to have a drawable.
        WeatherBean weather = new WeatherBean();
        weather.rainInfo = new WeatherRainBean.RainInfo();
        ApplicationManager.getInstance().setWeatherBean(weather);
        driver.start(new Intent(driver.app(), WeatherRainDetailActivity.class));
        assertNotNull(((ImageView) driver.find("weather_rain_bg_img")).getDrawable());
    }

    /**
     * Inserts a note with only a title and returns its row id as an int; the sync test builds the
     * record's upload uuid from this id.
     */
    private int addNote(String title) {
        EcalendarTableDataBean note = new EcalendarTableDataBean();
        note.title = title;
        return (int) CalendarDbManager.getInstance(driver.app()).insert(note);
    }

    @Test
    public void aPartlyFailedSyncListsTheRecordsLeftToUpload() throws Exception {
        driver.signIn();
        int taken = addNote("Taken");
        addNote("Refused");
        // The upload uuid of a record is the post GUID followed by its row id, so the reply
        // acknowledges only the note called Taken and leaves Refused unsynced.
        String uuid = SettingsManager.getInstance(driver.app()).getPostGuid() + taken;
        server.serve("/sync/upload", "{\"status\":\"1000\",\"data\":[{\"uuid\":\"" + uuid + "\",\"sid\":\"s-1\"}]}");
        // Download and stats are stubbed with empty data so the sync and the profile page finish
        // without adding other records.
        server.serve("/sync/download", "{\"status\":\"1000\",\"data\":[]}");
        server.serve("/user/center/stats", "{\"status\":1000,\"data\":{}}");
        driver.start(new Intent(driver.app(), UserInfoCenterActivity.class));
        // Tapping the last-sync row starts a sync; the test then waits for the view link shown
        // after this partial upload.
        driver.tap("tv_last_time_syn");
        assertTrue(driver.waitFor(() -> driver.texts().contains("查看")));
        // The link may sit in a window other than the activity's, so every window is searched and
        // only a shown view with exactly that text is clicked, at most once.
        for (View window : driver.windows()) {
            TextView view = findText(window, "查看");
            if (view != null) {
                view.performClick();
                break;
            }
        }
        driver.waitMs(50);
        assertTrue(driver.top() instanceof ShowNotSyncDataActivity);
        assertTrue(driver.texts().contains("Refused"));
        assertFalse(driver.texts().contains("Taken"));
        // With one record left to upload, the empty-state view is absent.
        assertEquals(null, driver.find("tv_not_sync_empty"));
    }

    /**
     * Depth-first, pre-order search that returns v itself or the first descendant that is an
     * instance of type, or null when nothing in the tree is.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same walk as find, but it matches only a TextView whose whole text equals text and that
     * isShown, so copies in hidden views are skipped; text must not be null.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theBoundWeChatRowShowsTheBoundAccount() throws Exception {
        driver.signIn();
        // as a binding stores it
        SyncManager.getInstance(driver.app()).setWeixinBound(true);
        SyncManager.getInstance(driver.app()).setWeixinNickName("Wei");
        driver.start(new Intent(driver.app(), UserInfoSettingsActivity.class));
        driver.tap("layout_bind_weixin");
        assertTrue(driver.top() instanceof MyBindingWXActivity);
        // The binding page shows the nickname stored in SyncManager above.
        assertEquals("Wei", text("tv_wx_nick"));
    }

    @Test
    public void theFeedbackRowOpensTheFeedbackComposer() {
        driver.start(new Intent(driver.app(), SettingActivity.class));
        driver.tap("layout_feed");
        // The feedback row opens the publish composer, which is expected to show the feedback
        // title.
        assertTrue(driver.top() instanceof LifePublishActivity);
        assertTrue(driver.texts().contains("意见反馈"));
    }

    @Test
    public void theChosenRingShowsOnTheReminderSettings() throws Exception {
        // An empty file is enough, because only its path and the display name are stored as the
        // ring.
        File ring = new File(driver.app().getFilesDir(), "bell.ogg");
        assertTrue(ring.createNewFile());
        SettingsManager.getInstance(driver.app()).setRing(ring.getPath(), "bell");
        driver.start(new Intent(driver.app(), RemindSettingActivity.class));
        assertEquals("bell", text("tv_me_ring"));
        driver.tap("linearLayout_me_ring");
        assertTrue(driver.top() instanceof NewChooseRingActivity);
        // The first list found in the top window is the ring list; clicking position 0 picks the
        // default ring.
        ListView list = (ListView) find(driver.top().getWindow().getDecorView(),
                ListView.class);
        list.performItemClick(list.getChildAt(0), 0, 0);
        driver.waitMs(50);
        assertTrue(driver.top() instanceof RemindSettingActivity);
        assertEquals("默认", text("tv_me_ring"));
        // Picking the default clears the stored path and shows the default label.
        assertEquals("", SettingsManager.getInstance(driver.app()).getRingPath());
    }
}
