/*
 * Drives the fortune detail screen under Robolectric against the local server, checking how one
 * canned answer (DETAIL) reaches the score, lucky items and tab texts, what the request carries
 * when signed out or with a stored profile, and how failed or partial answers interact with the
 * copy kept from an earlier visit. Each test registers answers with server.serve before starting
 * an activity so its first requests find them, and most checks poll with driver.waitFor because
 * the answers and the score animation arrive asynchronously.
 */
package cn.ralvitor.ecalendar.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.remind.DailyRemindActivity;
import cn.ralvitor.ecalendar.tools.almanac.YunShiDetailActivity;

/**
 * The fortune page opened from the daily page's fortune card, on the server's fortune detail.
 */
@RunWith(RobolectricTestRunner.class)
public class YunShiDetailTest extends ServedApp {
    /**
     * One full answer with status 1000: total 86, three sub-scores, a description per tab, lucky
     * direction, numbers, colour and foods, and four trend series of seven points; the asserts
     * compare the screen with these values, so changing one means changing its assert too.
     */
    private static final String DETAIL = "{\"status\":1000,\"score\":{\"total\":86,\"love\":{\"value\":78},"
            + "\"career\":{\"value\":92},\"wealth\":{\"value\":64}},\"todayInfo\":{\"descriptions\":{\"summary\":\"顺\","
            + "\"love\":\"多沟通\",\"career\":\"宜定计划\",\"wealth\":\"忌冲动\"},\"wealthDirection\":\"东南\","
            + "\"luckyNumbers\":[\"3\",\"8\"],\"luckyColor\":\"青色\",\"luckyFoods\":\"豆腐、青菜\"},"
            + "\"trends\":[{\"points\":[3,3,3,3,3,3,3]},{\"points\":[2,3,4,5,4,3,2]},{\"points\":[1,2,3,4,5,4,3]},"
            + "{\"points\":[5,4,3,2,1,2,3]}]}";

