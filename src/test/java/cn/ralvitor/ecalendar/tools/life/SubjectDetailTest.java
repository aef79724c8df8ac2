/*
 * Opens SpecialSubjectDetailActivity for topic 7 against a local server whose answer is read from
 * subject.json, then inspects the adapter behind the page's ListView. The same fixture is served
 * unchanged, as a failure status, or with hasMore switched on, to cover the header and cards, the
 * retry path, paging and full-screen video. The helpers open, rows and titles are shared by all
 * four tests.
 */
package cn.ralvitor.ecalendar.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.life.video.ETMediaView;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;

/**
 * L3: the topic page shows a topic and its posts from the backend, one feed card a post.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectDetailTest extends ServedApp {
    private static final String PATH = "/life/subjects/7/items";
    private String topic;

    @Before
    public void setUp() throws Exception {
        // The fixture is read relative to the working directory, so the tests must run from the
        // module root.
        topic = new String(Files.readAllBytes(Paths.get("src/test/resources/life/subject.json")), StandardCharsets.UTF_8);
    }

    @After
    public void tearDown() {
        // The page leaves the event bus (which outlives each test) when it is closed.
        if (driver.top() != null) {
            driver.top().finish();
            driver.waitMs(50);
        }
    }

    private Activity open() {
        Activity page = driver.start(new Intent(driver.app(), SpecialSubjectDetailActivity.class).putExtra("id", "7"));
        // Waits until a request has reached the server and the loading view is gone, so the list
        // reflects the answer; the boolean that waitFor returns is ignored here.
        driver.waitFor(() -> !server.requests().isEmpty() && driver.find("loadingView") == null);
        return page;
    }

    private ListAdapter rows(Activity page) {
        // The ListView has header views, so getAdapter returns a HeaderViewListAdapter; unwrapping
        // it gives positions that start at the first post rather than the header.
        return ((HeaderViewListAdapter) ((ListView) page.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
    }

    private List<String> titles(ListAdapter rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row item is a LifeListItem whose data holds the Life_ItemBean.
            out.add(((Life_ItemBean) ((LifeListItem) rows.getItem(i)).data).title);
        }
        return out;
    }

    @Test
    public void theTopicShowsItsHeaderAndItsPostsAsCards() {
        server.serve(PATH, topic);
        Activity page = open();
        assertTrue(driver.texts().contains("冬至时节话养生"));
        assertTrue(driver.texts().contains("数九寒天，一起过个暖冬。"));
        assertTrue(driver.texts().contains("冬至吃饺子的由来"));
        // The first load asks for page 1.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals(PATH) && r.query.contains("page=1")));
        // Each post gets the card of its content type; a type the page doesn't know is left out.
        ListAdapter rows = rows(page);
        Class<?>[] cards = {LifeNewsHolder.class, LifeSingleImageHolder.class, LifeGroupHolder.class,
                LifeVideoHolder.class, LifeAdCard.class, LifeTextHolder.class};
        // Six rows in this order, one for each card class; the class of each view's tag shows
        // which holder built the row.
        assertEquals(cards.length, rows.getCount());
        for (int i = 0; i < cards.length; i++) {
            assertEquals(cards[i], rows.getView(i, null, null).getTag().getClass());
        }
        // The ad slot has no ad from the stand-ins and shows nothing.
        View ad = rows.getView(4, null, null);
        // Row 4 is the LifeAdCard, and its root is GONE.
        assertEquals(View.GONE, ad.findViewById(R.id.ll_root).getVisibility());
    }

    @Test
    public void aFailedAnswerOffersARetryThatLoadsTheTopic() {
        server.serve(PATH, "{\"status\":1001}");
        open();
        // Status 1001 shows the failure text together with a retry button.
        assertTrue(driver.texts().contains("获取数据失败，请稍后重试"));
        server.serve(PATH, topic);
        driver.tap("tv_nodata_btn");
        assertTrue(driver.waitFor(() -> driver.texts().contains("冬至时节话养生")));
        // After a successful retry the no-data block is no longer found.
        assertEquals(null, driver.find("rl_no_data"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageWhileThereIsMore() {
        server.serve(PATH, topic.replace("\"hasMore\":0", "\"hasMore\":1"));
        server.serve(PATH + "@page=2", "{\"status\":1000,\"data\":{\"hasMore\":0,\"relations\":["
                + "{\"item_id\":701,\"content_type\":116,\"title\":\"第二页的帖子\"}]}}");
        Activity page = open();
        ListView list = (ListView) page.findViewById(R.id.listView);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // With first 2, visible 6 and total 9, the last visible row is 2+6-1 = 7; the idle event
        // that follows is what the page reacts to by asking for page 2.
        scroll.onScroll(list, 2, 6, 9);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(driver.waitFor(() -> titles(rows(page)).contains("第二页的帖子")));
        // The six page-1 rows plus the one page-2 post of content_type 116 make 7.
        assertEquals(7, rows(page).getCount());
        // The last page said there is no more: the end of the list asks for nothing else.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        driver.waitMs(300);
        // Exactly two requests reach the path, page 1 and page 2, because page 2 answered hasMore
        // 0.
        assertEquals(2, server.requests().stream().filter(r -> r.path.equals(PATH)).count());
    }

    @Test
    public void aVideoGoesFullScreenAndBackKeyReturnsItToItsCard() {
        server.serve(PATH, topic);
        Activity page = open();
        ListView list = (ListView) page.findViewById(R.id.listView);
        // The list only has child views for rows on screen, so it is scrolled to bring the video
        // card into view.
        list.setSelection(5);
        driver.waitMs(100);
        ETMediaView video = null;
        for (int i = 0; i < list.getChildCount() && video == null; i++) {
            View media = list.getChildAt(i).findViewById(R.id.fl_media);
            // The video view is the child at index 1 of fl_media, and its own child at index 2 is
            // clicked to go full screen.
            if (media != null && ((ViewGroup) media).getChildAt(1) instanceof ETMediaView) {
                video = (ETMediaView) ((ViewGroup) media).getChildAt(1);
            }
        }
        ViewGroup card = (ViewGroup) video.getParent();
        ((ViewGroup) video).getChildAt(2).performClick();
        ViewGroup fullScreen = (ViewGroup) page.findViewById(R.id.fl_full_screen);
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        // Full screen moves the same view object into fl_full_screen, so its parent changes.
        assertEquals(fullScreen, video.getParent());
        // The back key (down) takes the video back; the page stays.
        assertTrue(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, fullScreen.getVisibility());
        // Back returns the view to the card it came from, and dispatchKeyEvent reports the key as
        // handled.
        assertEquals(card, video.getParent());
    }
}
