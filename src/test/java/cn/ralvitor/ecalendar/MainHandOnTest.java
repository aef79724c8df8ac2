/*
 * Drives the main screen through its start paths. A bundle with a finish code and one optional
 * extra is launched, the test waits until the launcher screen has gone, and then it reads the
 * selected bottom tab, the date the calendar shows or the screen on top. Event bus posts check
 * that holiday and tab configuration events redraw the open main screen. A served sync download
 * checks the mine list's pull-to-refresh. App links are checked both by launching them and by
 * resolving them straight into intents. The driver and the served backend are inherited from the
 * base class.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.MainTabBean;
import cn.ralvitor.ecalendar.bus.event.HolidayRefreshEvent;
import cn.ralvitor.ecalendar.bus.event.MainTabEvent;
import cn.ralvitor.ecalendar.common.VerticalPagerView;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.push.PushConstants;
import cn.ralvitor.ecalendar.tools.notice.festival.FestivalDetailWebActivity;

/**
 * S2: what the main screen hands on: the start codes' extras pick the tab and the date, the
 * start's events reach it, the mine list's pull syncs, and app links open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainHandOnTest extends AgreedServedApp {
    /**
     * Always puts the finish code, then adds name/value as an int or a string extra; a null value
     * adds nothing, as in the weather cases. The value must be an Integer, a String or null, since
     * anything else fails the cast. After the launch it waits until ECalendar is no longer on top,
     * then a further 300 ms for the target screen to settle.
     */
    private void launch(int finishCode, String name, Object value) {
        Bundle extras = new Bundle();
        extras.putInt(LoadingView2.startActivityWhenFinishKey, finishCode);
        if (value instanceof Integer) {
            extras.putInt(name, (Integer) value);
        } else if (value != null) {
            extras.putString(name, (String) value);
        }
        driver.launch(extras);
        assertTrue(driver.waitFor(() -> !(driver.top() instanceof ECalendar)));
        driver.waitMs(300);
    }

    /**
     * True only when MainActivity is on top and the tab bar's child at that index is selected. The
     * children are read in tab order, so 0 is the calendar and 1 the weather tab, as this test's
     * comments use them.
     */
    private boolean onTab(int index) {
        return driver.top() instanceof MainActivity
                && ((ViewGroup) driver.find("main_tab_bar")).getChildAt(index).isSelected();
    }

    /**
     * Depth-first search that checks a view before its children and the children left to right,
     * returning the first TextView whose text contains the given text, or null. The loop condition
     * rechecks instanceof ViewGroup, so leaf views skip the loop.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void startCodesOpenWhatTheirSenderMeansAndTheStartsEventsReachTheMainScreen() {
        // the weather notification (1) and the weather widget (2) open the weather tab
        launch(1, null, null);
        assertTrue(onTab(1));
        launch(2, null, null);
        assertTrue(onTab(1));
        // the almanac notification's life link (12, tabId 1) opens the calendar's day page
        launch(12, "tabId", 1);
        assertTrue(onTab(0));
        assertEquals(1, ((VerticalPagerView) driver.find("verticalPagerView")).getCurScreen());
        // the lock screen (13) opens the calendar, on the widget's date when it gives one
        launch(13, ECalendar.EXTRA_DATA, "20270101");
        assertTrue(onTab(0));
        // The extra 20270101 is read year, month, day: both the month header and the selected-day
        // line show 1 January 2027, which is a Friday.
        assertTrue(driver.texts().contains("2027年01月"));
        assertTrue(driver.texts().contains("2027年1月1日 星期五"));

        // a changed holiday list draws the month again; a tab config names the tabs
        TextView newYear = findText(driver.top().getWindow().getDecorView(), "元旦");
        EventBus.getDefault().post(new HolidayRefreshEvent());
        driver.waitMs(100);
        assertFalse(newYear.isAttachedToWindow());
        // A config with a single renamed tab is enough; the first tab bar child's text must follow
        // the config's first entry.
        MainTabEvent event = new MainTabEvent();
        event.bean = new MainTabBean();
        event.bean.tabs.add(new MainTabBean.TabItem());
        event.bean.tabs.get(0).name = "万年历";
        EventBus.getDefault().post(event);
        driver.waitMs(100);
        assertEquals("万年历", ((TextView) ((ViewGroup) driver.find("main_tab_bar")).getChildAt(0)).getText());
    }

    @Test
    public void pullingTheSignedInMineListSyncsAndListsTheDownloadedRecords() throws Exception {
        // The test signs in before the download is served. The served answer holds one record,
        // Dentist, which the list must show after the pull.
        driver.signIn();
        server.serve("/sync/download", "{\"status\":\"1000\",\"data\":[{\"sid\":\"s-7\",\"title\":\"Dentist\","
                + "\"lineType\":8,\"subCatId\":8002,\"startYear\":2027,\"startMonth\":1,\"startDay\":5,\"startHour\":9}]}");
        // Finish code 0 with currentTabPosition 4 opens the main screen on the mine tab, which
        // shows its empty-state text before any sync.
        launch(0, "currentTabPosition", 4);
        assertTrue(driver.waitFor(() -> driver.texts().contains("还没有记录，添加一条吧")));
        WeRefreshRecyclerView list = (WeRefreshRecyclerView) driver.find("mine_recycler_view");
        // the pull starts the sync service, which the system runs
        list.autoRefresh();
        // Polls the adapter for a first row titled Dentist and tolerates an empty list while the
        // sync is still running.
        assertTrue(driver.waitFor(() -> {
            Object first = ((BaseQuickAdapter) list.getRecyclerView().getAdapter()).getData().stream().findFirst().orElse(null);
            return first != null && "Dentist".equals(((EcalendarTableDataBean) first).title);
        }));
        assertFalse(driver.texts().contains("还没有记录，添加一条吧"));
    }

    @Test
    public void aFestivalLinkWhoseNameMatchesNoEntryClosesItsPage() {
        launch(6, PushConstants.EXTRA_CONTENT, "zhwnl://festival/detail?type=2&name=无此节日");
        assertFalse(driver.top() instanceof FestivalDetailWebActivity);
    }

    @Test
    public void appLinksOpenTheScreensThatHandleThem() {
        // a push's festival link, its parameters handed on
        launch(6, PushConstants.EXTRA_CONTENT, "zhwnl://festival/detail?type=1&name=春节");
        assertTrue(driver.top() instanceof FestivalDetailWebActivity);
        // The detail page shows the matched festival's lunar date, which proves the name parameter
        // reached it.
        assertTrue(driver.texts().contains("农历正月初一"));
        // a link that no screen handles opens the main page
        launch(6, PushConstants.EXTRA_CONTENT, "zhwnl://nothing/here");
        assertTrue(driver.top() instanceof MainActivity);

        // Each pair holds a link and its expected target class, written relative to the app's base
        // package, which the assertion below prepends.
        String[][] links = {{"zhwnl://daily/remind", "remind.DailyRemindActivity"},
                {"zhwnl://album/detail?id=7", "tools.album.ui.NewAlbumDetailActivity"},
                {"zhwnl://rewardVideo?adId=5&sdkType=gdt", "module.main.ui.RewardVideoActivity"},
                {"zhwnl://sendBirSms", "tools.notice.BirthdaySmsActivity"},
                {"zhwnl://birthdayAstro", "module.life.ui.StarSeatActivity"}};
        for (String[] link : links) {
            Intent intent = new Intent();
            // resolveActionUrl fills the given intent and returns true when it handles the link.
            // The link itself is the assertion message, so a failure names it.
            assertTrue(link[0], UiUtils.resolveActionUrl(driver.app(), link[0], intent));
            assertEquals("cn.ralvitor.ecalendar." + link[1], intent.getComponent().getClassName());
        }
        assertTrue(UiUtils.canOpenAlbum(driver.app()));
    }
}
