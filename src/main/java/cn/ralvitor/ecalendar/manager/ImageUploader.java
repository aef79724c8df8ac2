package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.ralvitor.ecalendar.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;

/**
 * Uploads a local picture (the backend answers with its URL) or music file to the backend.
 * Blocks, so it runs off the main thread.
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
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            JSONObject json = new JSONObject(post(ApiUrls.IMAGE_UPLOAD_URL + "?width=" + options.outWidth
                    + "&height=" + options.outHeight, path, path.endsWith("gif") ? "image/gif" : "image/jpeg"));
            if (!json.has("width")) {
                json.put("width", options.outWidth);
                json.put("height", options.outHeight);
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject failed = new JSONObject();
            try {
                failed.put("status", -1);
            } catch (Exception ignored) {
            }
            return failed;
        }
    }

    /**
     * Told whether the backend took a music file.
     */
    public interface UploadCallback {
        void onFailed();

        void onSuccess();
    }

    /**
     * Sends a local track with its name and singer; the backend's status 1000 is a success. A
     * file that can't be read or sent throws.
     */
    public void uploadMusic(MusicBean music, UploadCallback callback) throws JSONException, IOException {
        String url = ApiUrls.MUSIC_UPLOAD_URL + "?name=" + URLEncoder.encode(music.getName(), "UTF-8")
                + "&singer=" + URLEncoder.encode(music.getSinger() == null ? "" : music.getSinger(), "UTF-8");
        JSONObject json = new JSONObject(post(url, music.getLocalPath(), "audio/mpeg"));
        if ("1000".equals(json.optString("status"))) {
            callback.onSuccess();
        } else {
            callback.onFailed();
        }
    }

    /**
     * POSTs the file as the body; the answer's body.
     */
    private static String post(String url, String path, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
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
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
