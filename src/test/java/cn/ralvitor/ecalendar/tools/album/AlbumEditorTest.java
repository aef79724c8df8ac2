/*
 * Robolectric tests of the album editor against AgreedServedApp's local server. setUp serves hot
 * templates, music, image upload and an empty album list, and writes a small PNG to a temp file
 * that tests pick or load as a picture. Picked pictures live in AlbumManager's shared list, and
 * the tests watch each PictureBean's status: 1 shows the still-uploading toast, 2 is reached after
 * upload, and 3 is a failed picture that is uploaded again. Each flow drives the editor by id name
 * and ends by reading the decoded /album/create form.
 */
package cn.ralvitor.ecalendar.tools.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.MediaStoreRows;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.server.LocalServer;
import cn.ralvitor.ecalendar.tools.album.ui.AddAlbumActivity;
import cn.ralvitor.ecalendar.tools.album.ui.AlbumModuleSelectActivity;
import cn.ralvitor.ecalendar.tools.album.ui.AlbumMusicSelectActivity;
import cn.ralvitor.ecalendar.tools.album.ui.AlbumPreviewActivity;
import cn.ralvitor.ecalendar.tools.album.ui.EditStoryActivity;
import cn.ralvitor.ecalendar.tools.album.ui.MineAlbumActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.SelectLocalPicturesActivity;

