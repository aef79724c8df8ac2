package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.server.LocalServer;
import cn.ralvitor.ecalendar.tools.find.ui.SearchActivity;

/**
 * L6: the search page finds the user's entries by keyword, offers the backend's hot keywords and
 * web result, and keeps the recent searches.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private LocalServer server;
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().start(LocalServer.configuredPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void addNote(String title) {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = title;
        bean.lineType = 8;
        bean.updateTime = System.currentTimeMillis();
        CalendarDbManager.getInstance(driver.app()).insert(bean);
    }

    @Test
    public void keywordFindsEntriesAndOffersTheWebResult() {
        addNote("Spring party");
        addNote("Dentist");
        server.serve("/search/hot", "{\"status\":1000,\"data\":[{\"id\":3,\"keyword\":\"holiday\"}]}");
        server.serve("/search/url", "{\"status\":1000,\"data\":{\"url\":\"http://example.invalid/s\"}}");
        driver.start(new Intent(driver.app(), SearchActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("holiday")));
        driver.type("search_input_edit", "Spring");
        driver.tap("tool_bar_right_txt");
        assertTrue(driver.waitFor(() -> driver.find("search_net_result_txt") != null));
        assertEquals("Spring", ((TextView) driver.find("search_net_result_txt")).getText().toString());
        View results = driver.find("search_result_recycler_view");
        assertNotNull(results);
        assertTrue(driver.waitFor(() -> driver.texts().indexOf("Spring party") >= 0));
        // the keyword joins the recent searches
        assertTrue(driver.waitFor(() -> driver.find("search_recent_box_view") != null));
    }

    @Test
    public void emptyKeywordIsRefusedWithoutARequest() {
        driver.start(new Intent(driver.app(), SearchActivity.class));
        driver.tap("tool_bar_right_txt");
        assertEquals(driver.app().getString(R.string.search_empty_title), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().noneMatch(r -> r.path.equals("/search/url")));
    }
}
