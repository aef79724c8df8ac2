package cn.ralvitor.ecalendar.tools.album.view;

import cn.ralvitor.ecalendar.bean.net.album.UploadPhotoResponseBean;

import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * Contract for a screen that shows that a photo upload is running and then receives the upload
 * response bean.
 */
public interface UploadPhotoView extends BaseView {
    void showUploadResult(UploadPhotoResponseBean result);

    void showUploading();
}