/**
 * Making an album: from a template with picked pictures, or from the phone's latest photos with a
 * chosen music; the checks before it is sent, the words the backend refuses, and an album in
 * progress opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumEditorTest extends AgreedServedApp {
    /**
     * Static, so the Photos provider that Robolectric creates can reach the file written in setUp.
     */
    private static File photo;

    /** The phone's media store with one photo. */
    public static class Photos extends MediaStoreRows {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{photo.getPath()});
            return cursor;
        }
    }

    @Before
    public void setUp() throws Exception {
        server.serve("/album/module/hot", "{\"status\":1000,\"data\":[{\"id\":101,\"name\":\"山海\"},{\"id\":102,\"name\":\"晚霞\"}]}");
        server.serve("/album/music/list", "{\"status\":1000,\"data\":[{\"id\":11,\"name\":\"春天\",\"singer\":\"小林\"}]}");
        // Every upload answers with the same URL, which the form and getNetPath checks look for.
        server.serve("/upload/image", "{\"status\":\"1000\",\"url\":\"http://pics/up.jpg\"}");
        // An empty album list, for when MineAlbumActivity starts or is returned to.
        server.serve("/album/list", "{\"status\":1000,\"data\":{\"total_count\":0,\"list\":[]}}");
        photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private RecyclerView list(String idName) {
        return (RecyclerView) driver.find(idName);
    }

    /** The form that the last /album/create carried, decoded. */
    private String createForm() {
        // Keeps the last matching body rather than the first, so a repeated create is the one
        // checked. Returns null when none was made.
        String body = null;
        for (LocalServer.Request request : server.requests()) {
            if (request.path.equals("/album/create")) {
                body = request.body;
            }
        }
        return body == null ? null : URLDecoder.decode(body, StandardCharsets.UTF_8);
    }

    private void confirm() {
        driver.tap("ugc_add_ok_txt");
        driver.tap("btn_ok");
    }

    @Test
    public void anAlbumIsMadeOfATemplateAndPickedPictures() throws Exception {
        server.serve("/album/create", "{\"status\":1000,\"data\":{\"id\":77}}");
        Activity mine = driver.start(new Intent(driver.app(), MineAlbumActivity.class));
        driver.waitFor(() -> driver.find("album_new_txt") != null);
        driver.tap("album_new_txt");
        assertTrue(driver.top() instanceof AddAlbumActivity);
        // The first time, a guide points at the confirm button.
        assertTrue(driver.texts().contains(driver.app().getString(R.string.album_guide_submit)));
        // Showing the guide once clears its setting, so it is not shown next time.
        assertFalse(SettingsManager2.getInstance(driver.app()).isShowAddAlbumGuide());
        assertTrue(driver.waitFor(() -> list("new_album_hot_recycler_view").getChildCount() == 2));

        // Picking a hot template first opens the local picture picker.
        list("new_album_hot_recycler_view").getChildAt(0).performClick();
        driver.waitMs(50);
        Activity picker = driver.top();
        assertTrue(picker instanceof SelectLocalPicturesActivity);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The picker's result is set by hand, with the temp photo under the pictures extra. finish
        // then delivers it back to the editor.
        picker.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("pictures", paths));
        picker.finish();
        driver.waitMs(50);
        assertTrue(driver.top() instanceof AddAlbumActivity);
        assertEquals("山海", text("module_module_name_txt"));
        PictureBean picture = AlbumManager.getInstance().getPictures().get(0);
        // The picture uploads in the background, and status 2 marks the upload as done.
        assertTrue(driver.waitFor(() -> picture.getStatus() == 2));

        // A recommended template is previewed and used instead.
        assertTrue(driver.waitFor(() -> list("add_recommend_recycler_view").getChildCount() == 2));
        // The second recommended template is the one sent later as tpl_id 102, named 晚霞.
        list("add_recommend_recycler_view").getChildAt(1).performClick();
        driver.waitMs(50);
        assertTrue(driver.top() instanceof AlbumPreviewActivity);
        driver.tap("preview_use_txt");
        assertEquals("晚霞", text("module_module_name_txt"));

        driver.tap("album_story_layout");
        assertTrue(driver.top() instanceof EditStoryActivity);
        driver.type("story_edit", "那年夏天");
        driver.tap("story_ok_txt");
        assertEquals("那年夏天", text("album_story_txt"));

        driver.type("album_title_edit", "海边");
        driver.tap("ugc_add_ok_txt");
        // With no music chosen, confirming first asks about matching music. Ok then sends the
        // album with music_id -1.
        assertTrue(driver.texts().contains(driver.app().getString(R.string.album_music_match_title)));
        driver.tap("btn_ok");
        assertTrue(driver.waitFor(() -> driver.top() == mine));
        String form = createForm();
        assertTrue(form, form.contains("tpl_id=102") && form.contains("music_id=-1") && form.contains("title=海边")
                && form.contains("story=那年夏天") && form.contains("http://pics/up.jpg"));
        // A sent album leaves the shared picture list empty.
        assertTrue(AlbumManager.getInstance().getPictures().isEmpty());
    }

    @Test
    public void theLatestPhotosMakeAnAlbumWithTheChosenTemplateAndMusic() throws Exception {
        // Registers Photos under the media store authority, so the editor finds exactly one latest
        // photo.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        server.serve("/album/create", "{\"status\":1000,\"data\":{\"id\":78}}");
        driver.start(new Intent(driver.app(), AddAlbumActivity.class));
        assertEquals(1, list("new_album_pic_recycler_view").getChildCount());
        // Tapping the picture area takes the latest photos into AlbumManager and stays on the
        // editor.
        driver.tap("new_album_pic_layout");
        assertTrue(driver.top() instanceof AddAlbumActivity);
        assertEquals(1, AlbumManager.getInstance().getPictures().size());
        assertTrue(driver.waitFor(() -> AlbumManager.getInstance().getPictures().get(0).getStatus() == 2));

        // The template part's view is made again, as when its screen comes back; its picks still show.
        FragmentManager parts = ((FragmentActivity) driver.top()).getSupportFragmentManager()
                .findFragmentById(R.id.add_album_container).getChildFragmentManager()
                .findFragmentByTag("1").getChildFragmentManager();
        Fragment part = parts.findFragmentById(R.id.edit_album_module_layout);
        // Detach and then attach rebuilds the part's view while keeping the same fragment
        // instance.
        parts.beginTransaction().detach(part).commitNow();
        parts.beginTransaction().attach(part).commitNow();
        server.serve("/album/module/type", "{\"status\":1000,\"data\":[{\"id\":1,\"name\":\"旅行\"}]}");
        server.serve("/album/module/list", "{\"status\":1000,\"data\":[{\"id\":201,\"name\":\"蛋糕\"}]}");
        driver.tap("module_select_click_layout");
        assertTrue(driver.top() instanceof AlbumModuleSelectActivity);
        RecyclerView modules = list("music_recycler_view");
        // The served template 201 is at adapter position 2, and the wait lets the list lay that
        // row out.
        assertTrue(driver.waitFor(() -> modules.findViewHolderForAdapterPosition(2) != null));
        modules.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.module_use_layout).performClick();
        // The toolbar's right text confirms the choice and returns to the editor.
        driver.tap("tool_bar_right_txt");
        assertEquals("蛋糕", text("module_module_name_txt"));

        driver.tap("module_music_click_layout");
        assertTrue(driver.top() instanceof AlbumMusicSelectActivity);
        assertTrue(driver.waitFor(() -> driver.texts().contains("春天-小林")));
        // The served song is in row 1, not row 0, and its use button returns straight to the
        // editor.
        list("music_recycler_view").getChildAt(1).findViewById(R.id.music_use_layout).performClick();
        driver.waitMs(50);
        assertTrue(driver.top() instanceof AddAlbumActivity);
        assertEquals("春天", text("module_music_name_txt"));

        driver.type("album_title_edit", "周末");
        confirm();
        assertTrue(driver.waitFor(() -> createForm() != null));
        String form = createForm();
        assertTrue(form, form.contains("music_id=11") && form.contains("tpl_id=201"));
    }

    @Test
    public void theAlbumIsSentOnlyWithUploadedPicturesAndATitle() {
        // showPicSelect opens the picture picker first; back returns to an editor with no
        // pictures.
        driver.start(new Intent(driver.app(), AddAlbumActivity.class).putExtra("showPicSelect", true));
        driver.back();
        // The checks run in order: no pictures, then a picture still uploading, then an empty
        // title. Each one stops the send with its own toast.
        driver.tap("ugc_add_ok_txt");
        assertEquals(driver.app().getString(R.string.album_pic_empty_title), ShadowToast.getTextOfLatestToast());

        PictureBean uploading = new PictureBean();
        uploading.setLocalPath(photo.getPath());
        uploading.setStatus(1);
        AlbumManager.getInstance().getPictures().add(uploading);
        driver.tap("ugc_add_ok_txt");
        assertEquals(driver.app().getString(R.string.album_pic_uploading_title), ShadowToast.getTextOfLatestToast());

        uploading.setStatus(2);
        driver.tap("ugc_add_ok_txt");
        assertEquals(driver.app().getString(R.string.album_title_empty), ShadowToast.getTextOfLatestToast());
        // No confirm dialog appeared, so nothing was sent.
        assertNull(driver.find("btn_ok"));
    }

    @Test
    public void refusedWordsAreMarkedUntilTheUserChangesThem() throws Exception {
        // Status 1010 carries refused hits for each field, and its desc becomes the toast.
        server.serve("/album/create", "{\"status\":1010,\"desc\":\"含有不合适的词\",\"data\":{\"sensitive_info\":{\"detail\":{"
                + "\"title\":{\"txt\":{\"hits\":[\"坏词\"]}},\"producer\":{\"txt\":{\"hits\":[\"坏人\"]}},"
                + "\"story\":{\"txt\":{\"hits\":[\"坏事\"]}}}}}}");
        PictureBean picture = new PictureBean();
        picture.setFrom(1);
        picture.setNetPath("http://pics/a.jpg");
        AlbumManager.getInstance().getPictures().add(picture);
        // An album in progress opens on its editor.
        driver.start(new Intent(driver.app(), AddAlbumActivity.class));
        driver.tap("album_author_layout");
        driver.type("author_edit", "坏人");
        driver.tap("btn_ok");
        driver.type("album_title_edit", "坏词相册");
        confirm();
        assertTrue(driver.waitFor(() -> "含有不合适的词".equals(ShadowToast.getTextOfLatestToast())));
        driver.waitMs(50);

        EditText title = (EditText) driver.find("album_title_edit");
        assertEquals("坏词相册", title.getText().toString());
        // The hit 坏词 is the title's first two characters, marked by one colour span.
        assertEquals(1, title.getText().getSpans(0, 2, android.text.style.ForegroundColorSpan.class).length);
        // The author's refused word is shown by an error icon instead of a span.
        assertNotNull(driver.find("album_author_error_img"));

        driver.tap("album_story_layout");
        assertTrue(driver.top() instanceof EditStoryActivity);
        // The story's hits reach the story editor through the hits extra.
        assertEquals("坏事", ((ArrayList<?>) driver.top().getIntent().getSerializableExtra("hits")).get(0));
        driver.back();

        // The author keeps a refused word: the dialog stays until it is changed.
        driver.tap("album_author_layout");
        driver.type("author_edit", "坏人甲");
        driver.tap("btn_ok");
        // 坏人甲 still contains the hit 坏人, so the dialog stays open and shows a toast.
        assertEquals(driver.app().getString(R.string.article_error_title), ShadowToast.getTextOfLatestToast());
        assertNotNull(driver.find("author_edit"));
        driver.type("author_edit", "小王");
        driver.tap("btn_ok");
        // A name without hits closes the dialog and clears the author's error icon.
        assertNull(driver.find("author_edit"));
        assertEquals("小王", text("album_author_name_txt"));
        assertNull(driver.find("album_author_error_img"));
    }

    @Test
    public void anAlbumOpenedAgainUploadsItsFailedPictures() {
        PictureBean failed = new PictureBean();
        failed.setLocalPath(photo.getPath());
        // Status 3 is a failed picture. Opening the editor uploads it again and sets its net path
        // from the reply.
        failed.setStatus(3);
        AlbumManager.getInstance().getPictures().add(failed);
        driver.start(new Intent(driver.app(), AddAlbumActivity.class));
        assertTrue(driver.waitFor(() -> failed.getStatus() == 2));
        assertEquals("http://pics/up.jpg", failed.getNetPath());
    }
}
