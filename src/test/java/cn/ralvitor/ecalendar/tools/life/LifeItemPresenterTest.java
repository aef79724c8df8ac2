/*
 * Runs LifeItemPresenter against the app's CacheDatabase, SettingsManager2 and the local server
 * that ServedApp provides. Seen items are "ZiXunItem" rows keyed by id; hasRecentCache reads them,
 * and cleanExpiredCache deletes old ones only when the stored last clear time allows it. The
 * time-ago texts are checked against offsets from System.currentTimeMillis, and the dislike report
 * is matched on the server by its path.
 */
package cn.ralvitor.ecalendar.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.manager.CacheDatabase;
import cn.ralvitor.ecalendar.server.LocalServer;

/**
 * L3: the rules of the feed items: the 10-day record of seen items, the "time ago" text and the
 * dislike feedback sent to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeItemPresenterTest extends ServedApp {
    /**
     * One day in milliseconds, 24*60*60*1000 = 86,400,000; the L suffix makes the product a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private LifeItemPresenter presenter;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new presenter on a new activity, while the database and settings are
        // reached through driver.app().
        presenter = new LifeItemPresenter(Robolectric.setupActivity(Activity.class));
    }

    @Test
    public void seenItemsCountForTenDaysAndOlderOnesAreDroppedOnceADay() {
        presenter.saveCache("9");
        assertTrue(presenter.hasRecentCache("9"));
        assertFalse(presenter.hasRecentCache("10"));
        // The row is written straight into the database with a time 11 days back, so it falls
        // outside the 10-day window and hasRecentCache ignores it even before any trim.
        CacheDatabase.getInstance(driver.app()).insert("8", "ZiXunItem", System.currentTimeMillis() - 11 * DAY);
        assertFalse(presenter.hasRecentCache("8"));

        // Trimmed at most once a day: a trim an hour ago keeps the old row.
        SettingsManager2.getInstance(driver.app()).setLastClearTime(System.currentTimeMillis() - DAY / 24);
        // The last clear time was set to DAY/24, one hour ago, so this call leaves the 11-day row
        // in place.
        presenter.cleanExpiredCache();
        Cursor old = CacheDatabase.getInstance(driver.app()).query("8", "ZiXunItem");
        assertTrue(old.moveToFirst());
        old.close();
        // A last clear time of 0 makes the previous trim look long past, so the next call deletes
        // the old row.
        SettingsManager2.getInstance(driver.app()).setLastClearTime(0);
        presenter.cleanExpiredCache();
        old = CacheDatabase.getInstance(driver.app()).query("8", "ZiXunItem");
        assertFalse(old.moveToFirst());
        old.close();
        // The fresh row for "9" is within ten days and survives the trim.
        assertTrue(presenter.hasRecentCache("9"));
    }

    @Test
    public void timeAgoSaysMinutesAndHoursWithinADay() {
        long now = System.currentTimeMillis();
        // 59 seconds is still "刚刚", 125 seconds gives whole minutes (2), and 7200 seconds gives 2
        // hours.
        assertEquals("刚刚", presenter.formatTimeAgo(now - 59 * 1000L));
        assertEquals("2分钟前", presenter.formatTimeAgo(now - 125 * 1000L));
        assertEquals("2小时前", presenter.formatTimeAgo(now - 7200 * 1000L));
        // Both an age over one day and a time in the future fall back to "刚刚".
        assertEquals("刚刚", presenter.formatTimeAgo(now - 2 * DAY));
        assertEquals("刚刚", presenter.formatTimeAgo(now + 60 * 1000L));
    }

    @Test
    public void aDislikedItemIsReportedToTheBackend() throws Exception {
        // The report is checked only through the request body: item_id 5, bad_content 1 and the
        // tag array [3] must all appear.
        presenter.onFeedbackSubmitted(5L, 0, 1, "标题党", new JSONArray().put(3));
        // An earlier test's request may reach this server late: the report is found by its path.
        assertTrue(driver.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/feedback"))));
        LocalServer.Request request = server.requests().stream().filter(r -> r.path.equals("/feedback")).findFirst().get();
        // The query must carry a sign parameter; the assert messages print the query and the body
        // when the check fails.
        assertTrue(request.query, request.query.contains("sign="));
        assertTrue(request.body, request.body.contains("\"item_id\":5") && request.body.contains("\"bad_content\":1")
                && request.body.contains("\"tags\":[3]"));
    }
}
