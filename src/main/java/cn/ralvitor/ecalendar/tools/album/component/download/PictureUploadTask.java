/*
 * Takes one picture through upload: it marks the bean as uploading, compresses the local image,
 * sends it with ImageUploader and stores the returned URL. The same PictureBean instance is
 * changed in place (status, sd path, local path, net path) and passed to every callback, so
 * listeners read the outcome from the bean itself. onUploadStart always comes first. It is
 * followed by onUploadSuccess, or by onUploadFail when the file is missing, the response is
 * rejected, the URL is empty or an exception is thrown. Callbacks run on whatever thread calls
 * run().
 */
package cn.ralvitor.ecalendar.tools.album.component.download;

import android.text.TextUtils;

import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ImageUploader;

import java.io.File;

import org.json.JSONObject;

/**
 * 图片上传的独立线程
 */
public class PictureUploadTask implements Runnable {
    /**
     * Mutated during run(); callers should treat it as owned by the task until a final callback
     * arrives.
     */
    private PictureBean picture;
    private PictureUploadCallback callback;

    public PictureUploadTask(PictureBean picture, PictureUploadCallback callback) {
        this.picture = picture;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Without a bean or a callback there is nothing to update or notify, so the task
            // quietly does nothing and no status is set.
            if (picture == null || callback == null)
                return;
            // 1：上传中，2：上传成功，3：上传失败
            picture.setStatus(1);
            callback.onUploadStart(picture);
            File localFile = new File(picture.getLocalPath());
            if (localFile.exists()) {
                // Keeps the original path in the sd path before localPath may be replaced by the
                // compressed copy, so both stay reachable afterwards.
                picture.setSdPath(picture.getLocalPath());
                ImageCompressor compressor = new ImageCompressor();
                String compressPath = compressor.compress(picture.getLocalPath(), picture.getLocalOrg(), false);
                // An empty compress result leaves localPath on the original file, which is then
                // uploaded uncompressed.
                if (!StringUtils.isEmpty(compressPath)) {
                    picture.setLocalPath(compressPath);
                }
                ImageUploader uploader = new ImageUploader(ApplicationManager.context);
                // Uploads whichever file localPath now points to, compressed or original.
                JSONObject o = uploader.upload(picture.getLocalPath());
                // Success needs a non-null response whose "status" reads as the string "1000";
                // optString also turns a numeric 1000 into "1000".
                if (o != null && o.has("status") && TextUtils.equals(o.optString("status"), "1000")) {
                    String netUrl = o.optString("url");
                    Logger.d("compressPath=" + compressPath + " netUrl=" + netUrl);
                    // optString yields "" for a missing url, so an accepted status without a URL
                    // still ends as a failure.
                    if (!TextUtils.isEmpty(netUrl)) {
                        picture.setNetPath(netUrl);
                        picture.setStatus(2);
                        callback.onUploadSuccess(picture);
                    } else {
                        picture.setStatus(3);
                        callback.onUploadFail(picture);
                    }
                } else {
                    picture.setStatus(3);
                    callback.onUploadFail(picture);
                }
            } else {
                Logger.d("Upload file failed, file is not exists");
                picture.setStatus(3);
                callback.onUploadFail(picture);
            }
        } catch (Exception e) {
            Logger.d("Upload file failed, error is [" + e.getMessage() + "]");
            picture.setStatus(3);
            callback.onUploadFail(picture);
        }
    }
}
