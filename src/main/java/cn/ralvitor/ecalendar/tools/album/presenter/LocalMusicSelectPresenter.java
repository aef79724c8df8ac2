/*
 * Loads the device's music tracks for the music picker. getLocalMusicList queries the media store
 * on a new thread and then posts the list to the main thread. There it goes to the view unless
 * clear has already detached it. clear both drops the view and removes any posted results still
 * waiting on the handler.
 */
package cn.ralvitor.ecalendar.tools.album.presenter;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import cn.ralvitor.ecalendar.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.tools.album.view.MusicListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the music tracks on the device (the media store), off the main thread. A track's id is
 * -(media id + 2), so local ids are below -1; the list is grouped by the first letter of the name.
 */
public class LocalMusicSelectPresenter implements BasePresenter {
    private MusicListView mView;
    /**
     * Bound to the main looper, so the runnable posted from the worker thread runs on the thread
     * that may touch the view.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LocalMusicSelectPresenter(MusicListView view) {
        mView = view;
    }

    public void getLocalMusicList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MusicBean> list = queryLocalMusic();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The query can outlast the screen; a result that arrives after clear is
                        // dropped here.
                        if (mView == null) {
                            return;
                        }
                        if (list.isEmpty()) {
                            mView.showMusicLoading();
                        } else {
                            mView.showMusicList(list);
                        }
                    }
                });
            }
        }).start();
    }

    private List<MusicBean> queryLocalMusic() {
        List<MusicBean> list = new ArrayList<>();
        Cursor cursor = null;
        // Any failure is printed and the tracks read so far are still returned, so the caller
        // always gets a list, possibly empty.
        try {
            cursor = ApplicationManager.appContext.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA},
                    MediaStore.Audio.Media.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.TITLE);
            while (cursor != null && cursor.moveToNext()) {
                MusicBean bean = new MusicBean();
                // For example, media id 0 becomes -2 and media id 41 becomes -43, so no track gets
                // the -1 that ModuleAlbumPresenter gives its starting music.
                bean.setId(-(cursor.getLong(0) + 2));
                bean.setName(cursor.getString(1));
                bean.setSinger(cursor.getString(2));
                bean.setLocalPath(cursor.getString(3));
                // A missing or empty title is grouped under "#". Otherwise the first character is
                // upper-cased with the root locale, so "abc" groups under "A" whatever the device
                // language.
                String name = StringUtils.isEmpty(bean.getName()) ? "#" : bean.getName();
                bean.setFirstChar(name.substring(0, 1).toUpperCase(Locale.ROOT));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public void clear() {
        mView = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
