/*
 * Opens the SMS relation settings on backend answers: the kept relation shown read-only, editing
 * and saving it as a JSON body, the field checks that stop a save before any request, a refused
 * query, deletion, and a refused save. open starts the page, which asks /message/short at once,
 * and saveRequested tells whether any save reached the server.
 */
package cn.ralvitor.ecalendar.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.module.mine.ui.ShortMessageSettingActivity;

/**
 * M5: the SMS relation settings on the backend: the kept relation, editing and saving it, the
 * checks before a save, and deleting it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortMessageTest extends ServedApp {
    /**
     * A kept relation with city key and name, phone, relation, send time 07:00 and user name; the
     * save test expects every field back in the saved body.
     */
    private static final String KEPT = "{\"status\":1000,\"data\":{\"city_key\":\"101020100\",\"city_name\":\"上海\","
            + "\"phone\":\"13812345678\",\"relation\":\"妈妈\",\"send_time\":\"07:00\",\"user_name\":\"王芳\"}}";

    private void open() {
        driver.start(new Intent(driver.app(), ShortMessageSettingActivity.class));
    }

    private boolean saveRequested() {
        // True once any save request has been sent, whatever its body.
        return server.requests().stream().anyMatch(r -> r.path.equals("/message/relation"));
    }

    @Test
    public void theKeptRelationIsEditedAndSavedUnderItsKeys() throws Exception {
        server.serve("/message/short", KEPT);
        server.serve("/message/relation", "{\"status\":1000}");
        open();
        assertTrue(driver.waitFor(() -> driver.texts().contains("王芳")));
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("妈妈", "上海", "07:00", "编辑", "删除")));
        // Shown read-only with edit and delete actions; the save action appears only after edit.
        assertFalse(driver.texts().contains("保存"));

        driver.tap("short_message_edit_tv");
        driver.type("et_input_phone", "13900001111");
        // Opens the time picker and confirms it; the confirm button's id is dialog_select_city_ok.
        driver.tap("rl_time");
        driver.tap("dialog_select_city_ok");
        driver.tap("short_message_save_tv");
        assertTrue(driver.waitFor(() -> "已保存".equals(ShadowToast.getTextOfLatestToast())));
        // The save body is JSON, so the fields are read by key rather than by string matching.
        JSONObject body = new JSONObject(server.requests().stream()
                .filter(r -> r.path.equals("/message/relation")).findFirst().get().body);
        assertEquals("101020100", body.getString("city_key"));
        assertEquals("上海", body.getString("city_name"));
        assertEquals("13900001111", body.getString("phone"));
        assertEquals("妈妈", body.getString("relation"));
        // the picker opens on its third time, and OK takes the time it shows
        assertEquals("08:00", body.getString("send_time"));
        assertEquals("王芳", body.getString("user_name"));
        // After a successful save the page is back in read-only mode with the edit action.
        assertTrue(driver.texts().contains("编辑"));
    }

    @Test
    public void aSaveIsCheckedFieldByFieldBeforeItIsSent() {
        // An empty data object means there is no kept relation, so every field starts blank.
        server.serve("/message/short", "{\"status\":1000,\"data\":{}}");
        open();
        // The checks run in a fixed order, phone, phone format, name, city, and each tap reports
        // only the first field that fails.
        driver.tap("short_message_save_tv");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        driver.type("et_input_phone", "1381234");
        driver.tap("short_message_save_tv");
        // Seven digits fail the format check, while the eleven-digit number below passes it.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        driver.type("et_input_phone", "13812345678");
        driver.tap("short_message_save_tv");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        driver.type("et_input_name", "王芳");
        driver.tap("short_message_save_tv");
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        driver.waitMs(300);
        // None of the refused saves sent a request.
        assertFalse(saveRequested());
    }

    @Test
    public void aRefusedQueryShowsItsReasonAndFreesTheScreen() {
        server.serve("/message/short", "{\"status\":1001,\"desc\":\"请先登录\"}");
        open();
        assertTrue(driver.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        // A single window means the loading dialog was closed after the refusal.
        assertEquals(1, driver.windows().size());
    }

    @Test
    public void deletingClearsTheRelationAndARefusedSaveShowsItsReason() {
        server.serve("/message/short", KEPT);
        // Deleting succeeds but every save is refused with its own desc.
        server.serve("/message/status", "{\"status\":1000}");
        server.serve("/message/relation", "{\"status\":1001,\"desc\":\"号码已被使用\"}");
        open();
        assertTrue(driver.waitFor(() -> driver.texts().contains("王芳")));
        driver.tap("short_message_delet_tv");
        assertTrue(driver.waitFor(() -> "已删除".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(driver.texts().contains("王芳"));
        // Deleting is a POST to /message/status and also clears the shown name.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/message/status") && r.method.equals("POST")));

        server.serve("/message/short", KEPT);
        // Reopens with the kept relation so that a save can be tried.
        open();
        assertTrue(driver.waitFor(() -> driver.texts().contains("王芳")));
        driver.tap("short_message_edit_tv");
        driver.tap("short_message_save_tv");
        assertTrue(driver.waitFor(() -> "号码已被使用".equals(ShadowToast.getTextOfLatestToast())));
        // After the refused save the page stays in edit mode with the save action.
        assertTrue(driver.texts().contains("保存"));
    }
}
