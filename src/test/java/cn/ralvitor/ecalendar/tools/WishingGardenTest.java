/*
 * Robolectric tests of the wishing garden pages against the local server from ServedApp. Each test
 * serves canned JSON for the wish paths, starts a page through the driver and waits for texts to
 * appear. It then checks list rows, toasts and the requests the server recorded. The helpers read
 * the server's request log, so index 0 and index 1 of wishLists are the first and second list
 * calls.
 */
package cn.ralvitor.ecalendar.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.server.LocalServer;
import cn.ralvitor.ecalendar.tools.astro.wishing.WishItem;
import cn.ralvitor.ecalendar.tools.astro.wishing.WishingGardenMainActivity;
import cn.ralvitor.ecalendar.tools.astro.wishing.WishingGardenMineActivity;
import cn.ralvitor.ecalendar.tools.astro.wishing.WishingPublishActivity;

/**
 * Wishing garden: the user's wishes page by page, one new wish a day, and another user's garden
 * reached from the main garden.
 */
@RunWith(RobolectricTestRunner.class)
public class WishingGardenTest extends ServedApp {
    /** The wish list requests, in order: an earlier test's late request may come between them. */
    private LocalServer.Request[] wishLists() {
        return server.requests().stream().filter(r -> r.path.equals("/wish/list")).toArray(LocalServer.Request[]::new);
    }

    /**
     * Counts recorded requests whose path matches exactly. The query is kept apart in r.query, so
     * every /wish/list call counts once, whatever its page or user key.
     */
    private int requests(String path) {
        int n = 0;
        for (LocalServer.Request r : server.requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    /**
     * getItemAtPosition counts header views, so callers pass 1 for the first wish.
     */
    private WishItem row(int position) {
        ListView list = (ListView) driver.find("listView");
        return (WishItem) list.getItemAtPosition(position);
    }

    @Test
    public void myWishesLoadPageByPageAndOneWishIsAddedADay() {
        server.serve("/wish/list", "{\"status\":1000,\"totalPages\":2,\"currentPage\":1,\"list\":["
                + "{\"id\":1,\"status\":8,\"content\":\"考上大学\",\"userName\":\"小明\"},"
                + "{\"id\":2,\"status\":1,\"content\":\"家人健康\",\"userName\":\"小明\"}]}");
        // A key with @ answers only requests whose query matches. Page 2 gets its own reply, and
        // the plain key answers the first load.
        server.serve("/wish/list@page=2", "{\"status\":1000,\"totalPages\":2,\"currentPage\":2,\"list\":["
                + "{\"id\":3,\"status\":1,\"content\":\"去看海\",\"userName\":\"小明\"}]}");
        // ${content} is filled from the request, so the published wish echoes the text typed into
        // et_wish.
        server.serve("/wish/publish", "{\"status\":1000,\"data\":{\"id\":9,\"status\":1,\"content\":\"${content}\","
                + "\"userName\":\"小明\"}}");
        driver.start(new Intent(driver.app(), WishingGardenMineActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("家人健康")));
        // The wish that came true (status 8) goes last; the header row is position 0.
        assertEquals("家人健康", row(1).content);
        assertEquals("考上大学", row(2).content);

        // Scrolling stops with the last row on screen: the next page comes after the first.
        ListView list = (ListView) driver.find("listView");
        // The page's scroll listener is reached through ListView's private mOnScrollListener field
        // and driven by hand. onScroll reports every row as visible, and the idle state then
        // triggers the next page.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScroll(list, 0, list.getCount(), list.getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(driver.waitFor(() -> driver.texts().contains("去看海")));
        assertTrue(wishLists()[1].query.contains("page=2"));

        driver.tap("btn_add");
        assertTrue(driver.top() instanceof WishingPublishActivity);
        // An empty wish only shows a toast; the zero count below shows that nothing was sent.
        driver.tap("btn_publish");
        assertEquals("请写下你的心愿", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("/wish/publish"));
        driver.type("et_wish", "学会游泳");
        driver.tap("btn_publish");
        assertTrue(driver.waitFor(() -> driver.top() instanceof WishingGardenMineActivity));
        assertTrue(driver.waitFor(() -> driver.texts().contains("学会游泳")));
        // The new wish lands at the first row, ahead of the earlier wishes.
        assertEquals("学会游泳", row(1).content);

        // A second add on the same day stays on the mine page and shows a toast instead of opening
        // the publisher.
        driver.tap("btn_add");
        assertTrue(driver.top() instanceof WishingGardenMineActivity);
        assertEquals("今天已经许过愿了，明天再来吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedListShowsTheErrorAndNoWishes() {
        // Status 500 instead of 1000 makes the page treat the list as failed.
        server.serve("/wish/list", "{\"status\":500}");
        driver.start(new Intent(driver.app(), WishingGardenMineActivity.class));
        assertTrue(driver.waitFor(() -> "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, driver.top().findViewById(cn.calendar.cool.R.id.ll_nodata).getVisibility());
    }

    @Test
    public void mainGardenOpensAnotherUsersGarden() {
        server.serve("/wish/list", "{\"status\":1000,\"totalPages\":1,\"currentPage\":1,\"list\":["
                + "{\"id\":5,\"status\":1,\"content\":\"开一家花店\",\"userKey\":\"u77\",\"userName\":\"小红\"}]}");
        driver.start(new Intent(driver.app(), WishingGardenMainActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("开一家花店")));
        // The main garden asks for every user's wishes with user_key=all.
        assertTrue(wishLists()[0].query.contains("user_key=all"));

        ListView list = (ListView) driver.find("listView");
        // Tapping the first row opens its owner's garden. The title uses the userName, the add
        // label is absent, and a second list call is keyed by that wish's userKey.
        list.getChildAt(0).performClick();
        assertTrue(driver.waitFor(() -> driver.texts().contains("小红的心愿")));
        assertFalse(driver.texts().contains("许愿"));
        assertTrue(driver.waitFor(() -> requests("/wish/list") == 2));
        assertTrue(wishLists()[1].query.contains("user_key=u77"));
    }
}
