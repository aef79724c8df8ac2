/*
 * Starts its own LocalServer on the configured port with a four-message list, a reply answer and a
 * post answer, then drives LifeMessageActivity and its second level through AppDriver. The list
 * holds a comment (category 1), a promoted post (category 8) and two private messages from uid 44.
 * The tests check how these are grouped and ordered, that a reply sends the comment's tid and
 * comment id, and that failures show the server's reason or a retry text. The server is stopped
 * after each test so the next can start on the same port.
 */
package cn.ralvitor.ecalendar.tools.life.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.server.LocalServer;
import cn.ralvitor.ecalendar.tools.life.LifeDetailsActivity;

/**
 * L2: the message centre lists the messages of the backend, its second level lists the comments,
 * and a reply goes to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    private LocalServer server;
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // Message times are offsets back from now, so any time-ago text stays within minutes.
        long now = System.currentTimeMillis();
        server = new LocalServer().start(LocalServer.configuredPort());
        // Message 105 is three minutes old and 104 four minutes, so 105 is the later message from
        // uid 44.
        server.serve("/message/list", "{\"status\":1000,\"data\":["
                + "{\"serverId\":101,\"type\":1,\"time\":" + (now - 60000) + ",\"status\":1,\"category\":1,"
                + "\"uid\":42,\"nickName\":\"小红\",\"content\":\"这张照片拍得真好看\",\"tid\":9001,\"commentId\":501},"
                + "{\"serverId\":103,\"type\":1,\"time\":" + (now - 120000) + ",\"status\":2,\"category\":8,"
                + "\"actionType\":\"post\",\"actionValue\":\"9002\",\"title\":\"本周精选\",\"content\":\"秋天的银杏\"},"
                + "{\"serverId\":104,\"type\":8,\"time\":" + (now - 240000) + ",\"category\":0,\"uid\":44,"
                + "\"nickName\":\"小李\",\"content\":\"在吗\"},"
                + "{\"serverId\":105,\"type\":8,\"time\":" + (now - 180000) + ",\"category\":0,\"uid\":44,"
                + "\"nickName\":\"小李\",\"content\":\"周末一起爬山吗？\"}]}");
        server.serve("/life/comments/reply", "{\"status\":1000}");
        server.serve("/life/post", "{\"status\":1000,\"data\":{\"nickName\":\"我\",\"content\":\"银杏叶全黄了\"}}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openCentre() {
        driver.start(new Intent(driver.app(), LifeMessageActivity.class));
        // The fetch stores the rows while the first page loads, so wait for all three rows.
        assertTrue(driver.waitFor(() -> driver.texts().containsAll(
                java.util.Arrays.asList("这张照片拍得真好看", "本周精选", "周末一起爬山吗？"))));
    }

    /**
     * Returns the first request made to the path, or null when there is none.
     */
    private LocalServer.Request request(String path) {
        for (LocalServer.Request r : server.requests()) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void theCentreListsTheMessagesAndACommentIsAnswered() {
        openCentre();
        // The later private message of the same user replaces the first: one row a conversation.
        assertTrue(driver.texts().contains("周末一起爬山吗？"));
        // The older "在吗" from the same user is not shown.
        assertFalse(driver.texts().contains("在吗"));
        driver.tap("ll_comment_and_reply");
        assertTrue(driver.waitFor(() -> driver.top() instanceof LifeMessageSecondActivity
                && driver.texts().contains("这张照片拍得真好看")));
        // The second level lists the comment but not the promoted post.
        assertFalse(driver.texts().contains("秋天的银杏"));
        driver.tap("tv_msg_reply");
        driver.tap("btn_send");
        // An empty reply is stopped on the client with a toast, and nothing is sent.
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(request("/life/comments/reply"));
        driver.type("editText_reply", "谢谢夸奖");
        driver.tap("btn_send");
        assertTrue(driver.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        String body = request("/life/comments/reply").body;
        // tid 9001 and comment_id 501 come from the comment message's tid and commentId fields.
        assertTrue(body.contains("tid=9001") && body.contains("comment_id=501"));
    }

    @Test
    public void aPromotedPostOpensThePost() {
        openCentre();
        // After the two list headers, the rows go newest first: the promoted post is the second.
        ((ListView) driver.find("list_life_msg")).getChildAt(3).performClick();
        assertTrue(driver.waitFor(() -> driver.top() instanceof LifeDetailsActivity
                && driver.texts().contains("银杏叶全黄了")));
        // The promoted post's actionValue 9002 becomes the tid of the post request.
        assertTrue(request("/life/post").query.contains("tid=9002"));
    }

    @Test
    public void aRefusedReplyShowsWhy() {
        // Status 4001 from the reply path shows as the "评论太频繁了" toast.
        server.serve("/life/comments/reply", "{\"status\":4001}");
        openCentre();
        driver.tap("tv_msg_reply");
        driver.type("editText_reply", "好");
        driver.tap("btn_send");
        assertTrue(driver.waitFor(() -> "评论太频繁了，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aFailedFetchIsShownAndRetried() {
        server.serve("/message/list", "{\"status\":5000}");
        // openCentre is not used here because its wait needs rows that the failing fetch never
        // shows.
        driver.start(new Intent(driver.app(), LifeMessageActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("获取消息失败，点击重试")));
        server.serve("/message/list", "{\"status\":1000,\"data\":[{\"serverId\":1,\"type\":1,\"time\":1,"
                + "\"category\":10,\"title\":\"系统通知\",\"content\":\"欢迎\"}]}");
        // Tapping the no-data block fetches again and shows the new list.
        driver.tap("ll_nodata");
        assertTrue(driver.waitFor(() -> driver.texts().contains("系统通知")));
    }
}
