/*
 * Opens the list of users who praised post 42 and pages through it against answers registered per
 * timestamp: each page's start_time becomes the timestamp for the next request, has_more false
 * stops further loads, and a refresh starts again from timestamp 0. The second test covers a
 * failed first page, an empty next page that keeps the cursor, and a failed next page that keeps
 * the rows. asked counts matching requests so the tests can prove how often each page was fetched.
 */
package cn.ralvitor.ecalendar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.module.mine.ui.PraiseListActivity;

/**
 * M5: the users who praised a post, page by page from the backend, and what a failed or empty
 * answer leaves on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PraiseListTest extends ServedApp {
    /**
     * Two praisers with start_time 100 and has_more true, so the next load asks with
     * timestamp=100.
     */
    private static final String PAGE_1 = "{\"status\":1000,\"data\":{\"start_time\":100,\"has_more\":true,\"list\":["
            + "{\"nick\":\"Lily\",\"sex\":0,\"praise_time\":\"12-15 10:00\",\"vip_status\":1,\"medal_list\":[]},"
            + "{\"nick\":\"Tom\",\"sex\":1,\"praise_time\":\"12-15 09:00\",\"medal_list\":[]}]}}";

    /**
     * postId 42 travels to the backend as post_id=42.
     */
    private WeRefreshRecyclerView open() {
        Intent intent = new Intent(driver.app(), PraiseListActivity.class);
        intent.putExtra("postId", 42L);
        driver.start(intent);
        return (WeRefreshRecyclerView) driver.find("praise_list_view");
    }

    private int rows(WeRefreshRecyclerView list) {
        return list.getRecyclerView().getAdapter().getItemCount();
    }

    private long asked(String query) {
        // Counts praise-list requests whose query contains the given fragment, e.g.
        // "timestamp=100".
        return server.requests().stream().filter(r -> r.path.equals("/life/praise/list") && r.query.contains(query)).count();
    }

    @Test
    public void thePraisersShowPageByPageAndARefreshStartsOver() {
        // Answers are registered per timestamp, so the first page and the page after it get
        // different bodies.
        server.serve("/life/praise/list@timestamp=0", PAGE_1);
        server.serve("/life/praise/list@timestamp=100", "{\"status\":1000,\"data\":{\"start_time\":50,"
                + "\"has_more\":false,\"list\":[{\"nick\":\"Amy\",\"praise_time\":\"12-14 08:00\",\"medal_list\":[]}]}}");
        WeRefreshRecyclerView list = open();
        assertTrue(driver.waitFor(() -> driver.texts().contains("Tom")));
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("赞过的人", "Lily", "12-15 10:00")));
        assertEquals(1, asked("post_id=42"));

        list.loadMore();
        // Loading more appends the one row of the second page to the first two: 2 + 1 = 3.
        assertTrue(driver.waitFor(() -> rows(list) == 3));
        assertTrue(driver.texts().contains("Amy"));
        // nothing more after the last page
        list.loadMore();
        driver.waitMs(300);
        // has_more false on the second page means the extra loadMore sends no request.
        assertEquals(1, asked("timestamp=100"));

        // a pull (the refresh frame's own refresh) starts over, and the end of the list loads more again
        ((RefreshLayout) list.getChildAt(0)).autoRefresh();
        // A refresh asks timestamp=0 a second time and replaces the rows, leaving the two of the
        // first page.
        assertTrue(driver.waitFor(() -> asked("timestamp=0") == 2 && rows(list) == 2));
        list.loadMore();
        // After the refresh, loading more is allowed again and asks timestamp=100 a second time.
        assertTrue(driver.waitFor(() -> asked("timestamp=100") == 2));
    }

    @Test
    public void aFailedFirstPageShowsTheEmptyTextAndAnEmptyNextPageKeepsTheRows() {
        // Registered without a timestamp suffix, so this failure answers the first page.
        server.serve("/life/praise/list", "{\"status\":500,\"desc\":\"busy\"}");
        open();
        // A failed first page leaves the empty-list text "暂无数据".
        assertTrue(driver.waitFor(() -> driver.texts().contains("暂无数据")));

        server.serve("/life/praise/list@timestamp=0", PAGE_1);
        server.serve("/life/praise/list@timestamp=100", "{\"status\":1000,\"data\":{\"start_time\":7,\"has_more\":false,\"list\":[]}}");
        WeRefreshRecyclerView list = open();
        assertTrue(driver.waitFor(() -> rows(list) == 2));
        list.loadMore();
        // An empty next page toasts "加载失败" and keeps the rows already shown.
        assertTrue(driver.waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(driver.texts().contains("Tom"));
        // the empty page kept the cursor: the next try asks for the same page
        list.loadMore();
        assertTrue(driver.waitFor(() -> asked("timestamp=100") == 2 && ShadowToast.shownToastCount() == 2));

        // Now the next page fails outright with status 500.
        server.serve("/life/praise/list@timestamp=100", "{\"status\":500}");
        list.loadMore();
        assertTrue(driver.waitFor(() -> asked("timestamp=100") == 3));
        driver.waitMs(300);
        // The failed load sent its request but left the two rows as they were.
        assertEquals(2, rows(list));
        assertTrue(driver.texts().contains("Lily"));
    }
}
