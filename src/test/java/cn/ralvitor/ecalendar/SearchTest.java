/*
 * Opens the global search page by itself, with no server and no launch, and checks three things:
 * the typed text stays in the box after the search button is tapped, the page shows its search
 * label, and the close button finishes the page.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The global search page: a search bar whose box takes the text and whose close button leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchBarTakesTextAndClosesThePage() {
        AppDriver driver = new AppDriver();
        Activity page = driver.start(new Intent(driver.app(), SearchAllDataActivityNew.class));
        driver.type("search_box", "生日");
        driver.tap("search_btn");
        assertEquals("生日", ((EditText) driver.find("search_box")).getText().toString());
        assertTrue(driver.texts().contains("搜索"));
        driver.tap("search_close");
        assertTrue(page.isFinishing());
    }
}
