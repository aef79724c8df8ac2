/*
 * Runs text requests on a pool of two background threads and posts their results back to the main
 * thread. add hands a StringRequest to the pool. The worker calls the blocking fetch, decodes the
 * body as UTF-8 and posts onResponse. On any exception it tells the reporter and posts onError
 * instead. fetch sends a GET when there are no params and a url-encoded form POST otherwise, and
 * it treats any status outside 200–299 as an IOException. BitmapLoadTask also downloads through
 * fetch and posts its callbacks through mainHandler.
 */
package com.dallara.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dallara.request.StringRequest;
import com.dallara.shadow.api.AdReporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求管理：在后台线程发送请求，结果回到主线程
 */
public class RequestManager {

    public final Context context;
    public final AdReporter reporter;
    /**
     * At most two requests run at once; later ones wait in the pool's queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper, so every listener callback from add runs on the UI thread,
     * whichever worker produced it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestManager(Context context, AdReporter reporter) {
        this.context = context;
        this.reporter = reporter;
    }

    public static RequestManager create(Context context, AdReporter reporter) {
        return new RequestManager(context, reporter);
    }

    public void add(final StringRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole body is read into memory before decoding. Malformed UTF-8
                    // sequences are replaced rather than thrown.
                    final String body = new String(fetch(request.url, request.params), "UTF-8");
                    // With a null listener the request is fire-and-forget: the body is fetched and
                    // then dropped.
                    if (request.listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                request.listener.onResponse(body);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // The reporter is called on the worker thread, before the error is posted to
                    // the listener. It is called for every exception type, including the
                    // bad-status IOException from fetch.
                    if (reporter != null) {
                        reporter.onRequestFailed(request.url, e);
                    }
                    if (request.listener != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                request.listener.onError(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Blocking: GET without params, form POST with them. A status other than 2xx is an error.
     */
    public byte[] fetch(String url, Map<String, String> params) throws IOException {
        // A null or empty url fails here, before any connection is opened, so add reports it like
        // any other failure.
        if (TextUtils.isEmpty(url)) {
            throw new IOException("no url");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows ten seconds each for connecting and for reading. A timeout surfaces as an
        // IOException from the call that was waiting.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // A null or empty map leaves the connection on its default method, GET.
            if (params != null && !params.isEmpty()) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    // Keys and values are encoded as UTF-8. A null value becomes an empty one, so
                    // a map of data to null is sent as "data=".
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
                // These settings must come before getOutputStream, which starts the request.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the GET if nothing has been sent yet, so both methods meet
            // here. For example, 204 passes, while 304 and 404 throw.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("http " + code + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream. The loop stops on any value that is not
            // above zero.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            // Runs whether fetch returns or throws, releasing the connection. On an error status
            // the input stream is never opened.
            conn.disconnect();
        }
    }

}
