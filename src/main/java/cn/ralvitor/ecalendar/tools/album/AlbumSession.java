package cn.ralvitor.ecalendar.tools.album;

import cn.ralvitor.ecalendar.bean.net.album.AlbumDetailResponseBean.DataBean.SensitiveInfo.SensitiveDetail;
import cn.ralvitor.ecalendar.bean.net.album.ModuleSubBean;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The album in progress beside its pictures: the words that were handed to the backend and the
 * ones of them that it refused, which the editor shows again, and the id of the made album that
 * it changes (0 for a new album). When the editor opens again on the album in progress, the
 * pictures whose upload failed are uploaded again.
 */
public class AlbumSession {
    private static AlbumSession instance;
    private ModuleSubBean mSub;
    private SensitiveDetail mSensitive;
    private long mAlbumId;

    public static synchronized AlbumSession getInstance() {
        if (instance == null) {
            instance = new AlbumSession();
        }
        return instance;
    }

    /** The words that the backend refused, with the words of the album they were found in. */
    public void setRefused(ModuleSubBean sub, SensitiveDetail sensitive) {
        mSub = sub;
        mSensitive = sensitive;
    }

    /** The album's words kept from the last try, or null. */
    public ModuleSubBean getSub() {
        return mSub;
    }

    /** The words of the last try that the backend refused, or null. */
    public SensitiveDetail getSensitive() {
        return mSensitive;
    }

    /** The made album that the editor changes, 0 for a new one. */
    public void setAlbumId(long albumId) {
        mAlbumId = albumId;
    }

    public long getAlbumId() {
        return mAlbumId;
    }

    /** A new album starts with none of the last one's words. */
    public void clear() {
        mSub = null;
        mSensitive = null;
        mAlbumId = 0;
    }

    /** Uploads again the phone's pictures of the album whose upload failed. */
    public void restore() {
        List<PictureBean> failed = new ArrayList<>();
        for (PictureBean picture : AlbumManager.getInstance().getPictures()) {
            if (picture.getFrom() == 0 && picture.getStatus() == 3) {
                picture.setStatus(0);
                failed.add(picture);
            }
        }
        AlbumManager.getInstance().addPictures(failed);
    }
}
