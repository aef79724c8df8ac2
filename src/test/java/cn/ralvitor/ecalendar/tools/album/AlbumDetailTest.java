/*
 * Robolectric tests of the album detail page against AgreedServedApp's local server. setUp serves
 * one album detail for id 11. open starts the page with that id and a state extra, then waits for
 * the title to appear. The tests serve files or action paths as they need them, tap through
 * dialogs by id name, and read back the decoded form that the page posted.
 */
package cn.ralvitor.ecalendar.tools.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.server.LocalServer;
import cn.ralvitor.ecalendar.tools.album.component.download.VideoDownloadTask;
import cn.ralvitor.ecalendar.tools.album.ui.AddAlbumActivity;
import cn.ralvitor.ecalendar.tools.album.ui.NewAlbumDetailActivity;
import cn.ralvitor.ecalendar.tools.album.ui.PicAdjustActivity;

/**
 * An album's page: its video saved and shared, its cover changed on the editor's picture-adjust
 * step, its deletion, and an album whose making failed.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailTest extends AgreedServedApp {
    /**
     * An album in state 1. Its cover and video sit on the local server under ApiUrls.BASE_URL, so
     * their downloads hit served paths. It has two pictures: the first is marked as cover and the
     * second has a sub title.
     */
    private static final String ALBUM = "{\"status\":1000,\"data\":{\"id\":11,\"title\":\"春天的旅行\",\"story\":\"那年春天\","
            + "\"producer\":\"小王\",\"base_time\":1765000000000,\"state\":1,\"cover\":\"" + ApiUrls.BASE_URL + "/files/cover\","
            + "\"video_url\":\"" + ApiUrls.BASE_URL + "/files/video\",\"pics\":[{\"url\":\"http://pics/a.jpg\",\"cover\":1},"
            + "{\"url\":\"http://pics/b.jpg\",\"sub_title\":\"湖边\"}]}}";

    @Before
    public void setUp() throws Exception {
        server.serve("/album/detail@album_id=11", ALBUM);
    }

    private Activity open(int state) {
        Activity page = driver.start(new Intent(driver.app(), NewAlbumDetailActivity.class)
                .putExtra("album_id", "11").putExtra("state", state));
        assertTrue(driver.waitFor(() -> driver.texts().contains("春天的旅行")));
        return page;
    }

    /**
     * Returns the first request to the path with its body URL-decoded as UTF-8, or null when no
     * such request was made.
     */
    private String form(String path) {
        for (LocalServer.Request request : server.requests()) {
            if (request.path.equals(path)) {
                return URLDecoder.decode(request.body, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    @Test
    public void theVideoIsShownSavedAfterAFailedTryAndShared() throws Exception {
        // Marks external storage as mounted before the video is saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open(1);
        assertNotNull(driver.find("pre_img"));
        // /files/video is not served yet, so this first download fails and shows a toast.
        driver.tap("album_download_txt");
        driver.tap("btn_ok");
        assertTrue(driver.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));

        // The 3000 bytes are all zero except one, so the file check compares content and not only
        // length.
        byte[] video = new byte[3000];
        video[7] = 7;
        server.serve("/files/video", video);
        driver.tap("album_download_txt");
        driver.tap("btn_ok");
        assertTrue(driver.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast())));
        // The saved file is album_ plus the album id, placed under DCIM/Camera of
        // VideoDownloadTask's storage dir.
        assertArrayEquals(video, Files.readAllBytes(
                new File(VideoDownloadTask.externalStorageDir + "/DCIM/Camera/album_11.mp4").toPath()));

        // A real PNG is served as the cover before sharing; the share sheet's 朋友圈 text shows that
        // it opened.
        ByteArrayOutputStream cover = new ByteArrayOutputStream();
        Bitmap.createBitmap(176, 264, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, cover);
        server.serve("/files/cover", cover.toByteArray());
        driver.tap("album_share_txt");
        assertTrue(driver.waitFor(() -> driver.texts().contains("朋友圈")));
    }

    @Test
    public void theCoverIsChangedOnTheEditorsPictureAdjustStep() {
        // Saving the edited album posts to /album/create with the existing album_id.
        server.serve("/album/create", "{\"status\":1000,\"data\":{\"id\":11}}");
        Activity page = open(1);
        driver.tap("album_edit_txt");
        driver.tap("fl_change_cover");
        assertTrue(driver.top() instanceof PicAdjustActivity);
        driver.tap("pic_next_txt");
        driver.tap("pic_cover_txt");
        // Backing out of the picture-adjust step returns to the editor, which is filled from the
        // album's detail.
        driver.back();
        assertTrue(driver.top() instanceof AddAlbumActivity);
        assertEquals("春天的旅行", ((EditText) driver.find("album_title_edit")).getText().toString());
        driver.tap("ugc_add_ok_txt");
        driver.tap("btn_ok");
        assertTrue(driver.waitFor(() -> driver.top() == page));
        String form = form("/album/create");
        // After pic_cover_txt, the second picture is sent with cover 1 next to its sub title 湖边.
        assertTrue(form, form.contains("album_id=11") && form.contains("story=那年春天")
                && form.contains("{\"cover\":1,\"sub_title\":\"湖边\""));
    }

    @Test
    public void theAlbumIsDeletedAfterAConfirmation() {
        server.serve("/album/delete", "{\"status\":1000}");
        Activity page = open(1);
        driver.tap("album_edit_txt");
        driver.tap("fl_delete_album");
        driver.tap("btn_ok");
        assertTrue(driver.waitFor(page::isFinishing));
        assertTrue(form("/album/delete").contains("album_id=11"));
    }

    @Test
    public void aFailedAlbumOpensTheEditorWithTheRefusedWordsMarked() {
        // State 2 with a sensitive hit on the title makes this a failed album. The hit 春天 is the
        // title's first two characters.
        server.serve("/album/detail@album_id=11", ALBUM.replace("\"state\":1", "\"state\":2,\"sensitive_info\":"
                + "{\"detail\":{\"title\":{\"txt\":{\"hits\":[\"春天\"]}}}}"));
        // The search opens an album of unknown state: the backend's state counts.
        open(-1);
        assertTrue(driver.texts().contains("制作失败"));
        driver.tap("ok_btn");
        assertTrue(driver.top() instanceof AddAlbumActivity);
        EditText title = (EditText) driver.find("album_title_edit");
        // A single colour span over characters 0 to 2 marks the refused word.
        assertEquals(1, title.getText().getSpans(0, 2, ForegroundColorSpan.class).length);
    }
}
