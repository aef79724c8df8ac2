package com.obvenix.cbxlib.ad.net;

import com.obvenix.cbxlib.ad.TrackCallback;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends tracking requests (HTTP GET) off the main thread. release() stops the worker; the next
 * request starts a new one.
 */
public class TrackSender {
    private static ExecutorService sExecutor;

    /**
     * headers may be null. The callback, if any, hears requestCode, the HTTP status (-1 when the
     * request failed) and tag, on the worker thread.
     */
    public static synchronized void request(final String url, final Map<String, String> headers, final int requestCode,
                                            final TrackCallback callback, final Object tag) {
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadExecutor();
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int responseCode = -1;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    responseCode = conn.getResponseCode();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                if (callback != null) {
                    callback.onResult(requestCode, responseCode, tag);
                }
            }
        });
    }

    public static synchronized void release() {
        if (sExecutor != null) {
            sExecutor.shutdown();
            sExecutor = null;
        }
    }
}
