/*
 * Tests AlbumModuleSelectActivity, opened with template 102 in use, against canned category and
 * template answers. setUp serves the template lists but not the category list, so each test
 * decides whether the first load succeeds by calling serveTypes. getData starts with a match
 * entry, so 101 is at data index 1 and 102 at index 2. Adapter positions run one ahead of those
 * indices: position 2 holds data index 1. The tests save a template from another category, use one
 * from the preview, and retry after a failure.
 */
package cn.ralvitor.ecalendar.tools.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.tools.album.component.adapter.ModuleListAdapter;
import cn.ralvitor.ecalendar.tools.album.ui.AlbumModuleSelectActivity;
import cn.ralvitor.ecalendar.tools.album.ui.AlbumPreviewActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The album template picker: categories and templates from the backend, use, preview, retry.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleSelectTest extends AgreedServedApp {
    @Before
    public void setUp() throws Exception {
        // Answers the default template list and the list for category 2, which holds only 201.
        server.serve("/album/module/list", "{\"status\":1000,\"data\":[{\"id\":101,\"name\":\"山海\",\"desc\":\"风景\"},"
                + "{\"id\":102,\"name\":\"晚霞\",\"desc\":\"暖色\"}]}");
        server.serve("/album/module/list@type_id=2", "{\"status\":1000,\"data\":[{\"id\":201,\"name\":\"蛋糕\"}]}");
    }

    private Activity open() {
        // extra_module_id 102 names the template in use, so it starts selected.
        return driver.start(new Intent(driver.app(), AlbumModuleSelectActivity.class)
                .putExtra("extra_module_id", 102L).putExtra("extra_from", 1));
    }

    private RecyclerView list() {
        // The list is found by its view id name, which this screen shares with the music picker.
        return (RecyclerView) driver.find("music_recycler_view");
    }

    private List<ModuleBean> modules() {
        return ((ModuleListAdapter) list().getAdapter()).getData();
    }

    private void serveTypes() {
        server.serve("/album/module/type", "{\"status\":1000,\"data\":[{\"id\":1,\"name\":\"旅行\"},{\"id\":2,\"name\":\"生日\"}]}");
    }

    @Test
    public void picksATemplateOfAnotherCategoryAndSavesIt() {
        serveTypes();
        Activity activity = open();
        assertTrue(driver.waitFor(() -> driver.texts().contains("晚霞")));
        // The match entry leads; the template in use is marked.
        assertTrue(modules().get(0).isMatch());
        assertTrue(modules().get(2).isSelected());

        // Category tabs are found by scanning the first window's touchables for a plain TextView
        // reading 生日. The exact class check skips TextView subclasses.
        for (View view : driver.windows().get(0).getTouchables()) {
            if (view.getClass() == android.widget.TextView.class && "生日".contentEquals(((android.widget.TextView) view).getText())) {
                view.performClick();
            }
        }
        assertTrue(driver.waitFor(() -> driver.texts().contains("蛋糕")));
        // After the switch, position 2 maps to data index 1, which is 201. Its use button selects
        // it.
        list().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.module_use_layout).performClick();
        assertTrue(modules().get(1).isSelected());

        // Saving finishes the activity with RESULT_OK and stores the chosen template as the new
        // album's module in AlbumManager.
        driver.tap("tool_bar_right_txt");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(201, AlbumManager.getInstance().getNewAlbumModule().getId());
    }

    @Test
    public void aPreviewedTemplateIsUsed() {
        serveTypes();
        open();
        assertTrue(driver.waitFor(() -> driver.texts().contains("山海")));
        // A tap on the row itself, rather than its use button, opens the preview. Position 2 is
        // data index 1, which is 101 (山海).
        list().findViewHolderForAdapterPosition(2).itemView.performClick();
        driver.waitMs(100);
        assertTrue(driver.top() instanceof AlbumPreviewActivity);
        assertTrue(driver.texts().contains("山海"));
        // Using the template from the preview returns to the picker, with 101 selected and 102 no
        // longer selected.
        driver.tap("preview_use_txt");
        assertTrue(driver.top() instanceof AlbumModuleSelectActivity);
        assertTrue(modules().get(1).isSelected());
        assertFalse(modules().get(2).isSelected());
    }

    @Test
    public void aFailedRequestShowsTheErrorAndATapTriesAgain() {
        // No category list is served here, so the first load fails and shows the retry text.
        open();
        assertTrue(driver.waitFor(() -> driver.texts().contains(driver.app().getString(R.string.loading_error_retry))));
        serveTypes();
        // The category list is served now, so a tap on the error view reloads successfully.
        driver.tap("module_error_view");
        assertTrue(driver.waitFor(() -> driver.texts().contains("晚霞")));
    }
}
