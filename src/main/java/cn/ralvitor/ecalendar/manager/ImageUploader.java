package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.ralvitor.ecalendar.common.api.ApiUrls;

/**
 * Uploads a local picture to the backend, which answers with the picture's URL. Blocks, so it
 * runs off the main thread.
 */
public class ImageUploader {
    private final Context mContext;

    public ImageUploader(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The backend's answer {status, url, width, height}; {"status": -1} when the file can't be
     * read or sent. Width and height are those of the picture sent.
     */
    public JSONObject upload(String path) {
        HttpURLConnection conn = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            conn = (HttpURLConnection) new URL(ApiUrls.IMAGE_UPLOAD_URL + "?width=" + options.outWidth
                    + "&height=" + options.outHeight).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", path.endsWith("gif") ? "image/gif" : "image/jpeg");
            try (InputStream in = new FileInputStream(path); OutputStream out = conn.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            if (!json.has("width")) {
                json.put("width", options.outWidth);
                json.put("height", options.outHeight);
            }
            return json;
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            JSONObject failed = new JSONObject();
            try {
                failed.put("status", -1);
            } catch (Exception ignored) {
            }
            return failed;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
