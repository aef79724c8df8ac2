package cn.ralvitor.ecalendar.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.server.LocalServer;

/**
 * A vendor push tap: ThirdPushActivity hands the payload to the start, which opens its target.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPushActivityTest {
    private LocalServer server;
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().start(LocalServer.configuredPort());
        SettingsManager2.getInstance(driver.app()).putBoolean("is_show_permission", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void tapPush(String payload) {
        Intent intent = new Intent().setClassName(driver.app(), ThirdPushActivity.class.getName());
        intent.putExtra("parm1", payload);
        driver.start(intent);
    }

    @Test
    public void pushTapOpensTheLinkOfTheMessage() {
        tapPush("{\"A\":\"title\",\"C\":{\"a\":1,\"b\":\"https://news.example/today\",\"e\":\"m1\"}}");
        assertTrue(driver.waitFor(() -> driver.top() instanceof WebViewActivity));
        assertEquals("https://news.example/today", driver.top().getIntent().getStringExtra("webUrl"));
    }

    @Test
    public void payloadOfAnotherShowTypeOpensNothing() {
        tapPush("{\"C\":{\"a\":2,\"b\":\"https://news.example/today\"}}");
        assertTrue(driver.waitFor(() -> driver.top() == null));
        tapPush("not json");
        assertTrue(driver.waitFor(() -> driver.top() == null));
    }
}
