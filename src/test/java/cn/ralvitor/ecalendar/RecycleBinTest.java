/*
 * Runs the recycle-bin page against the local server. Before each test it serves a two-record
 * recycle list, marks the privacy consent as given so the start reaches MainActivity, then opens
 * UgcDataRecoveryActivity and waits until the list is drawn. Each test then serves the reply for
 * one action (recover or delete), taps through a row's controls, and checks three things: the
 * request the server logged, the rows left on screen, and, for a restore, the record written to
 * the local database.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.ugc.ui.BirthDayActivity;
import cn.ralvitor.ecalendar.module.ugc.ui.UgcDataRecoveryActivity;
import cn.ralvitor.ecalendar.server.LocalServer;

/**
 * The recycle bin: deleted records from the backend, restored or deleted for good.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest extends ServedApp {
    /**
     * This runs after ServedApp's startServer, so the server already exists when the recycle list
     * is served.
     */
    @Before
    public void setUp() throws Exception {
        // Record 9001 (line_type 2, sub_catid 1003) is the one each test restores, deletes or
        // opens; record 9002 (line_type 8) only marks when the list has been drawn.
        server.serve("/ugc/recycle", "{\"status\":1000,\"data\":{\"list\":["
                + "{\"id\":9001,\"line_type\":2,\"sub_catid\":1003,\"title\":\"爸爸生日\",\"is_solar\":0,"
                + "\"year\":1962,\"month\":8,\"date\":15,\"cycle\":1},"
                + "{\"id\":9002,\"line_type\":8,\"sub_catid\":8002,\"title\":\"旧笔记\",\"year\":2026,\"month\":11,\"date\":2}]}}");
        // A true is_show_permission skips the consent dialog, as secondRunSkipsTheConsentDialog
        // shows, so the launch can go on to MainActivity.
        SettingsManager2.getInstance(driver.app()).putBoolean("is_show_permission", true);
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        // The recovery page is started on top of MainActivity, not launched on its own.
        driver.start(new Intent(driver.app(), UgcDataRecoveryActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("旧笔记")));
    }

    /**
     * True when any logged request hit exactly this path and its query and body, joined by a
     * space, contain the given text. For example, id=9001 matches whether the id came as a query
     * parameter or in a form body.
     */
    private boolean requested(String path, String query) {
        for (LocalServer.Request r : server.requests()) {
            if (r.path.equals(path) && (r.query + " " + r.body).contains(query)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRestoredRecordComesBackToTheRecords() {
        // A status 1000 reply makes the recover succeed, so the row must leave the list and the
        // record must reappear in the local table.
        server.serve("/ugc/recycle/recover", "{\"status\":1000}");
        driver.tap("ucg_more_img");
        driver.tap("ugc_data_recovery_tv");
        assertTrue(driver.waitFor(() -> !driver.texts().contains("爸爸生日")));
        assertTrue(requested("/ugc/recycle/recover", "id=9001"));
        // The record is checked by column position: column 11 must read 0, and column 1 must hold
        // the server id 9001 as a string.
        Cursor c = CalendarDbManager.getInstance(driver.app()).queryNoticeByName("爸爸生日");
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(11));
        assertEquals("9001", c.getString(1));
        c.close();
    }

    @Test
    public void aFailedDeleteKeepsTheRow() {
        // Status 500 makes the delete fail, so the failure toast must show and the row must stay
        // on screen.
        server.serve("/ugc/recycle/delete", "{\"status\":500}");
        driver.tap("ucg_more_img");
        driver.tap("ugc_data_delete_tv");
        // The confirming button is found by its label in the first window that driver.windows()
        // returns, and is clicked directly.
        AppDriver.viewWithText(driver.windows().get(0), "删除").performClick();
        assertTrue(driver.waitFor(() -> "删除失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(requested("/ugc/recycle/delete", "id=9001"));
        assertTrue(driver.texts().contains("爸爸生日"));
    }

    @Test
    public void restoreFromTheBirthdayDetailRestoresTheRecord() {
        server.serve("/ugc/recycle/recover", "{\"status\":1000}");
        // Tapping the row itself opens BirthDayActivity, which has its own recover button; after
        // recovering, the recovery page must be on top again without the row.
        driver.tap("ucg_cl_parent");
        assertTrue(driver.top() instanceof BirthDayActivity);
        driver.tap("tv_recovery");
        assertTrue(driver.waitFor(() -> driver.top() instanceof UgcDataRecoveryActivity && !driver.texts().contains("爸爸生日")));
        assertTrue(requested("/ugc/recycle/recover", "id=9001"));
    }
}