    @Test
    public void fortuneCardOpensTheFortuneOfTheServerAndTheLoginEntry() {
        // Both answers are registered before the daily page starts, because the fortune page is
        // opened from it and asks for them as it opens.
        server.serve("/almanac/fortune", DETAIL);
        server.serve("/fortune/destined", "{\"status\":1000,\"data\":{\"items\":[{\"title\":\"本周贵人\",\"desc\":\"属兔\"}]}}");
        driver.start(new Intent(driver.app(), DailyRemindActivity.class));
        driver.tap("et_yunshi");
        assertTrue(driver.top() instanceof YunShiDetailActivity);
        assertTrue(driver.waitFor(() -> driver.texts().contains("本周贵人")));
        // The score counts up to the answer's once the answer has come.
        assertTrue(driver.waitFor(() -> "86".equals(text("tv_fenshu"))));
        assertEquals("东南", text("tv_caiwei"));
        // The two luckyNumbers entries "3" and "8" are expected joined by one space.
        assertEquals("3 8", text("tv_lucky_num"));
        // luckyFoods holds "豆腐、青菜" but only "豆腐" is expected, so the screen shows the text before
        // the first 、 separator.
        assertEquals("豆腐", text("tv_lucky_food"));
        assertEquals("多沟通", text("tv_love_describe"));
        // The career tag reuses tv_love_describe: after the tap the same view holds the career
        // text instead of the love text.
        driver.tap("ll_career_tag");
        assertEquals("宜定计划", text("tv_love_describe"));
        // Signed out with no profile: the default person is asked for, and the login entry shows.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/almanac/fortune")
                && r.query.contains("birthTime=")));
        driver.tap("btn_login");
        // Only "Login" in the top activity's simple class name is checked, not one exact class.
        assertTrue(driver.top().getClass().getSimpleName().contains("Login"));
    }

    @Test
    public void storedLunarProfileIsSentAsItsSolarDateAndShownWithItsBazi() {
        // The stored profile has calendarType 0, birthDate 19900101 and birthTime "-1"; the
        // asserts below treat it as a lunar date with no known hour.
        SettingsManager2.getInstance(driver.app()).setAlmanacUserInfo("{\"name\":\"Ann\",\"gender\":0,"
                + "\"calendarType\":0,\"birthDate\":\"19900101\",\"birthTime\":\"-1\"}");
        server.serve("/almanac/fortune", DETAIL);
        driver.start(new Intent(driver.app(), YunShiDetailActivity.class));
        assertTrue(driver.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/almanac/fortune"))));
        // The wait above ensures at least one fortune request exists, so get() on the first match
        // finds one.
        String query = server.requests().stream().filter(r -> r.path.equals("/almanac/fortune")).findFirst().get().query;
        // Lunar 1990-01-01 is 1990-01-27, before lichun (so 己巳年); a missing birth time is sent as 0000.
        assertTrue(query, query.contains("birthDate=19900127") && query.contains("birthTime=0000"));
        assertEquals("Ann", text("tv_name"));
        // Only the year and month pillars are checked, as a prefix of the bazi text.
        assertTrue(text("tv_bazi").startsWith("己巳年丁丑月"));
        // With a profile stored, the input-info block stays hidden.
        assertEquals(View.GONE, driver.top().findViewById(cn.calendar.cool.R.id.ll_input_info).getVisibility());
    }

    @Test
    public void withNoAnswerThePlaceholderShowsAndAFailedListStaysHidden() {
        // No fortune answer is registered yet, so after two seconds the score still shows the
        // placeholder 80.
        driver.start(new Intent(driver.app(), YunShiDetailActivity.class));
        driver.waitMs(2000);
        assertEquals("80", text("tv_fenshu"));
        assertEquals(View.GONE, driver.top().findViewById(cn.calendar.cool.R.id.et_ad_destined).getVisibility());

        server.serve("/almanac/fortune", DETAIL);
        // The fortune succeeds while the destined list answers status 500, so the score still
        // reaches 86 but the list stays GONE.
        server.serve("/fortune/destined", "{\"status\":500}");
        driver.start(new Intent(driver.app(), YunShiDetailActivity.class));
        // Waiting for the destined request first keeps the GONE check from passing before the
        // failed answer has been handled.
        assertTrue(driver.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/fortune/destined"))));
        // The score counts up to the answer's once the answer has come.
        assertTrue(driver.waitFor(() -> "86".equals(text("tv_fenshu"))));
        assertEquals(View.GONE, driver.top().findViewById(cn.calendar.cool.R.id.et_ad_destined).getVisibility());
    }

    @Test
    public void aFailedAnswerKeepsTheStoredFortuneForTheNextVisit() {
        server.serve("/almanac/fortune", DETAIL);
        driver.start(new Intent(driver.app(), YunShiDetailActivity.class));
        assertTrue(driver.waitFor(() -> "86".equals(text("tv_fenshu"))));
        // From here every fortune request gets status 500, including the third visit below.
        server.serve("/almanac/fortune", "{\"status\":500}");
        driver.start(new Intent(driver.app(), YunShiDetailActivity.class));
        // Two fortune requests and no loadingView mean the failed second answer has been fully
        // handled before the next visit starts.
        assertTrue(driver.waitFor(() -> server.requests().stream().filter(r -> r.path.equals("/almanac/fortune")).count() == 2
                && driver.find("loadingView") == null));
        // The next visit opens on the stored answer, the one that had a score.
        driver.start(new Intent(driver.app(), YunShiDetailActivity.class));
        // The network still answers 500 here, so 86 can only come from the answer stored on the
        // first visit.
        assertTrue(driver.waitFor(() -> "86".equals(text("tv_fenshu"))));
    }

    @Test
    public void anAnswerWithoutAScoreShowsTheRestNowAndOnTheNextVisit() {
        // An answer with status 1000 and only a wealth direction: no score and no trends.
        server.serve("/almanac/fortune", "{\"status\":1000,\"todayInfo\":{\"wealthDirection\":\"西北\"}}");
        driver.start(new Intent(driver.app(), YunShiDetailActivity.class));
        assertTrue(driver.waitFor(() -> "西北".equals(text("tv_caiwei"))));
        // Two seconds let the page finish with the answer before the next visit starts.
        driver.waitMs(2000);
        // The next visit opens on the stored answer, which has no score either.
        driver.start(new Intent(driver.app(), YunShiDetailActivity.class));
        assertTrue(driver.waitFor(() -> "西北".equals(text("tv_caiwei"))));
    }
}
