package cn.ralvitor.ecalendar.tools.album.component.download;

import cn.ralvitor.ecalendar.bean.net.album.PictureBean;

/**
 * Told how the upload of a picture goes; called on the uploading thread.
 */
public interface PictureUploadCallback {
    void onUploadStart(PictureBean picture);

    void onUploadSuccess(PictureBean picture);

    void onUploadFail(PictureBean picture);
}
