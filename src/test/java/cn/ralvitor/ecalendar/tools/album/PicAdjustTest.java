/*
 * Tests PicAdjustActivity on AlbumManager's shared picture list, which setUp fills with three
 * network pictures a, b and c, with a as the cover. The activity edits that same list in place, so
 * assertions read pictures directly. open(position) chooses the picture the screen starts on. The
 * tests cover moving, captions, stepping, moving the cover, deletion with cover handover,
 * insertion of a phone picture with its upload, and insertion from upload history.
 */
package cn.ralvitor.ecalendar.tools.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.tools.album.ui.NewHistoryUploadActivity;
import cn.ralvitor.ecalendar.tools.album.ui.PicAdjustActivity;

/**
 * The picture adjusting screen of the album tool: order, captions, cover, delete, and pictures
 * added from the phone (uploaded) or from earlier uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class PicAdjustTest extends AgreedServedApp {
    /**
     * This is the same list object AlbumManager holds, so it reflects every change the activity
     * makes.
     */
    private List<PictureBean> pictures;

    @Before
    public void setUp() throws Exception {
        pictures = AlbumManager.getInstance().getPictures();
        for (String name : new String[]{"a", "b", "c"}) {
            PictureBean picture = new PictureBean();
            // Each picture has from 1 and a net path, and none has a local file.
            picture.setFrom(1);
            picture.setNetPath("http://pics/" + name + ".jpg");
            pictures.add(picture);
        }
        // Exactly one cover to begin with: a at index 0.
        pictures.get(0).setCover(true);
    }

    private Activity open(int position) {
        return driver.start(new Intent(driver.app(), PicAdjustActivity.class).putExtra("extra_pic_pos", position));
    }

    @Test
    public void ordersCaptionsSetsTheCoverAndDeletes() {
        open(1);
        // Moving b up from index 1 swaps it with a, leaving b, a, c with the screen still on b at
        // index 0.
        driver.tap("pic_up_txt");
        assertEquals("http://pics/b.jpg", pictures.get(0).getNetPath());
        ((EditText) driver.find("pic_sub_edit")).setText(" 湖边 ");
        // The caption is stored trimmed on the current picture.
        assertEquals("湖边", pictures.get(0).getSubTitle());

        // Two steps from index 0 reach c at index 2. Making c the cover clears the flag on a,
        // which is now at index 1.
        driver.tap("pic_next_txt");
        driver.tap("pic_next_txt");
        driver.tap("pic_cover_txt");
        assertTrue(pictures.get(2).isCover());
        assertFalse(pictures.get(1).isCover());

        // Deleting the cover makes the first picture the cover.
        driver.tap("pic_delete_txt");
        // Deleting c, the cover, leaves b, a, and the cover passes to b at index 0.
        assertEquals(2, pictures.size());
        assertTrue(pictures.get(0).isCover());
    }

    @Test
    public void firstPictureCannotMoveUp() {
        open(0);
        // At index 0 there is nothing above, so the up button is disabled.
        assertFalse(driver.find("pic_up_txt").isEnabled());
    }

    @Test
    public void aPhonePictureIsInsertedAndUploaded() throws Exception {
        server.serve("/upload/image", "{\"status\":\"1000\",\"url\":\"http://pics/new.jpg\"}");
        File file = File.createTempFile("phone", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opened at index 1, so the picked picture is inserted there and a, b, c shift down by
        // one.
        PicAdjustActivity activity = (PicAdjustActivity) open(1);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // The picture picker answers with the chosen files.
        activity.onActivityResult(257, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pictures", paths));
        assertEquals(4, pictures.size());
        PictureBean added = pictures.get(1);
        // The upload runs asynchronously, so the test polls until status 2 marks success.
        assertTrue(driver.waitFor(() -> added.getStatus() == 2));
        assertEquals("http://pics/new.jpg", added.getNetPath());
    }

    @Test
    public void anEarlierUploadIsAddedFromTheHistory() {
        server.serve("/album/history", "{\"status\":1000,\"data\":[{\"url\":\"http://pics/old.jpg\"}]}");
        open(0);
        // Insert, then the history option, opens NewHistoryUploadActivity.
        driver.tap("pic_insert_txt");
        driver.tap("add_pic_history_txt");
        assertTrue(driver.top() instanceof NewHistoryUploadActivity);
        GridView grid = (GridView) driver.find("history_grid");
        assertTrue(driver.waitFor(() -> grid.getAdapter().getCount() == 1));
        // Clicks grid position 0 without a view, which chooses the only history entry.
        grid.performItemClick(null, 0, 0);
        driver.waitMs(50);
        assertTrue(driver.top() instanceof PicAdjustActivity);
        // Opened at index 0, yet the history picture ends up at index 3, after a, b and c.
        assertEquals("http://pics/old.jpg", pictures.get(3).getNetPath());
    }
}
