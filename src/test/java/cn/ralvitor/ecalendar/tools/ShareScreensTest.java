/*
 * Robolectric tests of the picture share page. Each test starts the page with an intent whose
 * "image_url" extra points to a PNG freshly written to the cache directory, taps one share target,
 * and then checks what the app started, the toast it showed, or whether the page finished. The
 * shared AppDriver supplies the application, starts activities and taps views by their id names.
 */
package cn.ralvitor.ecalendar.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import android.graphics.Bitmap;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.tools.share.ShareScreenImageActivity;

/**
 * The picture share page hands the picture to the target that the user picks.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {
    private final AppDriver driver = new AppDriver();

    /**
     * Writes a 40x60 ARGB bitmap as a PNG so the page has a real, readable file. It then puts that
     * file's path in the image_url extra. Every call overwrites the same shot.png.
     */
    private Intent sharePicture() throws IOException {
        File picture = new File(driver.app().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent(driver.app(), ShareScreenImageActivity.class).putExtra("image_url", picture.getPath());
    }

    @Test
    public void otherTargetsGetTheSystemShareSheet() throws IOException {
        // The page is built directly with Robolectric, which keeps a handle on it for the
        // isFinishing check at the end.
        Activity page = Robolectric.buildActivity(ShareScreenImageActivity.class, sharePicture()).setup().get();
        page.findViewById(R.id.ll_other).performClick();
        Intent chooser = shadowOf(driver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT. Its text only has to be one of
        // the share_tips_array entries, so any pick from the array passes.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String[] tips = driver.app().getResources().getStringArray(R.array.share_tips_array);
        assertTrue(Arrays.asList(tips).contains(send.getStringExtra(Intent.EXTRA_TEXT)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void targetsWithoutTheirAppSayItIsNotInstalled() throws IOException {
        // The page is started afresh for each target. These two targets are judged only by their
        // toasts, because no such app is installed under Robolectric.
        driver.start(sharePicture());
        driver.tap("ll_qq");
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());

        driver.start(sharePicture());
        driver.tap("ll_sina");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
    }

    @Test
    public void withoutAPictureThePageCloses() {
        // With no image_url extra, a null top activity shows that the page finished at once.
        driver.start(new Intent(driver.app(), ShareScreenImageActivity.class));
        assertNull(driver.top());
    }
}
