package cn.ralvitor.ecalendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Predicate;

import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarAdCard;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.server.LocalServer;

/**
 * The home cards under the month view: the card list that the backend serves, each card built
 * from its data, hidden without it, and opening its target.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarCardsTest {
    private static final String HISTORY = "{\"id\":4,\"module_type\":\"today_history\",\"module_name\":\"历史上的今天\","
            + "\"data\":{\"list\":[{\"year\":\"1903\",\"title\":\"首次试飞\",\"action_url\":\"https://history.example/1903\"}]}}";
    private static final String AD = "{\"id\":11,\"module_type\":\"dt_ad\",\"data\":{\"ad\":{\"id\":77,\"sdk_type\":\"gdt\",\"ad_id\":\"1\"}}}";
    private static final String LIMIT = "{\"id\":7,\"module_type\":\"limit_line\",\"data\":{\"city_list\":["
            + "{\"city_key\":\"101010100\",\"city_name\":\"北京\",\"limit_num\":\"3和8\"},"
            + "{\"city_key\":\"101030100\",\"city_name\":\"天津\",\"limit_num\":\"4和9\"}]}}";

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

    private boolean shows(String text) {
        return driver.texts().contains(text);
    }

    private TextView row(String text) {
        return (TextView) find(driver.top().getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void backendCardsShowUnderTheMonthAndOpenTheirTargets() {
        server.serve("/calendar/cards", "{\"status\":1000,\"data\":[" + HISTORY + "," + AD + ","
                + "{\"id\":6,\"module_type\":\"dt_dex\",\"module_name\":\"常用工具\",\"data\":{\"items\":["
                + "{\"id\":601,\"title\":\"万年历\",\"actionUrl\":\"https://tools.example/wnl\"}]}},"
                + "{\"id\":2,\"module_type\":\"should\",\"module_name\":\"时辰宜忌\"}]}");
        driver.start(new Intent(driver.app(), MainActivity.class));
        assertTrue(driver.waitFor(() -> shows("1903年  首次试飞")));
        assertTrue(shows("常用工具"));
        assertTrue(shows("时辰宜忌"));
        assertTrue(driver.texts().stream().anyMatch(t -> t.startsWith("宜 ")));
        assertTrue(shows("卡片管理"));
        // The ad card is dropped from the list, as the app drops it from the stored one.
        assertNull(find(driver.top().getWindow().getDecorView(), v -> v instanceof CalendarAdCard));

        row("1903年  首次试飞").performClick();
        driver.waitMs(100);
        assertTrue(driver.top() instanceof WebViewActivity);
        assertEquals("https://history.example/1903", driver.top().getIntent().getStringExtra("webUrl"));

        driver.back();
        ((View) row("万年历").getParent().getParent()).performClick();
        driver.waitMs(100);
        assertTrue(driver.top() instanceof WebViewActivity);
        assertEquals("https://tools.example/wnl", driver.top().getIntent().getStringExtra("webUrl"));
    }

    @Test
    public void failedAnswerKeepsTheLastCardsAndTheLimitCardShowsTheUsersCity() {
        SettingsManager2.getInstance(driver.app()).setCalendarCardsJson("{\"data\":[" + AD + "," + LIMIT + "]}");
        SettingsManager.getInstance(driver.app()).setCity("101030100", "天津");
        server.serve("/calendar/cards", "not json");
        // The splash loads the app info, the stored card list with it, before the main page.
        AppInfoManager.getInstance().init();
        driver.start(new Intent(driver.app(), MainActivity.class));
        assertTrue(driver.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/calendar/cards"))));
        driver.waitMs(300);
        assertTrue(shows("天津  限行尾号 4和9  ▼"));
        assertTrue(shows("卡片管理"));
    }
}
