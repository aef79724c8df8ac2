/*
 * Robolectric tests of the settings pages, opened by explicit intent against the local server,
 * covering sign-out, update checks, cache clearing, duplicate birthdays, reminder switches, the
 * about page, the user centre and sign-in. tapText and findText click a dialog button by its
 * visible text, searching the driver's windows view by view; findList finds a dialog's ListView
 * the same way. addBirthday inserts birthday rows with a fixed date whose sid is either a server
 * id or empty, and the tests then count rows through CalendarDbManager queries.
 */
package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ListDialog;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.module.system.ui.SettingActivity;
import cn.ralvitor.ecalendar.module.system.ui.SystemSettingActivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.update.UpdatePrefs;

/**
 * M2, M3, M4 and the sign-in: the settings pages as the app opens them, on the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AgreedServedApp {
    /** Taps the topmost visible view that shows this text, as a finger on it would. */
    private void tapText(String text) {
        // Windows are searched in the order the driver lists them, and the first match is clicked.
        for (View window : driver.windows()) {
            View v = findText(window, text);
            if (v != null) {
                v.performClick();
                // The short wait lets the click's work run before the caller checks its result.
                driver.waitMs(100);
                return;
            }
        }
        // Throwing here makes a missing button fail the test at the tap, not at a later assertion.
        throw new AssertionError("no view shows " + text);
    }

    private static View findText(View v, String text) {
        // An invisible view hides its whole subtree, so none of its children can match.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must match exactly; a view whose text only contains the string is not taken.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth-first search: the first match in child order wins.
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void addBirthday(String title, String sid) {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = title;
        bean.sid = sid;
        // catId -4 is the value that queryByCatId(-4) is called with in the tests below; the date
        // is fixed at 7 May 1990 for every row.
        bean.catId = -4;
        bean.lineType = 2;
        bean.startYear = 1990;
        bean.startMonth = 5;
        bean.startDay = 7;
        CalendarDbManager.getInstance(driver.app()).insert(bean);
    }

    @Test
    public void logoutFromTheSettingsForgetsTheAccountAndItsRecordsAndOpensTheSignIn() throws Exception {
        driver.signIn();
        addBirthday("Synced", "s9");
        addBirthday("Local", "");
        driver.start(new Intent(driver.app(), SettingActivity.class));
        driver.tap("text_logout");
        // The confirmation names the signed-in account's phone number.
        assertTrue(driver.texts().contains("13800000000（日历账号），确定退出登录吗？"));
        tapText("继续");
        assertTrue(driver.waitFor(() -> driver.top() instanceof RegistAndLoginActivity));
        assertFalse(AccountManager2.isLoggedIn(driver.app()));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/account/logout")));
        // the account's records (those the server has) go; what was never synced stays
        assertEquals(-1, CalendarDbManager.getInstance(driver.app()).queryIdBySid("s9"));
        Cursor c = CalendarDbManager.getInstance(driver.app()).queryByCatId(-4);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void systemSettingsOfferANewerVersionAndSayWhenTheCheckFails() {
        driver.start(new Intent(driver.app(), SystemSettingActivity.class));
        // No reply is served for "/update/check" yet, so the first check fails and the page offers
        // a retry.
        driver.tap("et_checkUpdate");
        assertTrue(driver.waitFor(() -> driver.texts().contains("检查更新失败，是否重试？")));
        tapText("取消");

        // Once a reply with a newer version is served, the same tap must show its name and store
        // it in UpdatePrefs.
        server.serve("/update/check", "{\"status\":1000,\"data\":{\"versionCode\":99,\"versionName\":\"9.9\","
                + "\"desc\":\"新功能\",\"url\":\"http://127.0.0.1/app.apk\"}}");
        driver.tap("et_checkUpdate");
        assertTrue(driver.waitFor(() -> driver.texts().contains("发现新版本 9.9")));
        assertEquals("9.9", UpdatePrefs.getInstance(driver.app()).getNewVersion());
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolders() throws Exception {
        File cached = new File(AppConstants.CACHE_DIR, "old.png");
        // createNewFile returns true only if the file did not exist, so the cache really holds
        // this file before it is cleared.
        assertTrue(cached.createNewFile());
        driver.start(new Intent(driver.app(), SystemSettingActivity.class));
        driver.tap("linearLayout_settings_clear_cache");
        tapText("确定");
        assertTrue(driver.waitFor(() -> !cached.exists()));
        assertTrue(driver.waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void duplicateBirthdaysAreRemovedOnceAndSyncedOnesMarkedDeleted() {
        addBirthday("Mum", "");
        addBirthday("Mum", "");
        addBirthday("Dad", "s1");
        // Two unsynced copies of "Mum" and two copies of "Dad" that each have a sid, giving four
        // rows in all.
        addBirthday("Dad", "s2");
        driver.start(new Intent(driver.app(), AccountAndDataActivity.class));
        driver.tap("linearLayout_import_birthday");
        ListDialog list = (ListDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView items = (android.widget.ListView) findList(list.getWindow().getDecorView());
        // Clicks the list item at position 1, which leads to the confirmation tapped next.
        items.performItemClick(items.getChildAt(1), 1, 1);
        driver.waitMs(100);
        tapText("确定");
        // One copy of each name counts, so the toast reports 2.
        assertTrue(driver.waitFor(() -> "已删除2条重复的生日".equals(ShadowToast.getTextOfLatestToast())));
        Cursor c = CalendarDbManager.getInstance(driver.app()).queryByCatId(-4);
        // Of four rows, two are counted: one "Mum" copy is gone and the flagged "Dad" copy is not
        // counted by this query.
        assertEquals(2, c.getCount());
        c.close();
        // the copy that the server knows stays, flagged deleted (7), for the sync to remove it there
        c = CalendarDbManager.getInstance(driver.app()).queryUnsyncedData();
        int dadFlagged = 0;
        while (c.moveToNext()) {
            // Column 6 is compared with the title and column 2 with the flag 7; only rows with
            // both count.
            dadFlagged += "Dad".equals(c.getString(6)) && c.getInt(2) == 7 ? 1 : 0;
        }
        c.close();
        assertEquals(1, dadFlagged);
    }

    /**
     * Depth-first, like findText, returning the first ListView found in child order or null.
     */
    private static View findList(View v) {
        if (v instanceof android.widget.ListView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void reminderSettingsFromTheSystemSettingsAreStored() {
        driver.start(new Intent(driver.app(), SystemSettingActivity.class));
        driver.tap("text_settings_ring");
        assertTrue(driver.top() instanceof RemindSettingActivity);
        // The current value is read first, so the test holds whether type 1 starts on or off: one
        // tap must invert it.
        boolean before = SettingsManager2.getInstance(driver.app()).isPushTypeOn(1);
        driver.tap("ll_life");
        assertEquals(!before, SettingsManager2.getInstance(driver.app()).isPushTypeOn(1));
    }

    @Test
    public void fiveQuickTapsOnTheLogoShowTheAppInfo() throws Exception {
        driver.signIn();
        driver.start(new Intent(driver.app(), SettingActivity.class));
        driver.tap("text_about_us");
        // Four taps are one short of what opens the info, so no "信息" text may show yet.
        for (int i = 0; i < 4; i++) {
            driver.tap("imageView2");
        }
        assertFalse(driver.texts().contains("信息"));
        driver.tap("imageView2");
        // The fifth tap shows the info with the signed-in account's UID.
        assertTrue(driver.texts().stream().anyMatch(t -> t.contains("UID:10001")));
        assertNotNull(driver.find("ll_check"));
    }

    @Test
    public void notebookLockAsksToSignInFirst() {
        driver.start(new Intent(driver.app(), AccountAndDataActivity.class));
        driver.tap("settings_note_book_txt");
        // Without a sign-in, the lock entry only tells the user to sign in first.
        assertTrue(driver.texts().contains("登录后才能设置记事本锁"));
    }

    @Test
    public void userCentreShowsTheCountsAndTheBusiestHours() throws Exception {
        driver.signIn();
        // In timeStats, hour 14 has 7 against hour 9's 5, so the page must name 14-15 as the
        // busiest hours.
        server.serve("/user/center/stats", "{\"status\":1000,\"data\":{\"timeIndex\":\"80\",\"timeDesc\":\"本周\","
                + "\"timeOrder\":\"60%\",\"sumTime\":30,\"timeStats\":{\"9\":5,\"14\":7},"
                + "\"ugcStats\":{\"NOTE\":3,\"EVENT\":1,\"FESTIVAL\":2,\"TODO\":0,\"ALERT\":4}}}");
        driver.start(new Intent(driver.app(), UserInfoCenterActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("闹钟类")));
        assertTrue(driver.texts().contains("Ann"));
        assertTrue(driver.texts().contains("14-15点"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/user/center/stats")
                && ("&" + r.query + "&" + r.body + "&").contains("&acctk=key&")));

        // the sync runs in SynService, bound by the page, which shows its result
        server.serve("/sync/upload", "{\"status\":\"1000\",\"data\":[]}");
        server.serve("/sync/download", "{\"status\":\"1000\",\"data\":[]}");
        driver.tap("tv_last_time_syn");
        // The result shows as text starting with "上次同步：" once the sync finishes.
        assertTrue(driver.waitFor(() -> driver.texts().stream().anyMatch(t -> t.startsWith("上次同步："))));
    }

    @Test
    public void signInWithAPasswordStoresTheAccountAndAWrongCodeIsRefused() {
        // A refusing reply: its "desc" text is shown as the toast and the account stays signed
        // out.
        server.serve("/account/login", "{\"status\":\"1003\",\"desc\":\"验证码错误\"}");
        driver.start(new Intent(driver.app(), RegistAndLoginActivity.class));
        driver.tap("tv_switch_mode");
        driver.type("et_phone", "13800000000");
        driver.type("et_password", "0000");
        driver.tap("btn_login");
        assertTrue(driver.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AccountManager2.isLoggedIn(driver.app()));

        // The second reply signs in, and its nickname "Ann" must be stored.
        server.serve("/account/login", "{\"status\":\"1000\",\"data\":{\"uid\":\"10001\",\"acctk\":\"key\","
                + "\"username\":\"13800000000\",\"nick\":\"Ann\"}}");
        driver.tap("tv_switch_mode");
        driver.type("et_password", "secret");
        driver.tap("btn_login");
        assertTrue(driver.waitFor(() -> AccountManager2.isLoggedIn(driver.app())));
        // the account is stored before the page hears the answer: the page closes on it
        assertTrue(driver.waitFor(() -> !(driver.top() instanceof RegistAndLoginActivity)));
        assertEquals("Ann", SyncManager.getInstance(driver.app()).getNickName());
        // The form body must carry the typed password.
        assertTrue(server.requests().stream().anyMatch(r -> r.body.contains("password=secret")));
    }
}
