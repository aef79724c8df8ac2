/*
 * Tests MineAlbumActivity and NewAlbumDetailActivity against canned /album/list and /album/detail
 * answers. PAGE holds two albums out of a total_count of 3, so the list expects another page. That
 * page is served under a key carrying the last item's base_time as timestamp. The push test swaps
 * both answers, then delivers a transmitted message to PushIntentService, and checks that the open
 * detail page and the list behind it both reload.
 */
package cn.ralvitor.ecalendar.tools.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.push.PushIntentService;
import cn.ralvitor.ecalendar.tools.album.ui.MineAlbumActivity;
import cn.ralvitor.ecalendar.tools.album.ui.NewAlbumDetailActivity;

/**
 * The user's albums from the backend: the first page, more pages, an album's page, retry, empty,
 * and an album push, which loads the list and that album's page again.
 */
@RunWith(RobolectricTestRunner.class)
public class MineAlbumTest extends AgreedServedApp {
    /**
     * Two items against a total of 3 leave one to load. The second item's base_time,
     * 1764000000000, becomes the next page's timestamp. The state values 1 and 0 are passed on to
     * the detail intent.
     */
    private static final String PAGE = "{\"status\":1000,\"data\":{\"total_count\":3,\"list\":["
            + "{\"id\":11,\"title\":\"春天的旅行\",\"base_time\":1765000000000,\"state\":1},"
            + "{\"id\":12,\"title\":\"生日派对\",\"base_time\":1764000000000,\"state\":0}]}}";

    private WeRefreshRecyclerView list() {
        return (WeRefreshRecyclerView) driver.find("mine_album_refresh_layout");
    }

    @Test
    public void listsLoadsMoreAndOpensAnAlbum() {
        server.serve("/album/list", PAGE);
        // Served for the list request whose timestamp equals the last loaded base_time, and it
        // adds the third album.
        server.serve("/album/list@timestamp=1764000000000", "{\"status\":1000,\"data\":{\"total_count\":3,"
                + "\"list\":[{\"id\":13,\"title\":\"毕业典礼\",\"base_time\":1763000000000}]}}");
        driver.start(new Intent(driver.app(), MineAlbumActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("生日派对")));

        list().loadMore();
        // The count of 3 is the two first-page rows plus the one loaded row.
        assertTrue(driver.waitFor(() -> list().getRecyclerView().getAdapter().getItemCount() == 3));

        list().getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        driver.waitMs(100);
        assertTrue(driver.top() instanceof NewAlbumDetailActivity);
        // Values come from the tapped first row (id 11, state 1): album_id is passed as a string
        // and state as an int.
        assertEquals("11", driver.top().getIntent().getStringExtra("album_id"));
        assertEquals(1, driver.top().getIntent().getIntExtra("state", -1));
    }

    @Test
    public void anAlbumPushReloadsTheListAndThatAlbumsPage() {
        server.serve("/album/list", PAGE);
        server.serve("/album/detail@album_id=14", "{\"status\":1000,\"data\":{\"id\":14,\"title\":\"海边假期\",\"state\":0}}");
        driver.start(new Intent(driver.app(), MineAlbumActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("生日派对")));
        // Album 14 is opened directly although PAGE does not list it. Its first detail has no
        // video_url, so pre_img is absent.
        driver.start(new Intent(driver.app(), NewAlbumDetailActivity.class).putExtra("album_id", "14"));
        assertTrue(driver.waitFor(() -> driver.texts().contains("海边假期")));
        assertNull(driver.find("pre_img"));

        // The album is made: the backend lists it with its video, and the push says so.
        server.serve("/album/list", PAGE.replace("\"list\":[", "\"list\":[{\"id\":14,\"title\":\"海边假期\","
                + "\"base_time\":1766000000000,\"state\":1},"));
        server.serve("/album/detail@album_id=14", "{\"status\":1000,\"data\":{\"id\":14,\"title\":\"海边假期\","
                + "\"state\":1,\"video_url\":\"http://videos/14.mp4\"}}");
        // The service is created directly and the message is delivered in-process, so no push
        // channel is involved.
        PushIntentService service = Robolectric.buildService(PushIntentService.class).create().get();
        // The payload's link carries id=14, matching the detail answer served above.
        String payload = "{\"A\":\"相册\",\"B\":\"海边假期制作完成\",\"C\":{\"a\":1,\"h\":1,\"b\":\"zhwnl://album/detail?id=14\"}}";
        service.onReceiveMessageData(service, new GTTransmitMessage("task", "msg", payload.getBytes()));
        // pre_img appears only once the detail page has reloaded and received the video_url.
        assertTrue(driver.waitFor(() -> driver.find("pre_img") != null));
        // Going back to the list shows that the list reloaded as well.
        driver.back();
        assertTrue(driver.waitFor(() -> driver.texts().contains("海边假期")));
    }

    @Test
    public void aFailedRequestShowsTheErrorAndATapTriesAgain() {
        // Nothing is served for /album/list yet, so the first request fails.
        driver.start(new Intent(driver.app(), MineAlbumActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("连接服务器失败，请稍后重试")));
        server.serve("/album/list", PAGE);
        // The tap goes to the refresh layout's second child, which serves as the error view. The
        // list is served before the tap, so the retry succeeds.
        list().getChildAt(1).performClick();
        assertTrue(driver.waitFor(() -> driver.texts().contains("春天的旅行")));
    }

    @Test
    public void noAlbumShowsTheEmptyLayout() {
        server.serve("/album/list", "{\"status\":1000,\"data\":{\"total_count\":0,\"list\":[]}}");
        driver.start(new Intent(driver.app(), MineAlbumActivity.class));
        assertTrue(driver.waitFor(() -> driver.find("mine_album_empty_layout") != null));
    }
}
