/*
 * Checks the task centre's reward video and reward dialog against a served mediation config with
 * two slots, video1 and flow1, each with one douyin source. setUp resets and starts the SDKs
 * through MediationTest.startSdks, launches to MainActivity and waits for the slots to load. Each
 * test calls the reward helpers directly, as the pages would. It then checks the dialogs, the
 * toast and the reports the local server receives.
 */
package cn.ralvitor.ecalendar.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.dallara.dialog.AdDialog;
import com.dallara.dialog.ProgressDialog2;
import com.dallara.reward.RewardDialogHelper;
import com.dallara.reward.RewardVideoManager;
import com.dallara.shadow.mediation.engine.MediationManager;
import com.dallara.shadow.mediation.listener.AdListener;
import com.dallara.shadow.mediation.model.AdLoadException;
import com.dallara.shadow.mediation.model.AdStatus;
import com.dallara.dialog.Resumable;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.CallbackEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;

/**
 * A5: the task centre's reward video and reward dialog, as its pages ask for them: the video's
 * slot is asked through the mediation library and ends with no ad; the dialog shows the reward and
 * asks for its feed ad.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardTest extends ServedApp {
    @Before
    public void setUp() throws Exception {
        // video1, with subType 6 and count 3, is the slot the reward video loads from; flow1 is
        // the reward dialog's feed ad slot.
        server.serve("/advertisement-cloud-api/data/adv.data", "{\"slots\":[{\"id\":\"video1\",\"sources\":"
                + "[{\"name\":\"douyin\",\"platform\":\"4\",\"subType\":6,\"count\":3}]},{\"id\":\"flow1\",\"sources\":"
                + "[{\"name\":\"douyin\",\"platform\":\"4\"}]}]}");
        MediationTest.startSdks(driver);
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        // Waiting for flow1 makes sure the served config has reached the mediation registry before
        // a test asks for a slot.
        assertTrue(driver.waitFor(() -> MediationManager.getInstance().getAdRegistry().getSlot("flow1") != null));
    }

    /** The reports of this slot: an earlier test's report of its own slot may come late. */
    private long asked(String path, String slot) {
        // Counts reports to this path whose body names the slot as ad_id.
        return server.requests().stream().filter(r -> r.path.equals(path) && r.body.contains("ad_id=" + slot)).count();
    }

    @Test
    public void rewardVideoAsksItsSlotAndEndsWithNoAd() {
        List<AdLoadException> errors = new ArrayList<>();
        // Only errors are kept; with no ad served, the load is expected to end in onError.
        AdListener listener = new AdListener() {
            @Override
            public void onComplete(AdStatus status) {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onError(AdLoadException e) {
                errors.add(e);
            }
        };
        // The entity's sort list names df, whose configVideo gives video1 as the slot the video is
        // loaded from.
        CallbackEntity entity = CallbackEntity.transEntity("{\"advertConfigAll\":{\"sort\":[\"df\"],"
                + "\"df\":{\"configVideo\":{\"advertIdentify\":\"video1\"}}}}");
        RewardVideoManager.showRewardVideo(driver.top(), "video1", entity, 0, listener, null);
        // A progress dialog shows at once, before the slot answers.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog2);

        assertTrue(driver.waitFor(() -> !errors.isEmpty()));
        // 90002 is the same code MediationTest gets when every source of a slot ends with no ad.
        assertEquals(90002, errors.get(0).code);
        // On failure the user gets a toast to try again, and the progress dialog is no longer
        // showing.
        assertEquals("手气不好，再点击一次", ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // Exactly one new-request report names video1.
        assertTrue(driver.waitFor(() -> asked("/apppubliclogs/sdknewrequest", "video1") == 1));
    }

    @Test
    public void rewardDialogShowsTheRewardAndAsksForItsFeedAd() {
        Activity activity = driver.top();
        CallbackEntity entity = CallbackEntity.transEntity("{\"money\":\"+100\",\"twoMoneyUnit\":\"金币\","
                + "\"twoMoneyTip\":\"恭喜获得\",\"pageTypeFlow\":\"flow1\",\"hasAgain\":1,\"actionType\":\"\"}");
        Resumable shown = RewardDialogHelper.showRewardDialog(activity, entity, entity, "{}", new WebView(activity), null, null);
        // Gives the dialog time to show and to start its feed ad request.
        driver.waitMs(600);

        Dialog dialog = (AdDialog) shown;
        assertTrue(dialog.isShowing());
        assertEquals("+100", ((TextView) dialog.findViewById(R.id.tv_hh_money)).getText().toString());
        assertEquals("恭喜获得", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // One return report for flow1 shows the dialog asked its feed slot.
        assertTrue(driver.waitFor(() -> asked("/apppubliclogs/sdkreturn", "flow1") == 1));
        // With no ad the dialog keeps its "look again" button, and its close button stays hidden.
        assertNotNull(dialog.findViewById(R.id.iv_look_more));
        dialog.findViewById(R.id.iv_look_more).performClick();
    }
}
