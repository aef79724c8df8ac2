/*
 * Robolectric tests of TodayShareActivity, the share card. The card is reached by tapping the
 * share entry of TodayActivity, or is started directly with a TodayInfo extra. The helper waits
 * until the card image has a drawable, since the card is rendered asynchronously. One test runs
 * its own LocalServer on the configured port, so that the fortune and the ad position 28 picture
 * are cached before the today page builds the card.
 */
package cn.ralvitor.ecalendar.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.AppDriver;
import cn.psea.sdk.PeacockManager;
import cn.ralvitor.ecalendar.common.ActivityUtils;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.module.main.model.TodayInfo;
import cn.ralvitor.ecalendar.module.main.ui.TodayActivity;
import cn.ralvitor.ecalendar.module.main.ui.TodayShareActivity;
import cn.ralvitor.ecalendar.server.LocalServer;
import cn.ralvitor.ecalendar.tools.almanac.YunShiDetailActivity;
import cn.ralvitor.ecalendar.weather.AlmanacDataLoader;

/**
 * The share card of the day, opened from the today page: saved to the album or shared.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayShareTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Must be called with TodayActivity on top. It returns the card once its image view holds a
     * drawable.
     */
    private Activity openCardFromToday() {
        driver.tap("today_share_txt");
        Activity card = driver.top();
        assertTrue(card instanceof TodayShareActivity);
        assertTrue(driver.waitFor(() -> ((ImageView) card.findViewById(R.id.today_share_img)).getDrawable() != null));
        return card;
    }

    private static String text(Activity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void cardIsSavedToTheAlbumAndShared() {
        driver.start(new Intent(driver.app(), TodayActivity.class));
        openCardFromToday();
        driver.tap("down_txt");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Saving writes exactly one file under DCIM/Camera in the Robolectric external storage,
        // after which the card closes back to TodayActivity.
        assertTrue(driver.waitFor(() -> camera.list() != null && camera.list().length == 1));
        assertTrue(driver.waitFor(() -> driver.top() instanceof TodayActivity));

        // Without WeChat the card goes to the system share sheet, as the kept share picture.
        Activity card = openCardFromToday();
        card.findViewById(R.id.wx_txt).performClick();
        Intent chooser = shadowOf(driver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in its EXTRA_INTENT extra.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The share picture must already be written, and not be empty, when the share is sent.
        assertTrue(ActivityUtils.getShareImageFile().length() > 0);
    }

    @Test
    public void cardHasTheFortuneLoadedLastAndThePictureOfTheDay() throws Exception {
        // A server owned by this test, stopped in finally so that the port is free again even when
        // an assertion fails.
        LocalServer server = new LocalServer().start(LocalServer.configuredPort());
        try {
            server.serve("/almanac/fortune", "{\"status\":1000,\"score\":{\"total\":86},\"todayInfo\":{"
                    + "\"descriptions\":{\"summary\":\"顺\"},\"wealthDirection\":\"东南\",\"luckyNumbers\":[\"3\",\"8\"],"
                    + "\"luckyColor\":\"青色\"}}");
            // The picture URL is built on the ecalendar.api base, and the card is checked by
            // comparing this URL with its imageUrl, not by its pixels.
            String picture = System.getProperty("ecalendar.api") + "/today/day.jpg";
            // Position 28 holds one drop_screen item whose window runs from 0 to Long.MAX_VALUE,
            // so the item is valid at any time.
            server.serve("/peacock/ad@position=28", "[{\"id\":1,\"key\":\"drop_screen\",\"banner\":\"" + picture
                    + "\",\"startTime\":0,\"stopTime\":" + Long.MAX_VALUE + "}]");
            // the start has asked for the ad positions, the fortune page for the day's fortune
            driver.launch(null);
            driver.tap("tv_ok");
            PeacockManager ads = PeacockManager.getInstance(driver.app(), AppConstants.PEACOCK_APP_KEY);
            // Waits until PeacockManager has cached the drop_screen data of position 28, which
            // becomes the card's imageUrl below.
            assertTrue(driver.waitFor(() -> !ads.getCommonADJSONData(driver.app(), 28, "drop_screen").isEmpty()));
            driver.start(new Intent(driver.app(), YunShiDetailActivity.class));
            // Polls until AlmanacDataLoader returns data, after the fortune page has had the
            // chance to fetch it.
            assertTrue(driver.waitFor(() -> new AlmanacDataLoader(driver.app()).load(true) != null));
            driver.start(new Intent(driver.app(), TodayActivity.class));
            Activity card = openCardFromToday();
            assertEquals(picture, ((TodayInfo) card.getIntent().getSerializableExtra("today_info")).imageUrl);
            // The total of 86 is shown after a prefix, and the lucky numbers ["3","8"] are joined
            // with a space into "3 8".
            assertEquals("今日运势 86", text(card, R.id.today_fortune_score));
            assertEquals("顺", text(card, R.id.today_fortune_txt));
            assertEquals("幸运方位：东南", text(card, R.id.fortune_position_txt));
            assertEquals("幸运颜色：青色", text(card, R.id.fortune_color_txt));
            assertEquals("幸运数字：3 8", text(card, R.id.fortune_num_txt));
        } finally {
            server.stop();
        }
    }

    @Test
    public void backgroundThatCannotBeLoadedStillGivesTheCard() {
        // A TodayInfo whose picture the server does not serve. The card must still get a drawable
        // and show the week text.
        TodayInfo info = new TodayInfo();
        info.imageUrl = System.getProperty("ecalendar.api") + "/today/no_such_picture.jpg";
        info.week = "星期二";
        Activity card = driver.start(new Intent(driver.app(), TodayShareActivity.class).putExtra("today_info", info));
        assertTrue(driver.waitFor(() -> ((ImageView) card.findViewById(R.id.today_share_img)).getDrawable() != null));
        assertEquals("星期二", ((TextView) card.findViewById(R.id.today_week_txt)).getText().toString());
    }
}
