/*
 * Robolectric tests of the profile editor, record sync, the keep-alive job with the account's
 * sync, and the WeChat callback activity, driven through the inherited driver and local server.
 * Sync tests insert rows with CalendarDbManager, serve replies for "/sync/upload" and
 * "/sync/download", and then inspect either the database or the recorded request bodies, which are
 * form-encoded (a space shows as "+", JSON quotes as "%22"). The WeChat test calls
 * WXEntryActivity.onResp directly with SDK response objects, in place of the WeChat app.
 */
package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.manager.BirthdaySyncManager;
import cn.ralvitor.ecalendar.tools.share.ShareUtils;
import cn.ralvitor.ecalendar.tools.wheel.WheelDatePicker;
import cn.ralvitor.ecalendar.wxapi.WXEntryActivity;

/**
 * M4 profile editor, S9 sync and keep-alive (the job and the account's sync), S10 the WeChat callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSyncWeChatTest extends AgreedServedApp {
    @Test
    public void nicknameIsSavedThroughTheServerAndATooLongOneRefused() throws Exception {
        driver.signIn();
        server.serve("/account/userinfo/update", "{\"status\":\"1000\"}");
        // This reply's nickname overwrites whatever name is stored locally, which the first wait
        // relies on.
        server.serve("/account/userinfo", "{\"status\":\"1000\",\"data\":{\"nick\":\"Annie\"}}");
        driver.start(new Intent(driver.app(), UserInfoSettingsActivity.class));
        // the page first reads the profile from the server: its nickname replaces the stored one
        assertTrue(driver.waitFor(() -> driver.texts().contains("Annie")));
        driver.waitMs(200);
        driver.tap("ll_nickName");
        // Nine characters are refused as too long, and the dialog stays open, so the next value is
        // typed into the same field.
        driver.type("input_dialog_edit", "一二三四五六七八九");
        driver.tap("input_dialog_ok");
        assertTrue(driver.texts().contains("昵称太长了"));

        // the backend keeps what the app sends
        server.serve("/account/userinfo", "{\"status\":\"1000\",\"data\":{\"nick\":\"Bob\"}}");
        driver.type("input_dialog_edit", "Bob");
        driver.tap("input_dialog_ok");
        // The save goes to the server first, so the stored nickname is polled until it becomes
        // "Bob".
        assertTrue(driver.waitFor(() -> "Bob".equals(SyncManager.getInstance(driver.app()).getNickName())));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/account/userinfo/update")
                && r.body.contains("nick=Bob")));
    }

    @Test
    public void aLunarBirthdayIsKeptAsItsSolarDayForTheReminder() {
        driver.start(new Intent(driver.app(), UserInfoSettingsActivity.class));
        driver.tap("ll_birthday");
        // The birthday picker is the latest dialog; its fields are set directly instead of
        // scrolling the wheels, and isSolar = false makes the date lunar.
        WheelDatePicker picker = (WheelDatePicker) ShadowDialog.getLatestDialog();
        picker.isSolar = false;
        picker.year = 1990;
        picker.month = 1;
        picker.day = 1;
        // Clicking the picker's OK button commits the fields set above.
        picker.findViewById(cn.calendar.cool.R.id.wheel_ok).performClick();
        driver.waitMs(100);
        // lunar 1990-01-01 is 27 January 1990
        assertEquals("127", SettingsManager.getInstance(driver.app()).getUserBirthday());
    }

    @Test
    public void syncUploadsTheUnsyncedRecordsAndDownloadsNewOnes() throws Exception {
        CalendarDbManager db = CalendarDbManager.getInstance(driver.app());
        EcalendarTableDataBean note = new EcalendarTableDataBean();
        note.title = "local note";
        int id = (int) db.insert(note);
        // The upload reply has to name the record by the same uuid the app sends, the post GUID
        // followed by the row id, so that the sid "s-1" is written back to this row.
        String uuid = cn.ralvitor.ecalendar.common.SettingsManager.getInstance(driver.app()).getPostGuid() + id;
        server.serve("/sync/upload", "{\"status\":\"1000\",\"data\":[{\"uuid\":\"" + uuid + "\",\"sid\":\"s-1\"}]}");
        server.serve("/sync/download", "{\"status\":\"1000\",\"data\":[{\"sid\":\"s-9\",\"title\":\"cloud note\"}]}");

        // nobody signed in: nothing is sent
        Robolectric.buildService(SynService.class).create().get().onStartCommand(null, 0, 1);
        // A fixed wait gives a sync that started anyway time to reach the server before the
        // absence of requests is checked.
        driver.waitMs(300);
        assertFalse(server.requests().stream().anyMatch(r -> r.path.startsWith("/sync")));

        driver.signIn();
        Robolectric.buildService(SynService.class).create().get().onStartCommand(null, 0, 2);
        // The downloaded record "s-9" appears as a new row; the uploaded one keeps its id and
        // gains the sid "s-1".
        assertTrue(driver.waitFor(() -> db.queryIdBySid("s-9") != -1));
        assertEquals(id, db.queryIdBySid("s-1"));
        assertEquals(0, db.getUnsyncedCount());
        // "local+note" is the form-encoded title, and "%22action%22%3A%22A%22" is the encoded JSON
        // field "action":"A".
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/sync/upload") && r.body.contains("local+note") && r.body.contains("%22action%22%3A%22A%22")));
    }

    @Test
    public void profileSyncEndsWithItsResultWhenNothingIsToSendAndWhenARecordIsRefused() throws Exception {
        driver.signIn();
        // Empty lists in both replies leave no record to send or receive, so the page must report
        // that the data is already current.
        server.serve("/sync/upload", "{\"status\":\"1000\",\"data\":[]}");
        server.serve("/sync/download", "{\"status\":\"1000\",\"data\":[]}");
        driver.start(new Intent(driver.app(), UserInfoSettingsActivity.class));
        // frames come as time passes, so a spinner that never stops fails the waits instead of hanging them
        ShadowChoreographer.setPaused(true);
        driver.tap("rl_login");
        assertTrue(driver.waitFor(() -> "数据已是最新".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(driver.waitFor(() -> driver.texts().contains("立即同步")));

        // the server takes none of the one record: the page tells of the failure and is ready again
        EcalendarTableDataBean note = new EcalendarTableDataBean();
        note.title = "refused note";
        CalendarDbManager.getInstance(driver.app()).insert(note);
        driver.tap("rl_login");
        assertTrue(driver.waitFor(() -> driver.texts().contains("同步完成：上传0条，下载0条，失败1条")));
        // Closing the result dialog must restore the button text and leave "rl_login" enabled.
        driver.tap("common_dialog_positive");
        assertTrue(driver.waitFor(() -> driver.texts().contains("立即同步")));
        assertTrue(driver.find("rl_login").isEnabled());
    }

    @Test
    public void calendarTabSchedulesTheKeepAliveJobAndTheAccountSyncUploadsTheRecords() throws Exception {
        driver.signIn();
        EcalendarTableDataBean note = new EcalendarTableDataBean();
        note.title = "phone note";
        CalendarDbManager.getInstance(driver.app()).insert(note);
        // The upload reply names no record, so "phone note" stays unsynced and is sent again on
        // each run; the count of uploads tells the runs apart.
        server.serve("/sync/upload", "{\"status\":\"1000\",\"data\":[]}");
        server.serve("/sync/download", "{\"status\":\"1000\",\"data\":[]}");
        driver.start(new Intent(driver.app(), MainActivity.class));

        // the job, when due: on this Android its broadcast starts the resident service, which syncs
        driver.runJob(1);
        // The job's run must produce the first upload of the record.
        assertTrue(driver.waitFor(() -> uploads() == 1));

        // the account's sync, as the system runs it
        assertEquals(1, AccountManager.get(driver.app()).getAccountsByType("cn.ralvitor.ecalendar.account").length);
        driver.runSyncs();
        // The account's sync sends the still unsynced record a second time, bringing the count to
        // 2.
        assertTrue(driver.waitFor(() -> uploads() == 2));
    }

    /**
     * Counts the upload requests whose form-encoded body contains the title "phone note".
     */
    private long uploads() {
        return server.requests().stream().filter(r -> r.path.equals("/sync/upload") && r.body.contains("phone+note")).count();
    }

    @Test
    public void weChatLoginCodeBindsTheAccountAndAShareResultIsReported() throws Exception {
        driver.signIn();
        server.serve("/wx/access_token", "{\"openid\":\"o-1\",\"access_token\":\"t-1\",\"nickname\":\"Wei\"}");
        server.serve("/user/oauth/bind", "{\"status\":1000,\"data\":{\"nickName\":\"Wei\"}}");
        // the profile page asked WeChat for a binding
        driver.start(new Intent(driver.app(), UserInfoSettingsActivity.class));
        // A static value read by the callback activity, set here as the profile page would set it
        // before asking WeChat.
        cn.ralvitor.ecalendar.common.ApplicationManager.weixinAuthType = 4;
        WXEntryActivity entry = (WXEntryActivity) driver.start(new Intent(driver.app(), WXEntryActivity.class));
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "c-1";
        // onResp is called directly with a successful auth response carrying the code "c-1", as
        // the WeChat SDK would deliver it.
        entry.onResp(auth);
        assertTrue(driver.waitFor(entry::isFinishing));
        assertEquals("o-1", BirthdaySyncManager.getInstance(driver.app()).getOpenId());
        // The code goes out in the query of the token request, and the "openid" from that reply is
        // stored and then sent as "open_id" to the bind request.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/wx/access_token") && r.query.contains("code=c-1")));
        assertTrue(driver.waitFor(() -> SyncManager.getInstance(driver.app()).isWeixinBound()));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/user/oauth/bind") && r.query.contains("open_id=o-1")));

        // A fresh entry activity handles the share result; a cancelled share must set
        // ShareUtils.isShareCancel and show the cancel toast.
        WXEntryActivity share = (WXEntryActivity) driver.start(new Intent(driver.app(), WXEntryActivity.class));
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        share.onResp(cancelled);
        assertTrue(ShareUtils.isShareCancel);
        assertEquals("已取消分享", ShadowToast.getTextOfLatestToast());
    }
}
