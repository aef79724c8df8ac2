/*
 * Robolectric test that builds the almanac page's ad view inside a started MainActivity. It asks
 * the view to load an ad and checks that the view ends up hidden when no ad is delivered.
 */
package cn.ralvitor.ecalendar.module.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.module.main.component.widget.HuangLiPoffAdView;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;

/**
 * The almanac page's ad slot: with no ad from the ad config or the feed SDKs, it shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    @Test
    public void almanacAdSlotStaysHiddenWithoutAnAd() {
        AppDriver driver = new AppDriver();
        Activity host = driver.start(new Intent(driver.app(), MainActivity.class));
        HuangLiPoffAdView slot = new HuangLiPoffAdView(host);
        slot.setAdBackground();
        slot.loadPoffAd(31, "yiji_below_direct", "yiji_below_dsp");
        // Gives the asynchronous ad loading half a second to settle before the visibility is read.
        driver.waitMs(500);
        assertEquals(View.GONE, slot.getVisibility());
    }
}
