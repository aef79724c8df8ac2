package cn.ralvitor.ecalendar.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.main.ui.ToolsActivity;
import cn.ralvitor.ecalendar.tools.find.HistoryToolsRecordActivity;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;

/**
 * The tools page: MainActivity's tab 3 and ToolsActivity, with the find list from the backend and
 * the entry grid.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest extends ServedApp {
    @Before
    public void setUp() throws Exception {
        server.serve("/find/list", "{\"status\":1000,\"data\":[{\"title\":\"生活工具\",\"tools\":"
                + "[{\"id\":7,\"title\":\"解梦\",\"actionUrl\":\"\"}]}]}");
        SettingsManager2.getInstance(driver.app()).putBoolean("is_show_permission", true);
    }

    @Test
    public void toolsTabShowsTheFindListAndItsEntriesOpenTheirTools() {
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        Bundle tab = new Bundle();
        tab.putInt(MainActivity.KEY_TAB_INDEX, 2);
        driver.start(new Intent(driver.app(), MainActivity.class).putExtras(tab));
        assertTrue(driver.waitFor(() -> driver.texts().contains("解梦")));
        assertTrue(driver.texts().contains("生活工具"));

        // The first tile of the entry grid adds a note.
        driver.tap("tool_img");
        assertTrue(driver.top() instanceof UGCDataAddActivity);
        assertEquals(4, driver.top().getIntent().getIntExtra("selectType", 0));
    }

    @Test
    public void toolsPageOnItsOwnHasBackInPlaceOfCollection() {
        driver.start(new Intent(driver.app(), ToolsActivity.class));
        // On its own page the right button opens the history and the left one goes back.
        driver.tap("tools_collect_txt");
        assertTrue(driver.top() instanceof HistoryToolsRecordActivity);
        driver.back();
        ToolsActivity page = (ToolsActivity) driver.top();
        driver.tap("tools_use_history_txt");
        assertTrue(page.isFinishing());
    }
}
