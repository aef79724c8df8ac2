/*
 * Covers the fortune-stick pages with a plain driver and no server. The result page reads lot 1
 * from the lots bundled with the app and saves it as a calendar note. The drawing page passes the
 * checked topics on to the result. Results are read from the shown texts and from the calendar
 * database.
 */
package cn.ralvitor.ecalendar.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.tools.wongtaisin.ResultActivity;
import cn.ralvitor.ecalendar.tools.wongtaisin.WongTaiSinActivity;

/**
 * Fortune sticks: drawing one, its result from the lots shipped with the app, and saving it as a
 * note.
 */
@RunWith(RobolectricTestRunner.class)
public class FortuneStickTest {
    private final AppDriver driver = new AppDriver();

    /**
     * Clicks the first view, in any window, whose text contains text, then waits 50 ms; it fails
     * the test when no view matches.
     */
    private void tapText(String text) {
        for (View window : driver.windows()) {
            ArrayList<View> found = new ArrayList<>();
            window.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                found.get(0).performClick();
                driver.waitMs(50);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void stickResultShowsTheLotAndSavesItAsANote() {
        // Lot 1 with only the first of the four topics chosen, and sharing marked as needed.
        Intent intent = new Intent(driver.app(), ResultActivity.class)
                .putExtra("qianId", 1)
                .putExtra("selectStatus", new boolean[]{true, false, false, false})
                .putExtra("is_need_share", 1);
        driver.start(intent);
        assertTrue(driver.waitFor(() -> driver.texts().contains("上上签")));
        assertTrue(driver.texts().contains("第一签"));
        String content = ((TextView) driver.find("tv_content")).getText().toString();
        assertTrue(content.contains("春雨润田"));
        assertTrue(content.contains("春雨落田间、新苗一夜长"));
        // No ad is served, so the whole text shows, the chosen topic (career) first.
        assertTrue(content.indexOf("事业：") < content.indexOf("流年："));
        // The last detail, friendship, is the reading of the lot's level.
        assertTrue(content.contains("友谊：\n朋友真诚，互相扶持。"));

        driver.tap("tv_share_qian");
        // The save entry sits in the share sheet, a separate window, so it is found by its text.
        tapText("收藏");
        // The saved lot is read straight from the calendar database: a row of line type 5 with the
        // lot's title, and its words in the note.
        SQLiteDatabase db = driver.app().openOrCreateDatabase("ecalendar.db", 0, null);
        Cursor c = db.rawQuery("SELECT title, note FROM ecalendar WHERE line_type=5", null);
        assertTrue(c.moveToFirst());
        assertEquals("春雨润田", c.getString(0));
        assertTrue(c.getString(1).contains("签词：春雨落田间"));
        c.close();
    }

    @Test
    public void drawingPassesTheChosenTopicsToTheResult() {
        driver.start(new Intent(driver.app(), WongTaiSinActivity.class));
        ((CheckBox) driver.find("cb_health")).setChecked(true);
        driver.tap("tv_draw");
        assertTrue(driver.top() instanceof ResultActivity);
        Intent result = driver.top().getIntent();
        // The drawn lot is random, so only its range of 1 to 100 is checked.
        int id = result.getIntExtra("qianId", 0);
        assertTrue(id >= 1 && id <= 100);
        boolean[] topics = result.getBooleanArrayExtra("selectStatus");
        // Checking the health box sets index 2 of the four topic flags and no other.
        assertTrue(topics[2] && !topics[0] && !topics[1] && !topics[3]);
    }
}
