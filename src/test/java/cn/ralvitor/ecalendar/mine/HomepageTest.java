/*
 * Runs the user homepage on canned backend answers: another user's page with their info and
 * comments, following and unfollowing with the fan count, following from the own fans list, the
 * signed-out and non-member gates, the own page's edit entry, and refused answers. LILY is
 * formatted per test to choose between another user's page and the own page; setUp registers the
 * comment list and a follow answer that every test can use. open starts the page with or without a
 * user key.
 */
package cn.ralvitor.ecalendar.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.module.mine.ui.PerHomepageActivity;

/**
 * M5: the user homepage on the backend's answers: the user's info and comments, follow and
 * unfollow, and the follow and fans lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest extends ServedApp {
    /**
     * Template with two %d: attention_status, then is_self; (0, 0) gives another user not yet
     * followed and (0, 1) gives the own page. The stats yield "35", "粉丝 5" and "关注 1".
     */
    private static final String LILY = "{\"status\":1000,\"data\":{\"user_base_info\":{\"user_key\":\"u2\","
            + "\"nick_name\":\"Lily\",\"city\":\"Hangzhou\",\"sex\":0,\"join_days\":120},\"stat\":{\"win_praise_count\":35,"
            + "\"comment_count\":1,\"attention_count\":1,\"fans_count\":5},\"attention_status\":%d,\"ssy_uid\":88,\"is_self\":%d}}";
    /**
     * One fan row under the key u4, not yet followed, used by the own-page fans tab.
     */
    private static final String FANS = "{\"status\":1000,\"data\":{\"start_time\":100,\"has_more\":false,\"list\":["
            + "{\"use_key\":\"u4\",\"nick\":\"Amy\",\"city\":\"Xiamen\",\"attention_status\":0,\"stat\":{\"fans_count\":2}}]}}";

    @Before
    public void setUp() throws Exception {
        // A single comment that is a reply, shown as "回复 @" plus to_comment_nick, "：" and the
        // content, with the replied post's title.
        server.serve("/comments/myListV2", "{\"status\":1000,\"data\":{\"start_time\":100,\"has_more\":false,\"list\":["
                + "{\"nick\":\"Lily\",\"content\":\"Agreed!\",\"comment_time\":\"12-13 18:02\",\"stat\":{\"praise_count\":3},"
                + "\"reply\":{\"title\":\"Which festival comes next?\",\"to_comment_nick\":\"Tom\"}}]}}");
        // The follow answer reports attention_status 1; the unfollow answer is registered
        // separately where needed.
        server.serve("/attention/userV2", "{\"status\":1000,\"data\":{\"attention_status_list\":[{\"attention_status\":1}]}}");
    }

    /**
     * A null userKey opens the own page, which then takes its key from the answer.
     */
    private void open(String userKey) {
        Intent intent = new Intent(driver.app(), PerHomepageActivity.class);
        intent.putExtra("userKey", userKey);
        driver.start(intent);
    }

    private boolean followRequested() {
        // True for any follow request at all, whatever its body.
        return server.requests().stream().anyMatch(r -> r.path.equals("/attention/userV2"));
    }

    @Test
    public void anotherUsersPageShowsTheUserAndTheirCommentsAndFollowingCountsAFan() throws Exception {
        driver.signIn();
        server.serve("/userinfo/queryV3", String.format(LILY, 0, 0));
        open("u2");
        assertTrue(driver.waitFor(() -> driver.texts().contains("回复 @Tom：Agreed!")));
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("Lily", "Hangzhou", "加入120天", "35",
                "粉丝 5", "Which festival comes next?")));
        // The comment list is asked for the key given in the Intent.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/comments/myListV2")
                && r.query.contains("user_key=u2")));

        driver.tap("homepage_follow_status_layout");
        // Following adds one to the shown fan count, from "粉丝 5" to "粉丝 6".
        assertTrue(driver.waitFor(() -> driver.texts().contains("粉丝 6")));
        assertTrue(driver.texts().contains("已关注"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/attention/userV2")
                && r.method.equals("POST") && r.body.contains("user_keys=u2")));

        // The unfollow answer reports status 0, so the count goes back to 5 and the button reads
        // "关注" again.
        server.serve("/attention/unUserV2", "{\"status\":1000,\"data\":{\"attention_status_list\":[{\"attention_status\":0}]}}");
        driver.tap("homepage_follow_status_layout");
        assertTrue(driver.waitFor(() -> driver.texts().contains("粉丝 5")));
        assertTrue(driver.texts().contains("关注"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/attention/unUserV2")
                && r.body.contains("user_keys=u2")));
    }

    @Test
    public void followingFromTheOwnFansListCountsOneMoreFollow() throws Exception {
        driver.signIn();
        server.serve("/userinfo/queryV3", String.format(LILY, 0, 1));
        server.serve("/attention/fansV2", FANS);
        open(null);
        // "关注 1" comes from attention_count in the own-page answer.
        assertTrue(driver.waitFor(() -> driver.texts().contains("关注 1")));
        ((ViewPager) driver.find("homepage_view_pager")).setCurrentItem(2);
        assertTrue(driver.waitFor(() -> driver.texts().contains("Amy")));
        // the own page's key came with its answer and is the one the list asks with
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/attention/fansV2")
                && r.query.contains("user_key=u2")));

        // Amy's row is the only one with a follow button: the follows tab was never shown
        driver.tap("follow_status_layout");
        // Following a fan from the own page adds one to the own follow count, from 1 to 2.
        assertTrue(driver.waitFor(() -> driver.texts().contains("关注 2")));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/attention/userV2")
                && r.body.contains("user_keys=u4")));
    }

    @Test
    public void followNeedsSignInMessagesNeedMembershipAndTheOwnPageOffersEditing() {
        // No signIn here, so the follow tap is refused.
        server.serve("/userinfo/queryV3", String.format(LILY, 0, 0));
        open("u2");
        assertTrue(driver.waitFor(() -> driver.texts().contains("Lily")));
        driver.tap("homepage_follow_status_layout");
        assertTrue(driver.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        // The refusal happens before any request is sent.
        assertFalse(followRequested());
        // private messages are for members: the closed VIP gate offers membership instead
        driver.tap("homepage_private_message");
        assertTrue(driver.texts().contains(driver.app().getString(R.string.open_vip_message_title)));
        // The membership prompt does not leave the homepage.
        assertTrue(driver.top() instanceof PerHomepageActivity);

        // is_self 1 turns the follow button into the edit-profile entry.
        server.serve("/userinfo/queryV3", String.format(LILY, 0, 1));
        open(null);
        assertTrue(driver.waitFor(() -> driver.texts().contains("编辑资料")));
        driver.tap("homepage_follow_status_layout");
        assertTrue(driver.top().getClass().getSimpleName().equals("UserInfoSettingsActivity"));
        // On the own page the follow button leads to settings and sends no follow request.
        assertFalse(followRequested());
    }

    @Test
    public void refusedAnswersShowTheirReasonAndAFailedListOffersARetry() {
        // A refused user answer (status 1002) and a failed comment list (status 500) each toast
        // their desc.
        server.serve("/userinfo/queryV3", "{\"status\":1002,\"desc\":\"no such user\"}");
        server.serve("/comments/myListV2", "{\"status\":500,\"desc\":\"busy\"}");
        open("u9");
        assertTrue(driver.waitFor(() -> ShadowToast.showedToast("no such user") && ShadowToast.showedToast("busy")));
        // The failed comment list shows the connection-failure text as its retry view.
        assertTrue(driver.texts().contains("连接服务器失败，请稍后重试"));
    }
}
