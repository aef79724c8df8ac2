package cn.ralvitor.ecalendar.tools.album;

import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.tools.album.component.download.PictureUploadCallback;
import cn.ralvitor.ecalendar.tools.album.component.download.PictureUploadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The album being made: its pictures, in order. Pictures from the phone are uploaded one after
 * another; each change of a picture's upload state reaches the listeners on the main thread.
 */
public class AlbumManager {
    private static AlbumManager instance;
    private final List<PictureBean> mPictures = new ArrayList<>();
    private final List<AlbumChangeListener> mListeners = new ArrayList<>();
    private List<ModuleBean> mPreviewModules = new ArrayList<>();
    private ModuleBean mNewAlbumModule;
    private final ExecutorService mUploader = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface AlbumChangeListener {
        void onPictureUpdated(PictureBean picture);
    }

    public static synchronized AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    /** The album's pictures; screens edit this list itself. */
    public List<PictureBean> getPictures() {
        return mPictures;
    }

    /**
     * The phone's files, each with its rotation (orientations may be missing), as pictures waiting
     * for their upload.
     */
    public static List<PictureBean> toPictures(List<String> paths, List<Integer> orientations) {
        List<PictureBean> list = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            PictureBean picture = new PictureBean();
            picture.setLocalPath(paths.get(i));
            if (orientations != null && i < orientations.size()) {
                picture.setLocalOrg(orientations.get(i));
            }
            list.add(picture);
        }
        return list;
    }

    /** The pictures go to the end of the album, and the phone's among them are uploaded. */
    public void appendPictures(List<PictureBean> pictures) {
        mPictures.addAll(pictures);
        addPictures(pictures);
    }

    /** A new album starts: no pictures yet. */
    public void reset() {
        mPictures.clear();
    }

    /** The templates that the preview pages through. */
    public void setPreviewModules(List<ModuleBean> modules) {
        mPreviewModules = modules;
    }

    public List<ModuleBean> getPreviewModules() {
        return mPreviewModules;
    }

    /** The template chosen for the next album, or null. */
    public void setNewAlbumModule(ModuleBean module) {
        mNewAlbumModule = module;
    }

    public ModuleBean getNewAlbumModule() {
        return mNewAlbumModule;
    }

    public void addListener(AlbumChangeListener listener) {
        mListeners.add(listener);
    }

    public List<AlbumChangeListener> getListeners() {
        return mListeners;
    }

    /**
     * Uploads the phone's pictures among the new ones (the caller puts them into the list).
     */
    public void addPictures(List<PictureBean> pictures) {
        PictureUploadCallback callback = new PictureUploadCallback() {
            @Override
            public void onUploadStart(PictureBean picture) {
                notifyUpdated(picture);
            }

            @Override
            public void onUploadSuccess(PictureBean picture) {
                notifyUpdated(picture);
            }

            @Override
            public void onUploadFail(PictureBean picture) {
                notifyUpdated(picture);
            }
        };
        for (PictureBean picture : pictures) {
            if (picture.getFrom() == 0) {
                mUploader.execute(new PictureUploadTask(picture, callback));
            }
        }
    }

    private void notifyUpdated(final PictureBean picture) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AlbumChangeListener listener : new ArrayList<>(mListeners)) {
                    listener.onPictureUpdated(picture);
                }
            }
        });
    }
}
