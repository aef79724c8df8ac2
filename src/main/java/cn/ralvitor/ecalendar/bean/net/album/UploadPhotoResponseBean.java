package cn.ralvitor.ecalendar.bean.net.album;

import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;

/**
 * The backend's answer to a photo upload.
 */
public class UploadPhotoResponseBean extends BaseNetBean {
}
