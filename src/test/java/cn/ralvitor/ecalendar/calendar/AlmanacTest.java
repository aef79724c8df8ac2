/*
 * Drives the almanac screen through the app and also checks its rule tables directly. The first
 * test opens MainActivity on a fixed month through the widget extras and selects a day with
 * CalendarTabTest.dayCell. It then follows the day card into AlmanacActivity, steps days with the
 * arrow buttons and opens the hour page. The second test calls the AlmanacManager and
 * AlmanacDataManager singletons with month indexes counted from zi as zero and day indexes into
 * the sixty-day cycle counted from jia-zi. The third test builds a FortuneAdapter on its own and
 * watches the test server for the icon download.
 */
package cn.ralvitor.ecalendar.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.AlmanacDataManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacActivity;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacManager;
import cn.ralvitor.ecalendar.tools.almanac.FortuneAdapter;
import cn.ralvitor.ecalendar.tools.almanac.FortuneItem;
import cn.ralvitor.ecalendar.tools.almanac.TimeJiXiongActivity;

/**
 * The almanac page opened from the calendar tab's day card, and the rule tables it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AlmanacTest extends AgreedServedApp {
    @Test
    public void dayCardOpensTheAlmanacOfThatDayAndItSteps() {
        // The widget extras make the page open on this month whatever today is, so every later
        // text is fixed.
        driver.start(new Intent(driver.app(), MainActivity.class).putExtra("bootInterfaceFromWidget", 1)
                .putExtra("yearFromWidget", 2024).putExtra("monthFromWidget", 2).putExtra("dateFromWidget", 4));
        // The day must be selected first, since the day card's lunar line is tapped for the
        // selected day. The short wait lets the selection reach the card.
        CalendarTabTest.dayCell(driver.top().getWindow().getDecorView(), 2024, 2, 4).performClick();
        driver.waitMs(100);
        driver.tap("day_card_lunar");
        assertTrue(driver.top() instanceof AlmanacActivity);
        assertEquals("2024年02月04日", text("title_gtime"));
        // Only the prefix is compared, so anything the view adds after the zodiac bracket does not
        // matter.
        assertTrue(text("tv_year").startsWith("癸卯年 丙寅月 戊戌日[属兔]"));
        assertEquals("立春", text("life_luck_jq_txt"));

        driver.tap("img_pre_date");
        // The 3rd is not a solar term day, so stepping back one day hides the term row that the
        // 4th showed.
        assertEquals(View.GONE, driver.top().findViewById(cn.calendar.cool.R.id.life_luck_jq_layout).getVisibility());
        // Seven steps forward from the 3rd reach the 10th, the first day of the lunar year. There
        // the year pillar and the zodiac change while the month pillar stays bing-yin.
        driver.tap("img_next_date");
        driver.tap("img_next_date");
        driver.tap("img_next_date");
        driver.tap("img_next_date");
        driver.tap("img_next_date");
        driver.tap("img_next_date");
        driver.tap("img_next_date");
        assertEquals("2024年02月10日", text("title_gtime"));
        assertEquals("正月初一", text("tv_date"));
        assertTrue(text("tv_year").startsWith("甲辰年 丙寅月 甲辰日[属龙]"));
        // The value is looked up inside the ll_chongsha row, so the text read is that row's own.
        assertEquals("冲狗(戊戌)煞南", ((TextView) driver.find("ll_chongsha").findViewById(
                cn.calendar.cool.R.id.tv_value)).getText().toString());

        driver.tap("ll_time_jixiong");
        assertTrue(driver.top() instanceof TimeJiXiongActivity);
        assertTrue(driver.texts().contains("2024年2月10日 丙寅月 甲辰日"));
    }

    @Test
    public void rulesFollowTheDaysStemsAndBranches() {
        AlmanacManager rules = AlmanacManager.getInstance();
        // 2024-02-10: month bing-yin (2), day jia-chen (40)
        assertEquals("满日", rules.getShiEShen(2, 40));
        assertEquals("金匮", rules.getZhiShen(2, 40));
        // The five-element name is joined with the officer-of-day name, which is the same 满日 that
        // getShiEShen gave for these indexes.
        assertEquals("覆灯火 满日", rules.getWuXing(2, 40));
        assertEquals("甲不开仓财物耗散 辰不哭泣必主重丧", rules.getPengZu(40));
        assertEquals("财神—东北&喜神—东北&福神—东南&阳贵—西南&阴贵—东北", rules.getZhuShen(40));
        // jia-zi: the sea's gold, the clash with wu-wu; a zi day in a zi month is jian
        assertEquals("海中金 建日", rules.getWuXing(0, 0));
        assertEquals("冲马(戊午)煞南", rules.getChongSha(0));
        assertEquals("占门碓外东南", rules.getTaiShen(0));
        // the mansions run on in 28 days: two jia-chen days sixty days apart differ
        assertEquals("氐土貉凶", rules.getXingXiu(2024, 2, 10));
        assertEquals("箕水豹吉", rules.getXingXiu(2024, 4, 10));

        // Unlike AlmanacManager, this singleton needs a context.
        AlmanacDataManager days = AlmanacDataManager.getInstance(driver.app());
        // jia-zi day in a zi month: the winter's tian she, the month's own branch (yue jian)
        assertArrayEquals(new String[]{"金匮 天赦", "月建"}, days.getShenSha(0, 0));
        // yin month, bing-shen day: the month broken; a bing day in a yin month has yue de
        assertArrayEquals(new String[]{"月德", "天牢 月破"}, days.getShenSha(2, 32));
        // For month index 2 and day index 40, the yi field holds the day's favourable activities
        // joined by spaces.
        assertEquals("祭祀 祈福 嫁娶 开市 交易", days.getAlmanacDay(2, 40, driver.app()).yi);
    }

    @Test
    public void aGridToolWithAnIconUrlShowsAnIconAndLoadsItsOwn() {
        FortuneAdapter grid = new FortuneAdapter(driver.app(), 1);
        // The item carries a remote icon path under ApiUrls.BASE_URL as well as a bundled
        // drawable.
        grid.setData(new ArrayList<>(Arrays.asList(new FortuneItem("择日", ApiUrls.BASE_URL + "/files/zeri.png",
                null, cn.calendar.cool.R.drawable.ic_alman_zeri))));
        TextView cell = (TextView) grid.getView(0, null, null);
        // Index 1 of getCompoundDrawables is the top drawable. It is already set when the view is
        // first built, before any download finishes.
        assertNotNull(cell.getCompoundDrawables()[1]);
        assertTrue(driver.waitFor(() -> request("/files/zeri.png") != null));
    }
}
