/*
 * Robolectric tests that start RewardVideoActivity from a MainActivity through its
 * startRewardVideo helper. They build the started screen from the captured intent and drain the
 * main looper so queued ad replies run. Each case expects the screen to be finishing with
 * RESULT_CANCELED.
 */
package cn.ralvitor.ecalendar.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.main.ui.RewardVideoActivity;

/**
 * The reward video screen: with the ad SDKs answering "no ad" it tells so and ends without
 * RESULT_OK, whichever SDK the link names.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    /**
     * Shared body of the no-ad cases. It also checks that the helper starts the screen for result
     * with request code 9 and that the network-error toast is shown.
     */
    private void watch(String url) {
        AppDriver driver = new AppDriver();
        Activity caller = driver.start(new Intent(driver.app(), MainActivity.class));
        RewardVideoActivity.startRewardVideo(caller, url, 9);
        Intent started = shadowOf(driver.app()).peekNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9, shadowOf(caller).getNextStartedActivityForResult().requestCode);
        // setup() drives the activity through create, start and resume with the captured intent.
        Activity screen = Robolectric.buildActivity(RewardVideoActivity.class, started).setup().get();
        // Runs everything posted to the main thread, including the no-ad reply, before the
        // screen's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(driver.app().getString(cn.calendar.cool.R.string.netException), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defaultToutiaoAdEndsTheScreenWhenNoAdComes() {
        // A plain string rather than a rewardVideo link, so the screen uses its default ad source.
        watch("clean_cache");
    }

    @Test
    public void gdtAdOfTheLinkEndsTheScreenWhenNoAdComes() {
        watch("zhwnl://rewardVideo?adId=123&sdkType=gdt");
    }

    /**
     * An sdkType the screen does not handle still ends cancelled. Unlike watch(), this case checks
     * no toast and no request code.
     */
    @Test
    public void unknownSdkOfTheLinkEndsTheScreenWithoutResult() {
        AppDriver driver = new AppDriver();
        Activity caller = driver.start(new Intent(driver.app(), MainActivity.class));
        RewardVideoActivity.startRewardVideo(caller, "zhwnl://rewardVideo?adId=123&sdkType=ks", 9);
        Intent started = shadowOf(driver.app()).peekNextStartedActivity();
        Activity screen = Robolectric.buildActivity(RewardVideoActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
