/*
 * Copies a picture into a new file under DCIM/Camera on a thread of its own, started by each
 * saveImage call. save fetches an http(s) URL or opens a local path and streams it into
 * IMG_<millis> with an extension taken from the URL, returning the file's path or null. The
 * callback is read only after the copy, so whichever callback is set at that moment hears the
 * result, on the worker thread. A copy that fails partway deletes its partial file.
 */
package cn.ralvitor.ecalendar.common.helper;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.ralvitor.log.Logger;

/**
 * Saves a picture (http URL or local path) into the camera folder DCIM/Camera on a background
 * thread. The callback hears the saved file's path or the failure on that thread.
 */
public class ImageSaver {

    public interface SaveCallback {
        void onSaveSuccess(String path);

        void onSaveFail();
    }

    /**
     * Created on the first getInstance call under the class lock, then shared by every caller.
     */
    private static ImageSaver sInstance;
    /**
     * volatile so the worker thread sees the most recent setCallback made from another thread.
     */
    private volatile SaveCallback mCallback;

    public static synchronized ImageSaver getInstance() {
        if (sInstance == null) {
            sInstance = new ImageSaver();
        }
        return sInstance;
    }

    /**
     * Null stops results from being delivered.
     */
    public void setCallback(SaveCallback callback) {
        mCallback = callback;
    }

    public void saveImage(final String url) {
        new Thread() {
            @Override
            public void run() {
                String path = save(url);
                // Read once into a local so that a setCallback(null) made between the check and
                // the call cannot cause a null dereference.
                SaveCallback callback = mCallback;
                if (callback == null) {
                    return;
                }
                if (path != null) {
                    callback.onSaveSuccess(path);
                } else {
                    callback.onSaveFail();
                }
            }
        }.start();
    }

    private String save(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // When the folder cannot be created, no request is made and the save fails.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String lower = url.toLowerCase();
        // Taken from the end of the lowercased URL: "a.PNG" gives ".png", but "a.png?w=1" or any
        // other ending gives ".jpg".
        String ext = lower.endsWith(".gif") ? ".gif" : lower.endsWith(".png") ? ".png" : ".jpg";
        File target = new File(dir, "IMG_" + System.currentTimeMillis() + ext);
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection conn = null;
        try {
            // Any URL beginning with "http", https included, is downloaded; anything else is
            // opened as a file path.
            if (lower.startsWith("http")) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                // Only 200 counts as success. The target file is not created yet at this point, so
                // an early return leaves nothing behind.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                in = conn.getInputStream();
            } else {
                in = new FileInputStream(url);
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The path is returned before the finally block runs, but the streams are still closed
            // before the caller gets the value.
            return target.getAbsolutePath();
        } catch (IOException e) {
            Logger.error("ImageSaver failed: " + e.getMessage());
            // Removes whatever part of the file was written. A malformed URL is also an
            // IOException and ends up here.
            target.delete();
            return null;
        } finally {
            // Closing happens on both the success path and the failure path; close errors are
            // ignored.
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Accepts null so the finally block can close streams that were never opened.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
