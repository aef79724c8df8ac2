package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.util.Base64;

import cn.ralvitor.ecalendar.common.api.ApiUrls;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

/**
 * Uploads a local picture to the app's server, which answers {"status":"1000","url":...}.
 */
public class ImageUploader {
    private static final String UPLOAD_URL = ApiUrls.BASE_URL + "/upload/image";
    private final Context mContext;

    public ImageUploader(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Runs on the calling thread; null when the file cannot be read or the answer is not JSON.
     */
    public JSONObject upload(String path) {
        try {
            Hashtable<String, String> params = new Hashtable<>();
            NetworkManager.addCommonParams(mContext, params);
            params.put("name", new File(path).getName());
            params.put("file", Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP));
            return new JSONObject(NetworkManager.getInstance().post(UPLOAD_URL, params));
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return null;
        }
    }
}
