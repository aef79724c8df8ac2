/*
 * Runs a local backend for the night radio endpoints and opens the radio screen. The list test
 * checks the upcoming story's topic and countdown digits, then plays a story from the history
 * list; the other test plays a story asked for by id. The player service is built and created by
 * hand and destroyed at the end of each test. In the list test, ShadowMediaPlayer is told the
 * audio's length so playback can start. The served audio link and the backend share the configured
 * port, and tearDown stops the server and clears the static playing radio so the next test starts
 * without one.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.night.NightPlayService;
import cn.ralvitor.ecalendar.night.NightTalkMainActivity;
import cn.ralvitor.ecalendar.night.NightTalkManager;
import cn.ralvitor.ecalendar.server.LocalServer;

/**
 * The night radio: the story list from the backend with the next story's countdown, and playing a
 * story through the player service.
 */
@RunWith(RobolectricTestRunner.class)
public class NightRadioTest {
    /**
     * Points at the local server's own port, so a served item's audio_url is fetched within the
     * test.
     */
    private static final String AUDIO = "http://127.0.0.1:" + LocalServer.configuredPort() + "/night/story102.mp3";
    private LocalServer server;
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().start(LocalServer.configuredPort());
        // Set before the launch, so the start already runs with this setting true.
        SettingsManager2.getInstance(driver.app()).putBoolean("is_show_permission", true);
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
    }

    @After
    public void tearDown() {
        server.stop();
        // playingRadio is static and outlives the activity, so it is reset here between tests.
        NightTalkManager.playingRadio = null;
    }

    @Test
    public void aStoryOfTheListPlaysAfterTheNextOnesCountdown() {
        server.serve("/night/radios", "{\"status\":1000,\"data\":{\"upcoming\":[{\"id\":103,\"title\":\"雨夜\","
                + "\"author\":\"小夜\",\"subject\":\"雨夜的声音\",\"topic\":\"你喜欢雨天吗？\",\"countdown\":3661}],"
                + "\"list\":[{\"id\":102,\"title\":\"月光\",\"author\":\"小夜\",\"audio_url\":\"" + AUDIO + "\",\"duration\":540}]}}");
        // Registers 540000 ms, the 540 s duration the list gives, with a 10 ms preparation delay
        // for this link; without it the shadow player cannot prepare the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(540000, 10));
        NightPlayService service = Robolectric.buildService(NightPlayService.class).create().get();
        driver.start(new Intent(driver.app(), NightTalkMainActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("你喜欢雨天吗？")));
        // 3661 s less the first tick: 01:01:00.
        assertEquals("0", ((android.widget.TextView) driver.find("tv_hour_1")).getText().toString());
        assertEquals("1", ((android.widget.TextView) driver.find("tv_min_2")).getText().toString());

        ListView list = (ListView) driver.find("ls_history");
        // Scrolls to the last row so the history item is laid out and can be found as a child
        // view.
        list.setSelection(list.getCount() - 1);
        driver.waitMs(100);
        View row = AppDriver.viewWithText(list, "月光");
        // Climbs from the text view to the list's direct child, the row view that performItemClick
        // and getPositionForView need.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        driver.waitMs(200);
        assertTrue(driver.find("img_play").isShown());
        assertEquals("月光", ((android.widget.TextView) driver.find("play_title")).getText().toString());
        assertEquals(102, NightTalkManager.playingRadio.id);
        // img_play becomes selected only after the shadow player's preparation, so this check is
        // polled.
        assertTrue(driver.waitFor(() -> driver.find("img_play") != null && driver.find("img_play").isSelected()));
        // The service was created outside the driver, so the test destroys it itself.
        service.onDestroy();
    }

    @Test
    public void aStoryAskedForByItsIdIsFetchedAndPutIntoThePlayer() {
        server.serve("/night/radios", "{\"status\":1000,\"data\":{\"list\":[{\"id\":102,\"title\":\"月光\"}]}}");
        server.serve("/night/radios/77", "{\"status\":1000,\"data\":{\"id\":77,\"title\":\"旧信\",\"author\":\"阿青\","
                + "\"audio_url\":\"" + AUDIO + "\",\"duration\":300}}");
        NightPlayService service = Robolectric.buildService(NightPlayService.class).create().get();
        // radio_id is passed as a string. The screen fetches /night/radios/77 and puts that story
        // into the player, not the one from the list.
        driver.start(new Intent(driver.app(), NightTalkMainActivity.class).putExtra("radio_id", "77"));
        assertTrue(driver.waitFor(() -> driver.find("img_play") != null && driver.find("img_play").isShown()));
        assertEquals("旧信", ((android.widget.TextView) driver.find("play_title")).getText().toString());
        assertEquals("阿青", ((android.widget.TextView) driver.find("tv_play_author")).getText().toString());
        assertTrue(driver.waitFor(() -> NightTalkManager.playingRadio != null && NightTalkManager.playingRadio.id == 77));
        service.onDestroy();
    }
}
