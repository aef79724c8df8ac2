/*
 * Drives LocalMusicSelectActivity against a fake media store. Tracks answers any query with one
 * row that points at a temp file made in setUp, and that file is registered with ShadowMediaPlayer
 * so playback works under Robolectric. The tests check listing, play and pause on repeated taps, a
 * successful upload, a failed upload that can be retried, and the empty text shown when no
 * provider is installed.
 */
package cn.ralvitor.ecalendar.tools.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.nio.file.Files;

import cn.ralvitor.ecalendar.AgreedServedApp;
import cn.ralvitor.ecalendar.MediaStoreRows;
import cn.ralvitor.ecalendar.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.server.LocalServer;
import cn.ralvitor.ecalendar.tools.album.ui.LocalMusicSelectActivity;

/**
 * The local music picker of the album tool: the device's tracks, play and pause, upload.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest extends AgreedServedApp {
    /**
     * Static because Robolectric creates Tracks from its class, and the provider still needs to
     * read the file made in setUp.
     */
    private static File track;

    /** The device's media store with one track. */
    public static class Tracks extends MediaStoreRows {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Values are given by position, so the projection must have exactly four columns in
            // id, title, artist, path order. MatrixCursor.addRow throws when the counts differ.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, "晴天", "周同学", track.getPath()});
            return cursor;
        }
    }

    @Before
    public void setUp() throws Exception {
        track = File.createTempFile("track", ".mp3");
        // The content does not matter; the file only has to exist at the path the row reports.
        Files.write(track.toPath(), new byte[]{1, 2, 3});
        // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay, so the player is
        // ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private RecyclerView list() {
        return (RecyclerView) driver.find("music_recycler_view");
    }

    @Test
    public void listsTheDeviceTracksPlaysOneAndUploadsIt() {
        // Registers Tracks under the MediaStore authority, so the activity's query reaches it.
        Robolectric.setupContentProvider(Tracks.class, MediaStore.AUTHORITY);
        server.serve("/upload/music", "{\"status\":1000}");
        driver.start(new Intent(driver.app(), LocalMusicSelectActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("晴天")));

        // A tap plays the track, a second tap pauses it.
        MusicBean music = ((BaseQuickAdapter<MusicBean, ?>) list().getAdapter()).getData().get(0);
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(music.isPlaying());
        driver.waitMs(50);
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(music.isPlaying());

        driver.tap("music_use_layout");
        assertTrue(driver.waitFor(() -> driver.texts().contains("已上传")));
        // The latest recorded request must be the upload, and its query must carry a name
        // parameter.
        LocalServer.Request upload = server.requests().get(server.requests().size() - 1);
        assertEquals("/upload/music", upload.path);
        assertTrue(upload.query.contains("name="));
    }

    @Test
    public void aFailedUploadCanBeTriedAgain() {
        // No /upload/music answer is served here, so the upload fails. The toast and the button's
        // label returning to 上传 show that it can be tried again.
        Robolectric.setupContentProvider(Tracks.class, MediaStore.AUTHORITY);
        driver.start(new Intent(driver.app(), LocalMusicSelectActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("晴天")));
        driver.tap("music_use_layout");
        assertTrue(driver.waitFor(() -> "音乐上传失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(driver.texts().contains("上传"));
    }

    @Test
    public void noTrackShowsTheEmptyText() {
        // No provider is registered in this test, so the query returns no track.
        driver.start(new Intent(driver.app(), LocalMusicSelectActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("手机里还没有音乐")));
    }
}
