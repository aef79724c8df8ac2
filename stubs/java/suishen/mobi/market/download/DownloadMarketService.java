// Stand-in for the maker's download library (suishen.mobi.market.download): downloads a URL into a
// folder on a thread of its own (the file keeps the URL's last path segment as its name) and tells
// the one listener set. Shows no notification.
package suishen.mobi.market.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each startDownload runs on a new thread and keeps the listener that was set at call time, so
 * every callback arrives on that worker thread. Data goes to a .part file that is renamed when
 * complete. Any failure deletes that file and calls onFail. The total is -1 when the server sends
 * no length, and onDownloadCancel is never called.
 */
public class DownloadMarketService {

    public interface DownloadListener {
        void onSuccess(String originUrl, String filePath);

        void onDownloadStart(String originUrl);

        void onDownloadCancel(String originUrl);

        void onFail(String originUrl);

        void onProgress(DownloadProgress progress);
    }

    private static volatile DownloadListener sListener;

    public static void setDownloadListener(DownloadListener listener) {
        sListener = listener;
    }

    /**
     * Downloads url into the folder dir. title, showNotification, md5 and install are the
     * notification's and the installer's, which this stand-in does not have.
     */
    public static void startDownload(Context context, String title, boolean showNotification, final String dir,
                                     final String url, String md5, boolean install) {
        final DownloadListener listener = sListener;
        new Thread() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadStart(url);
                }
                String name = url.substring(url.lastIndexOf('/') + 1);
                int query = name.indexOf('?');
                if (query >= 0) {
                    name = name.substring(0, query);
                }
                File target = new File(dir, name);
                File part = new File(dir, name + ".part");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    long total = connection.getContentLengthLong();
                    long done = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (listener != null) {
                                listener.onProgress(new DownloadProgress(url, done, total));
                            }
                        }
                    }
                    if (!part.renameTo(target)) {
                        throw new java.io.IOException("cannot write " + target);
                    }
                    if (listener != null) {
                        listener.onSuccess(url, target.getPath());
                    }
                } catch (Exception e) {
                    part.delete();
                    if (listener != null) {
                        listener.onFail(url);
                    }
                }
            }
        }.start();
    }
}
