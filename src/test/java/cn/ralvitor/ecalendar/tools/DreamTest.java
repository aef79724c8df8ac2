/*
 * Tests the dream interpretation pages against the local server, which serves a small SQLite
 * package built in the test and a descriptor that points at it. The result page fetches the
 * descriptor, downloads the package, stores its version and reads the dream by its id; a failure
 * shows a reload view. The dream page is reached from the result's button and filters dreams by
 * category and by name. A reward-ad case checks that the text stays cut when no reward is earned.
 */
package cn.ralvitor.ecalendar.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import cn.psea.sdk.PeacockManager;
import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.CacheDatabase;
import cn.ralvitor.ecalendar.tools.dream.DreamActivity;
import cn.ralvitor.ecalendar.tools.dream.DreamResultActivity;

/**
 * Dream interpretation: the package that the backend names is downloaded and read, a failed
 * request offers a reload, and the dream page finds a dream by category or by name.
 */
@RunWith(RobolectricTestRunner.class)
public class DreamTest extends ServedApp {
    /**
     * Longer than the 50 characters that the locked view shows, so the full text and its prefix
     * can be told apart.
     */
    private static final String SNAKE = "梦见蛇，预示着将有意外之财。蛇缠身者，主得贵人相助，事业顺遂，家中和睦，出行平安，宜把握良机，不宜犹豫不决。";

    @Before
    public void setUp() throws Exception {
        // Every test runs with an active, connected Wi-Fi network, so the pages take the network
        // to be available.
        ConnectivityManager cm = (ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void servePackage() throws Exception {
        // Two categories and two dreams, the snake in category 1 and the teacher in category 2;
        // the file's bytes are served as the package, and the descriptor gives its url under
        // BASE_URL and version 2.
        File file = new File(driver.app().getCacheDir(), "package.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE dream (id INTEGER PRIMARY KEY, name TEXT, type INTEGER, content TEXT)");
        db.execSQL("CREATE TABLE dream_type (id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("INSERT INTO dream_type VALUES (1, '动物'), (2, '人物')");
        db.execSQL("INSERT INTO dream VALUES (3, '蛇', 1, ?), (4, '老师', 2, '梦见老师，主学业有成。')",
                new Object[]{SNAKE});
        db.close();
        server.serve("/dream/dream.db", Files.readAllBytes(file.toPath()));
        server.serve("/dream/package", "{\"status\":1000,\"data\":{\"url\":\""
                + ApiUrls.BASE_URL + "/dream/dream.db\",\"version_id\":2}}");
    }

    /**
     * Starts the result page for the dream with this id, with sharing marked as needed.
     */
    private Intent dream(int id) {
        return new Intent(driver.app(), DreamResultActivity.class).putExtra("secondId", id)
                .putExtra("is_need_share", 1);
    }

    @Test
    public void resultDownloadsThePackageAndShowsTheInterpretation() throws Exception {
        servePackage();
        driver.start(dream(3));
        assertTrue(driver.waitFor(() -> driver.texts().contains(SNAKE)));
        assertTrue(driver.texts().contains("关于“蛇”的解梦"));
        // The descriptor's version_id is stored once the package is read.
        assertEquals(2, SettingsManager2.getInstance(driver.app()).getDreamDataVersion());
        // No reward ad is served, so nothing is locked and sharing is offered.
        assertTrue(driver.texts().contains("分享解梦"));
    }

    @Test
    public void aFailedPackageRequestOffersAReloadThatWorks() throws Exception {
        server.serve("/dream/package", "{\"status\":500,\"desc\":\"busy\"}");
        driver.start(dream(4));
        assertTrue(driver.waitFor(() -> driver.find("ll_load_failed") != null));
        // A failed request leaves the stored version at 0.
        assertEquals(0, SettingsManager2.getInstance(driver.app()).getDreamDataVersion());

        // The package is served only now, so the reload must fetch it again to show the text.
        servePackage();
        driver.tap("tv_reload");
        assertTrue(driver.waitFor(() -> driver.texts().contains("梦见老师，主学业有成。")));
    }

    @Test
    public void dreamPageFindsADreamByCategoryAndByName() throws Exception {
        servePackage();
        // With is_need_share set to 0, the bottom button opens the dream page instead of sharing.
        driver.start(dream(4).putExtra("is_need_share", 0));
        assertTrue(driver.waitFor(() -> driver.texts().contains("梦见老师，主学业有成。")));
        driver.tap("tv_share_dream");
        assertTrue(driver.top() instanceof DreamActivity);
        assertTrue(driver.texts().contains("动物"));

        ListView list = (ListView) driver.find("lv_dream");
        // Position 0 is the first category; its list holds the snake dream but not the teacher.
        list.performItemClick(null, 0, 0);
        assertTrue(driver.waitFor(() -> driver.texts().contains("蛇")));
        assertFalse(driver.texts().contains("老师"));

        // Searching by name replaces the list, so position 0 is then the teacher dream, which
        // opens its result with id 4 and sharing set to 1.
        driver.type("et_search", "老");
        assertTrue(driver.waitFor(() -> driver.texts().contains("老师")));
        list.performItemClick(null, 0, 0);
        assertTrue(driver.waitFor(() -> driver.top() instanceof DreamResultActivity));
        assertEquals(4, driver.top().getIntent().getIntExtra("secondId", 0));
        assertEquals(1, driver.top().getIntent().getIntExtra("is_need_share", 0));
    }

    @Test
    public void withARewardAdTheInterpretationStaysCutUntilTheVideoRuns() throws Exception {
        servePackage();
        // The ad for position 69 is fetched before the page starts, so it is already stored when
        // the result page looks for a reward ad.
        server.serve("/peacock/ad@position=69", "[{\"id\":8,\"actionUrl\":\"zhwnl://rewardVideo?adId=9&sdkType=gdt\"}]");
        PeacockManager.getInstance(driver.app(), AppConstants.peacockAppKey)
                .getCommonADJSONDataNet(driver.app(), 69, "zgjm");
        driver.start(dream(3));
        // The locked page shows the first 50 characters and the unlock prompt, but not the whole
        // text.
        assertTrue(driver.waitFor(() -> driver.texts().contains(SNAKE.substring(0, 50))));
        assertFalse(driver.texts().contains(SNAKE));
        assertTrue(driver.texts().contains("看视频解锁完整解梦"));

        // The reward video has no ad here: it closes without a reward, so nothing unlocks.
        driver.tap("tv_share_dream");
        driver.waitMs(1000);
        assertTrue(driver.top() instanceof DreamResultActivity);
        assertFalse(driver.texts().contains(SNAKE));
        // No cache row under the unlock key for dream 3 means the dream is still locked.
        Cursor unlocked = CacheDatabase.getInstance(driver.app()).queryCache("dream_info_3");
        assertFalse(unlocked.moveToFirst());
        unlocked.close();
    }
}
