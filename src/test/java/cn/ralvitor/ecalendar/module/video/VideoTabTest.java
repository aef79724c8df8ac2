/*
 * Robolectric tests that open the video tab of MainActivity, or VideoDetailActivity directly,
 * against the local server of the AgreedServedApp base. They check the shown texts and the
 * requests the server recorded, read back with the base's request(). A path that is not served,
 * such as /video/list in the empty-state test, makes that load fail.
 */
package cn.ralvitor.ecalendar.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.video.ui.VideoDetailActivity;
import cn.ralvitor.ecalendar.server.LocalServer;

/**
 * The video tab of the main screen: channels and videos from the backend, the empty state, praise,
 * comments, loading more, and the play screen of one video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest extends AgreedServedApp {
    /**
     * Canned /video/list answer: one channel, 搞笑, and two posts. Post 101 has 88 praises and 2
     * comments, and post 102 has 5 praises.
     */
    private static final String LIST = "{\"status\":1000,\"data\":{\"tab\":[{\"id\":\"2\",\"name\":\"搞笑\"}],"
            + "\"list\":[{\"action_type\":\"post\",\"post_id\":101,\"title\":\"清晨的湖边\",\"stats\":{\"praise\":88,\"comment\":2}},"
            + "{\"action_type\":\"post\",\"post_id\":102,\"title\":\"做一碗面\",\"stats\":{\"praise\":5}}]}}";

    /** Taps the video tab in MainActivity's bottom bar. */
    private void openVideoTab() {
        // Starts a fresh MainActivity, then clicks each bar child whose label equals the
        // video_tab_title string. Every child is cast to TextView, so a child of another type
        // would throw.
        driver.start(new Intent(driver.app(), MainActivity.class));
        ViewGroup bar = (ViewGroup) driver.find("main_tab_bar");
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView tab = (TextView) bar.getChildAt(i);
            if (tab.getText().toString().equals(driver.app().getString(R.string.video_tab_title))) {
                tab.performClick();
            }
        }
        // A short wait so the tab switch started by the click settles before the test looks for
        // its views.
        driver.waitMs(100);
    }

    @Test
    public void tabShowsTheChannelsWithRecommendedFirstAndPlaysTheFirstVideo() {
        server.serve("/video/list", LIST);
        server.serve("/video/path", "{\"status\":1000,\"data\":{\"url\":\"file:///nowhere/a.mp4\"}}");
        openVideoTab();
        assertTrue(driver.waitFor(() -> driver.texts().contains("清晨的湖边")));
        // 推荐 is not in LIST, so the tab adds it, and it must come before the served 搞笑 channel.
        int recommended = driver.texts().indexOf("推荐");
        assertTrue(recommended >= 0 && recommended < driver.texts().indexOf("搞笑"));
        // The first video has no address yet, so it is asked for by its post id.
        assertTrue(driver.waitFor(() -> request("/video/path") != null));
        assertTrue(request("/video/path").query.contains("post_id=101"));
    }

    @Test
    public void failedListShowsTheEmptyStateAndATapLoadsAgain() {
        // No /video/list is served yet, so the first load fails and shows the empty layout.
        // Serving the list before the tap makes the reload succeed.
        openVideoTab();
        assertTrue(driver.waitFor(() -> driver.find("video_empty_layout") != null));
        server.serve("/video/list", LIST);
        driver.tap("video_empty_layout");
        assertTrue(driver.waitFor(() -> driver.texts().contains("清晨的湖边")));
    }

    @Test
    public void praiseCommentsAndMoreVideos() {
        server.serve("/video/list", LIST);
        server.serve("/video/praise", "{\"status\":1000}");
        server.serve("/video/comments", "{\"status\":1000,\"data\":[{\"id\":7,\"content\":\"好美\",\"user_nick\":\"小明\",\"praise_num\":3}]}");
        openVideoTab();
        // 88 is the praise count of post 101 from LIST.
        assertTrue(driver.waitFor(() -> driver.texts().contains("88")));

        // Praising adds one, from 88 to 89, and the request body carries status=1.
        driver.tap("video_praise_txt");
        assertTrue(driver.waitFor(() -> driver.texts().contains("89")));
        assertTrue(request("/video/praise").body.contains("status=1"));

        // Opens the comment list of the first video, filled from /video/comments.
        driver.tap("video_comment_txt");
        assertTrue(driver.waitFor(() -> driver.texts().contains("好美")));
        // A comment is praised (+1) and reported through the comment actions.
        server.serve("/comment/praise", "{\"status\":1000}");
        server.serve("/comment/report", "{\"status\":1000,\"desc\":\"已收到\"}");
        driver.tap("ll_zan");
        // Comment 7 had praise_num 3, so one praise shows 4.
        assertTrue(driver.waitFor(() -> driver.texts().contains("4")));
        assertTrue(request("/comment/praise").body.contains("praise=1"));
        // The report action sits behind the comment's more button, and its request carries
        // comment_id=7.
        driver.tap("imageView_more");
        driver.tap("comment_report_txt");
        assertTrue(driver.waitFor(() -> request("/comment/report") != null));
        assertTrue(request("/comment/report").body.contains("comment_id=7"));

        // The end of the list asks for page 2 and appends it.
        WeRefreshRecyclerView list = (WeRefreshRecyclerView) driver.find("video_play_recycler_view");
        // loadMore is called directly rather than by scrolling. The same two-post LIST answers
        // page 2, and an item count of 4 shows those posts were appended.
        list.loadMore();
        assertTrue(driver.waitFor(() -> list.getRecyclerView().getAdapter().getItemCount() == 4));
        boolean askedPage2 = false;
        for (LocalServer.Request r : server.requests()) {
            askedPage2 |= r.path.equals("/video/list") && r.query.contains("page=2");
        }
        assertTrue(askedPage2);
    }

    @Test
    public void playScreenOfOneVideoShowsItUnderTheChannelsAndCloses() {
        server.serve("/video/list", LIST);
        server.serve("/video/detail@post_id=555", "{\"status\":1000,\"data\":{\"action_type\":\"post\",\"post_id\":555,"
                + "\"title\":\"山里的雨\",\"stats\":{\"praise\":31,\"comment\":6}}}");
        server.serve("/video/path", "{\"status\":1000,\"data\":{\"url\":\"file:///nowhere/b.mp4\"}}");
        // The id is passed as a String extra and comes back as post_id in the path request.
        // video_from 7 marks a start from outside the main tab.
        driver.start(new Intent(driver.app(), VideoDetailActivity.class).putExtra("video_id", "555").putExtra("video_from", 7));
        // The video's own title and counts, as the lists show them.
        assertTrue(driver.waitFor(() -> driver.texts().contains("山里的雨")));
        // Praise 31 and comment count 6 come from the detail response, not from LIST.
        assertTrue(driver.texts().contains("31") && driver.texts().contains("6"));
        assertTrue(driver.waitFor(() -> request("/video/path") != null));
        assertTrue(request("/video/path").query.contains("post_id=555"));
        // The channel row from LIST is still shown above the single video.
        assertTrue(driver.texts().contains("搞笑"));
        View list = driver.find("video_play_recycler_view");
        // The list holds only the one detail video, not LIST's posts.
        assertEquals(1, ((WeRefreshRecyclerView) list).getRecyclerView().getAdapter().getItemCount());
        // Opened from elsewhere than the main tab, the channels have a close button.
        driver.tap("video_close_txt");
        // After closing, VideoDetailActivity is no longer the top screen.
        assertTrue(!(driver.top() instanceof VideoDetailActivity));
    }
}
