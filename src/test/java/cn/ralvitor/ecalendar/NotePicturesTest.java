/*
 * Launches the app to the main screen, then starts the picture picker and the paper picker
 * directly and reads their results through Robolectric's activity shadows. The picture test goes
 * from the picker's second grid cell into the drawing screen. It then passes the drawing's result
 * back to the picker by hand and checks that the picker answers with one existing file. The paper
 * test checks that a changed paper returns RESULT_OK with the new name and that an unchanged one
 * returns RESULT_CANCELED.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.tools.notebook.PaperBackgroundActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.FingerPaintActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectLocalPicturesActivity;

/**
 * Pictures and paper for notes: the picture picker and the note paper picker.
 */
@RunWith(RobolectricTestRunner.class)
public class NotePicturesTest extends AgreedServedApp {
    @Before
    public void setUp() throws Exception {
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
    }

    @Test
    public void aDrawingIsReturnedAsThePickedPicture() {
        Activity picker = driver.start(new Intent(driver.app(), SelectLocalPicturesActivity.class)
                .putExtra("actionType", 2).putExtra("only", true));
        // At least two cells are needed because the second one is tapped.
        assertTrue(driver.waitFor(() -> ((GridView) driver.find("gridView1")).getCount() >= 2));
        GridView grid = (GridView) driver.find("gridView1");
        // Cell 1 opens the drawing screen rather than selecting a picture.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        driver.waitMs(50);
        Activity paint = driver.top();
        assertTrue(paint instanceof FingerPaintActivity);
        driver.tap("paint_done");
        // The drawing's result reaches the picker as the system would hand it back.
        Intent drawing = shadowOf(paint).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(paint).getResultCode());
        // Robolectric does not deliver results between activities by itself; receiveResult calls
        // the picker's onActivityResult with the drawing's intent.
        shadowOf(picker).receiveResult(new Intent(driver.app(), FingerPaintActivity.class), Activity.RESULT_OK, drawing);
        ArrayList<String> pictures = shadowOf(picker).getResultIntent().getStringArrayListExtra("pictures");
        assertEquals(1, pictures.size());
        // The returned path must name a file that was actually written.
        assertTrue(new File(pictures.get(0)).exists());
    }

    @Test
    public void thePaperPickerReturnsOnlyAChangedPaper() {
        Activity paper = driver.start(new Intent(driver.app(), PaperBackgroundActivity.class).putExtra("note_bg", "note_bg_0"));
        GridView grid = (GridView) driver.find("gridView");
        // Cell 2 picks note_bg_2, which is a change from the starting note_bg_0.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        driver.tap("tv_back");
        assertEquals(Activity.RESULT_OK, shadowOf(paper).getResultCode());
        assertEquals("note_bg_2", shadowOf(paper).getResultIntent().getStringExtra("note_bg"));

        // Starting on note_bg_1 and leaving at once keeps the paper, so the picker returns
        // RESULT_CANCELED.
        Activity same = driver.start(new Intent(driver.app(), PaperBackgroundActivity.class).putExtra("note_bg", "note_bg_1"));
        driver.tap("tv_back");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(same).getResultCode());
    }
}
