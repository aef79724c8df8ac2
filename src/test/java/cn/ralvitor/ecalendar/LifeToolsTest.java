/*
 * Tests the life tools page, the tool history page and the mine card adapter against a stubbed
 * backend. The first test serves a tool list, waits for the page to cache it under the find_list
 * setting, then reopens the page and opens a tool, which must appear in the history. The second
 * binds three hand-made records into the adapter and checks which cards remain. The third serves a
 * refused list and checks that nothing is cached.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.tools.find.FindRecordHelper;
import cn.ralvitor.ecalendar.tools.find.HistoryToolsRecordActivity;
import cn.ralvitor.ecalendar.tools.find.component.adapter.MineUgcAdapter;
import cn.ralvitor.ecalendar.tools.find.ui.LifeToolsActivity;

/**
 * L6: the life tools page shows the find list that the backend serves; an opened tool joins the
 * history page.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeToolsTest extends ServedApp {
    /**
     * Returns the cached find list, or an empty string when nothing is stored under that key.
     */
    private String cachedList() {
        return SettingsManager2.getInstance(driver.app()).getString("find_list", "");
    }

    @Test
    public void toolsOfTheBackendShowAndAnOpenedToolJoinsTheHistory() {
        server.serve("/find/list", "{\"status\":1000,\"data\":[{\"title\":\"Daily\",\"tools\":"
                + "[{\"id\":5,\"title\":\"Dreams\",\"actionUrl\":\"http://example.invalid/d\"}]}]}");
        Intent intent = new Intent(driver.app(), LifeToolsActivity.class);
        driver.start(intent);
        // Waiting for the cache before leaving means the second opening starts with the list
        // already stored.
        assertTrue(driver.waitFor(() -> cachedList().contains("Dreams")));
        driver.back();
        driver.start(intent);
        assertTrue(driver.waitFor(() -> driver.texts().contains("Daily")));
        // The tool is found by its title text and clicked directly; the short wait lets the web
        // page activity come to the top.
        AppDriver.viewWithText(driver.top().getWindow().getDecorView(), "Dreams").performClick();
        driver.waitMs(100);
        assertEquals(WebViewActivity.class, driver.top().getClass());
        // The id 5 from the served JSON must head the record list.
        assertEquals(5, FindRecordHelper.getRecords().get(0).id);

        driver.start(new Intent(driver.app(), HistoryToolsRecordActivity.class));
        assertTrue(driver.texts().contains("Dreams"));
    }

    @Test
    public void mineCardsCountDownToTheirNoticesAndDropEndedOnes() {
        Activity host = driver.start(new Intent(driver.app(), HistoryToolsRecordActivity.class));
        EcalendarNoticeLightBean birthday = new EcalendarNoticeLightBean();
        birthday.lineType = 2;
        birthday.subCatId = 1003;
        birthday.name = "妈妈";
        birthday.isGregorian = 0;
        // A date in 2040 keeps the lunar birthday in the future, so its card stays while both 2020
        // tasks go.
        birthday.noticeYear = 2040;
        birthday.noticeMonth = 8;
        birthday.noticeDay = 15;
        EcalendarTableDataBean task = new EcalendarTableDataBean();
        task.lineType = 3;
        task.title = "交房租";
        task.year = 2020;
        task.month = 3;
        task.date = 1;
        EcalendarTableDataBean bill = new EcalendarTableDataBean();
        bill.lineType = 3;
        bill.year = 2020;
        bill.month = 2;
        bill.date = 1;
        MineUgcAdapter adapter = new MineUgcAdapter(host);
        adapter.setData(Arrays.asList(task, bill, birthday));
        RecyclerView cards = new RecyclerView(host);
        cards.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        cards.setAdapter(adapter);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(cards);
        driver.waitMs(100);
        // Both tasks' times have passed, so their cards go, the second from where it stands once
        // the first is gone; the lunar birthday counts down in days.
        assertEquals(Arrays.asList(birthday), adapter.getData());
        assertTrue(driver.texts().contains("距离妈妈 [生日]"));
        assertTrue(driver.texts().contains("天"));
    }

    @Test
    public void aRefusedListKeepsThePageEmpty() {
        // A status other than the 1000 served in the first test, with a desc, is the refused
        // reply.
        server.serve("/find/list", "{\"status\":500,\"desc\":\"busy\"}");
        driver.start(new Intent(driver.app(), LifeToolsActivity.class));
        // Waits until the request reaches the stub, then 500 ms more, so any handling of the reply
        // has run before the cache is read.
        assertTrue(driver.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/find/list"))));
        driver.waitMs(500);
        assertEquals("", cachedList());
        // The list view is still in place even though nothing was loaded.
        assertTrue(driver.find("content_list_view") != null);
    }
}
