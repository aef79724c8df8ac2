/*
 * Robolectric tests of push handling, run through the inherited driver and local server. One test
 * serves an alias reply, fakes a Wi-Fi network and agrees the privacy terms, then waits for the
 * stored alias flag and tags. One feeds a message straight to PushIntentService and starts the
 * intent saved in the posted notification. Two start ThirdPushActivity through tapPush with a raw
 * payload string and check which page, if any, ends up on top.
 */
package cn.ralvitor.ecalendar.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.SettingsManager2;

/**
 * Push: the alias and tags from the backend, a message from the push SDK shown as a notification,
 * and a vendor push tap through ThirdPushActivity; each tap opens the message's target.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AgreedServedApp {
    /**
     * Starts ThirdPushActivity by explicit class name, as a vendor push tap would, with the
     * payload under the "parm1" extra; the payload string is passed unchecked, so malformed text
     * reaches the activity too.
     */
    private void tapPush(String payload) {
        Intent intent = new Intent().setClassName(driver.app(), ThirdPushActivity.class.getName());
        intent.putExtra("parm1", payload);
        driver.start(intent);
    }

    @Test
    public void aliasAndTagsAreBoundAtStartFromTheBackend() {
        server.serve("/push/alias", "{\"status\":\"1000\",\"data\":{\"device_alias\":\"d42\",\"tags\":[\"vip\"]}}");
        // The tags name the network type, as a phone on Wi-Fi reports it.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance takes no type name, so the field is set by reflection to
        // make the network report "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // The first start: once the privacy terms are agreed, the app binds its alias.
        SettingsManager2.getInstance(driver.app()).putBoolean("is_show_permission", false);
        // The privacy flag set just above makes this launch show the terms dialog, and tapping
        // "tv_ok" agrees to them, which starts the alias binding.
        driver.launch(null);
        driver.tap("tv_ok");
        SharedPreferences alias = driver.app().getSharedPreferences("push_alias", Context.MODE_PRIVATE);
        // The binding runs asynchronously, so the flag in the "push_alias" preferences is polled
        // until it turns true; if it never does, the test fails.
        assertTrue(driver.waitFor(() -> alias.getBoolean("alias_bound", false)));
        // The "vip" tag from the served reply has to end up in the "push_tags" string of the main
        // preferences.
        assertTrue(driver.app().getSharedPreferences("ECalendarPreferences", Context.MODE_PRIVATE)
                .getString("push_tags", "").contains("vip"));
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensItsTarget() {
        // create() runs the service's onCreate, so it has a context before it receives a message.
        PushIntentService service = Robolectric.buildService(PushIntentService.class).create().get();
        String payload = "{\"A\":\"Sale\",\"B\":\"Today only\",\"C\":{\"a\":1,\"h\":1,\"b\":\"https://news.example/sale\"}}";
        service.onReceiveMessageData(service, new GTTransmitMessage("task", "msg", payload.getBytes()));
        NotificationManager manager = (NotificationManager) driver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id it is posted under; the title "Sale" is the
        // payload's "A" value.
        Notification notification = shadowOf(manager).getNotification(-90400);
        assertEquals("Sale", shadowOf(notification).getContentTitle().toString());
        // Starting the intent saved in the content PendingIntent stands in for the user tapping
        // the notification; the "webUrl" extra must carry the payload's C.b value.
        driver.start(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(driver.waitFor(() -> driver.top() instanceof WebViewActivity));
        assertEquals("https://news.example/sale", driver.top().getIntent().getStringExtra("webUrl"));

        String otherType = "{\"A\":\"Sale\",\"C\":{\"a\":2,\"h\":4,\"b\":\"x\"}}";
        // The same title but different "a" and "h" values: the assertion below requires that
        // nothing is posted under -90100.
        service.onReceiveMessageData(service, new GTTransmitMessage("task", "msg2", otherType.getBytes()));
        assertNull(shadowOf(manager).getNotification(-90100));
    }

    @Test
    public void pushTapOpensTheLinkOfTheMessage() {
        tapPush("{\"A\":\"title\",\"C\":{\"a\":1,\"b\":\"https://news.example/today\",\"e\":\"m1\"}}");
        assertTrue(driver.waitFor(() -> driver.top() instanceof WebViewActivity));
        assertEquals("https://news.example/today", driver.top().getIntent().getStringExtra("webUrl"));
    }

    @Test
    public void payloadOfAnotherShowTypeOpensNothing() {
        // With "a" set to 2 instead of 1, the same link leads to no page, and non-JSON text also
        // leaves no activity on top.
        tapPush("{\"C\":{\"a\":2,\"b\":\"https://news.example/today\"}}");
        assertTrue(driver.waitFor(() -> driver.top() == null));
        tapPush("not json");
        assertTrue(driver.waitFor(() -> driver.top() == null));
    }
}
