/*
 * Runs three album transfer tasks against canned backend answers and checks their results.
 * PictureUploadTask is run synchronously on a temp PNG. VideoDownloadTask and ShareImageTask are
 * started with execute and awaited by polling through the inherited driver. The answer for a path
 * is replaced before each upload case, so the cases inside one test depend on the order they are
 * written in.
 */
package cn.ralvitor.ecalendar.tools.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.tools.album.component.download.PictureUploadCallback;
import cn.ralvitor.ecalendar.tools.album.component.download.PictureUploadTask;
import cn.ralvitor.ecalendar.tools.album.component.download.ShareImageTask;
import cn.ralvitor.ecalendar.tools.album.component.download.VideoDownloadTask;

/**
 * The album tool's transfers against the backend: a picture upload, a video download and the
 * share picture made from a cover.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTransfersTest extends ServedApp {
    /**
     * Compresses a blank 120 by 90 ARGB bitmap at quality 100, giving valid PNG bytes that work
     * both as a file to upload and as a served cover image.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Each call writes a new temp file, so every upload case gets its own picture. Only the local
     * path is set, which leaves the status and net path for the task to fill in.
     */
    private static PictureBean localPicture() throws Exception {
        File file = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
        PictureBean picture = new PictureBean();
        picture.setLocalPath(file.getPath());
        return picture;
    }

    /**
     * Keeps only the name of the latest callback. After a finished run the field holds the outcome
     * rather than start, as the assertions require.
     */
    private static class Recorder implements PictureUploadCallback {
        final AtomicReference<String> last = new AtomicReference<>("");

        @Override
        public void onUploadStart(PictureBean picture) {
            last.set("start");
        }

        @Override
        public void onUploadSuccess(PictureBean picture) {
            last.set("success");
        }

        @Override
        public void onUploadFail(PictureBean picture) {
            last.set("fail");
        }
    }

    @Test
    public void pictureUploadKeepsTheServersAddressOrMarksAFailure() throws Exception {
        // Status "1000" with a url is the success answer: the task moves the picture to status 2
        // and stores the returned url as its net path.
        server.serve("/upload/image", "{\"status\":\"1000\",\"url\":\"http://pics/a.jpg\"}");
        PictureBean picture = localPicture();
        Recorder recorder = new Recorder();
        new PictureUploadTask(picture, recorder).run();
        assertEquals("success", recorder.last.get());
        assertEquals(2, picture.getStatus());
        assertEquals("http://pics/a.jpg", picture.getNetPath());

        // A different status code fails the upload, giving a fail callback and status 3. The
        // recorder can be reused because each callback overwrites the previous value.
        server.serve("/upload/image", "{\"status\":\"5001\"}");
        PictureBean refused = localPicture();
        new PictureUploadTask(refused, recorder).run();
        assertEquals("fail", recorder.last.get());
        assertEquals(3, refused.getStatus());

        // accepted, but without an address
        server.serve("/upload/image", "{\"status\":\"1000\"}");
        PictureBean noAddress = localPicture();
        // A fresh Recorder here ensures that "fail" comes from this run and is not left over from
        // the refused case above.
        Recorder told = new Recorder();
        new PictureUploadTask(noAddress, told).run();
        assertEquals("fail", told.last.get());
        assertEquals(3, noAddress.getStatus());
    }

    @Test
    public void videoDownloadSavesTheFileUnderTheCameraFolder() throws Exception {
        // Reports external storage as mounted under Robolectric, since the task saves under the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each byte is its index wrapped by the byte cast (index 300 stores 44), so a truncated or
        // reordered write fails assertArrayEquals.
        byte[] video = new byte[5000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        server.serve("/files/clip", video);
        // Stays null until onFinished runs. The task runs asynchronously, so waitFor polls until
        // the value is non-null.
        AtomicReference<Boolean> done = new AtomicReference<>();
        // The first argument becomes the saved file's name, giving DCIM/Camera/album-1.mp4 under
        // externalStorageDir.
        VideoDownloadTask task = new VideoDownloadTask("album-1", driver.app());
        task.setListener(new VideoDownloadTask.VideoDownloadListener() {
            @Override
            public void onProgress(Double progress, Double max) {
            }

            @Override
            public void onFinished(boolean isSuccess) {
                done.set(isSuccess);
            }
        });
        task.execute(ApiUrls.BASE_URL + "/files/clip");
        assertTrue(driver.waitFor(() -> done.get() != null));
        assertTrue(done.get());
        File saved = new File(VideoDownloadTask.externalStorageDir + "/DCIM/Camera/album-1.mp4");
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void sharePictureIsMadeFromTheCover() {
        // The cover is served as real PNG bytes so the task has an image it can decode.
        server.serve("/files/cover", png());
        AtomicReference<String> path = new AtomicReference<>();
        // The task is given a real Activity, built and taken through its setup lifecycle by
        // Robolectric.
        ShareImageTask task = new ShareImageTask(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // The callback receives the path of the written share image, and path stays null until
        // then.
        task.setCallback(path::set);
        task.execute(ApiUrls.BASE_URL + "/files/cover");
        assertTrue(driver.waitFor(() -> path.get() != null));
        assertTrue(new File(path.get()).isFile());
    }
}
