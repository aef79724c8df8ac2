/*
 * Serves the membership, goods and order endpoints from the local backend and opens the VIP
 * center. It checks what the center lists, what order it posts and what it shows when an answer
 * fails. The recorded requests are inspected for the order's form fields and to confirm that no
 * membership call is made while signed out. AppInfoManager's isSyncActive is read to check that no
 * member status was taken on.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.mine.component.widget.VipGuideDialog;
import cn.ralvitor.ecalendar.module.mine.model.VipModel;
import cn.ralvitor.ecalendar.module.mine.ui.VipCenterActivity;

/**
 * M6: the VIP prompt, the membership center on the backend's goods and privileges, and payment
 * through the pay stand-in, which never pays.
 */
@RunWith(RobolectricTestRunner.class)
public class MineVipTest extends ServedApp {
    /**
     * Starts the center directly and returns the started activity, so one test can use it as the
     * host of a dialog.
     */
    private Activity startCenter() {
        return driver.start(new Intent(driver.app(), VipCenterActivity.class));
    }

    @Test
    public void centerShowsTheGoodsAndPayingLeavesTheGateClosed() {
        server.serve("/membership/center", "{\"status\":1000,\"data\":{\"user\":{\"nick\":\"Ann\"},"
                + "\"privilege\":[{\"priv_type\":3,\"title\":\"Hidden\"},{\"priv_type\":1,\"title\":\"No ads\"}]}}");
        server.serve("/trade/item/list", "{\"status\":1000,\"data\":[{\"id\":7,\"name\":\"Month\",\"price\":12}]}");
        server.serve("/trade/order", "{\"status\":1000,\"data\":{\"order\":{\"order_id\":1},\"payment_info\":\"{}\"}}");
        startCenter();
        // The test waits for the item's name because the goods list loads through its own request.
        assertTrue(driver.waitFor(() -> driver.texts().contains("Month")));
        assertTrue(driver.texts().contains("No ads"));
        // the first privilege of type 3 is dropped
        assertFalse(driver.texts().contains("Hidden"));

        // pay_continue_txt appears once the order answer has come back. The order must have been a
        // POST carrying item id 7 from the goods list and pay method wx.
        driver.tap("vip_pay_txt");
        assertTrue(driver.waitFor(() -> driver.find("pay_continue_txt") != null));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/trade/order")
                && r.method.equals("POST") && r.body.contains("item_id=7") && r.body.contains("pay_method=wx")));
        assertFalse(AppInfoManager.getInstance().isSyncActive());
    }

    @Test
    public void aRefusedOrderComesBackToTheCenterWithItsReason() {
        server.serve("/membership/center", "{\"status\":1000,\"data\":{}}");
        server.serve("/trade/item/list", "{\"status\":1000,\"data\":[{\"id\":7,\"name\":\"Month\",\"price\":12}]}");
        // A status other than 1000 with a desc is the refusal, and that desc is what the toast
        // must show.
        server.serve("/trade/order", "{\"status\":500,\"desc\":\"sold out\"}");
        startCenter();
        assertTrue(driver.waitFor(() -> driver.texts().contains("Month")));
        driver.tap("vip_pay_txt");
        assertTrue(driver.waitFor(() -> "sold out".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(driver.top() instanceof VipCenterActivity);
    }

    @Test
    public void memberStatusOfTheBackendIsNotTakenWithoutSignIn() {
        // An active membership expiring 86400000 ms (one day) from now, so only the missing
        // sign-in can keep the status from being taken.
        server.serve("/membership/center", "{\"status\":1000,\"data\":{\"user\":{\"vip_status\":1,"
                + "\"vip_expire_date\":" + (System.currentTimeMillis() + 86400000L) + "}}}");
        driver.launch(null);
        VipModel.syncVipInfo();
        driver.waitMs(500);
        // Not only is the status not taken, but no request to the center is made at all.
        assertTrue(server.requests().stream().noneMatch(r -> r.path.equals("/membership/center")));
        assertFalse(AppInfoManager.getInstance().isSyncActive());
    }

    @Test
    public void failedCenterAnswerShowsTheNetworkError() {
        // Nothing is served for the center here, so its request fails and the connectServerFailed
        // string is toasted.
        startCenter();
        String error = driver.app().getString(R.string.connectServerFailed);
        assertTrue(driver.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void guideDialogOpensTheCenterWithItsSource() {
        server.serve("/membership/center", "{\"status\":1000,\"data\":{}}");
        Activity host = startCenter();
        // A type 1 guide dialog hosted by the center with source rili. Tapping act_txt must start
        // a center carrying vip_from and dismiss the dialog.
        VipGuideDialog dialog = new VipGuideDialog(host, 1);
        dialog.setVipFrom("rili");
        dialog.show();
        assertTrue(driver.texts().contains(host.getString(R.string.ugc_recovery_title)));
        driver.tap("act_txt");
        driver.waitMs(100);
        assertTrue(driver.top() instanceof VipCenterActivity);
        assertEquals("rili", driver.top().getIntent().getStringExtra("vip_from"));
        assertFalse(dialog.isShowing());
    }
}
