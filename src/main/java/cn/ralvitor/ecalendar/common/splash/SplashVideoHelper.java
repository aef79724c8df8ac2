package cn.ralvitor.ecalendar.common.splash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.log.Logger;

/**
 * Local copies of splash videos. A splash item whose creative (imageUrl) is an .mp4 plays as a
 * video only once the file has been downloaded; the first time it is fetched in the background
 * and the splash shows as an image meanwhile. Files live in the cache directory "splash_video".
 */
public class SplashVideoHelper {
    private static final Set<String> sDownloading = new HashSet<>();

    /**
     * The downloaded video for adData, or "" when it is not a video or not downloaded yet.
     */
    public static String getVideoPath(AdItem adData) {
        if (adData == null || adData.imageUrl == null || !adData.imageUrl.toLowerCase().endsWith(".mp4")) {
            return "";
        }
        File file = videoFile(adData.imageUrl);
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        download(adData.imageUrl, file);
        return "";
    }

    private static File videoFile(String url) {
        File dir = new File(ApplicationManager.appContext.getCacheDir(), "splash_video");
        return new File(dir, Math.abs(url.hashCode()) + ".mp4");
    }

    /**
     * Downloads to a temporary name and renames when complete, so a half-written file is never
     * played. One download per URL at a time.
     */
    private static void download(final String url, final File target) {
        synchronized (sDownloading) {
            if (!sDownloading.add(url)) {
                return;
            }
        }
        new Thread() {
            @Override
            public void run() {
                File tmp = new File(target.getPath() + ".tmp");
                HttpURLConnection conn = null;
                try {
                    target.getParentFile().mkdirs();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        tmp.renameTo(target);
                    }
                } catch (IOException e) {
                    Logger.error("splash video download failed: " + e.getMessage());
                    tmp.delete();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    synchronized (sDownloading) {
                        sDownloading.remove(url);
                    }
                }
            }
        }.start();
    }
}
