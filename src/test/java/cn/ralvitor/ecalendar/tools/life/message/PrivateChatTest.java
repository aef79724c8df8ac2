/*
 * Opens LifePrivateMessageChatActivity for uid 42 against served answers for the conversation,
 * sending, shielding and reporting. The conversation holds one message from sender 42 and one from
 * sender 7, listed with messageId 2 first. The tests send a message, show a refused send, choose
 * block and report from the more menu, and check that a start with uid "x" and no name leaves no
 * page open.
 */
package cn.ralvitor.ecalendar.tools.life.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.ServedApp;

/**
 * L2: the private chat shows the conversation from the backend, sends a message, blocks and
 * reports the other user.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest extends ServedApp {
    @Before
    public void setUp() throws Exception {
        // The list comes with messageId 2 first, and its sendTime is larger than that of messageId
        // 1.
        server.serve("/message/private/list", "{\"status\":1000,\"data\":{\"shield\":1,\"hasMore\":0,\"list\":["
                + "{\"messageId\":2,\"type\":1,\"status\":1,\"sendTime\":1765790000000,\"userInfo\":{\"sender\":42},\"message\":{\"content\":\"周末去看花吗？\"}},"
                + "{\"messageId\":1,\"type\":1,\"status\":1,\"sendTime\":1765700000000,\"userInfo\":{\"sender\":7},\"message\":{\"content\":\"你好呀\"}}]}}");
        // This send answer and the one in the refusal test differ only in result (1 here, 3 there)
        // and the refusal's message text.
        server.serve("/message/private/send", "{\"status\":1000,\"data\":{\"localMsgId\":\"${localMsgId}\",\"result\":1}}");
        server.serve("/message/private/shield", "{\"status\":1000}");
        server.serve("/life/report", "{\"status\":1000}");
    }

    private Activity open() {
        Activity chat = driver.start(new Intent(driver.app(), LifePrivateMessageChatActivity.class)
                .putExtra("uid", "42").putExtra("name", "小红"));
        assertTrue(driver.waitFor(() -> driver.texts().contains("周末去看花吗？")));
        return chat;
    }

    /**
     * Opens the more menu, finds the ListView inside the latest dialog and clicks the row at the
     * given position; 0 is used for block and 1 for report.
     */
    private void chooseMenuEntry(int position) {
        driver.tap("tv_more");
        ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        menu.performItemClick(menu.getChildAt(position), position, position);
    }

    /**
     * Depth-first search that returns the first ListView found under v, or null when there is
     * none.
     */
    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSentMessageIsAcceptedAndTheOlderOnesShow() {
        open();
        assertTrue(driver.texts().contains("你好呀"));
        driver.type("edt_input", "好呀，几点见？");
        driver.tap("tv_send");
        // Waits both for the send request and for no "…" text to remain on screen.
        assertTrue(driver.waitFor(() -> request("/message/private/send") != null && !driver.texts().contains("…")));
        assertTrue(request("/message/private/send").body.contains("uid=42"));
        assertTrue(driver.texts().contains("好呀，几点见？"));
    }

    @Test
    public void aRefusedMessageShowsWhy() {
        server.serve("/message/private/send", "{\"status\":1000,\"data\":{\"localMsgId\":\"${localMsgId}\",\"result\":3,\"message\":\"对方已屏蔽你的私信\"}}");
        open();
        driver.type("edt_input", "在吗");
        driver.tap("tv_send");
        assertTrue(driver.waitFor(() -> driver.texts().contains("对方已屏蔽你的私信")));
        // A "!" text appears as well as the refusal message.
        assertTrue(driver.texts().contains("!"));
    }

    @Test
    public void blockAndReportGoToTheBackend() {
        open();
        chooseMenuEntry(0);
        assertTrue(driver.waitFor(() -> driver.texts().contains("已屏蔽对方私信,终止对话")));
        // The shield request body carries shield=1.
        assertTrue(request("/message/private/shield").body.contains("shield=1"));
        chooseMenuEntry(1);
        assertTrue(driver.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast())));
        // The report query names uid 42 as illegal_uid.
        assertTrue(request("/life/report").query.contains("illegal_uid=42"));
    }

    @Test
    public void aChatWithoutAUserCloses() {
        driver.start(new Intent(driver.app(), LifePrivateMessageChatActivity.class).putExtra("uid", "x"));
        // The chat finishes at once, so the driver has no activity on top.
        assertEquals(null, driver.top());
    }
}
