/*
 * Each load call either posts a failure at once for an empty sid or starts a new thread that makes
 * a blocking HTTP GET and parses the answer. Either way the result is posted through a main-looper
 * handler, and mCallback is read only at delivery time, so the callback set when the result
 * arrives is the one called. Every kind of failure, whether a non-200 reply, a status other than
 * 1000, a missing url or an exception, ends in onFail. Calls are not cancelled or queued, so
 * overlapping loads each run on their own thread.
 */
package cn.ralvitor.ecalendar.tools.notice.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.api.ApiUrls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Fetches the share page URL of a synced record (birthday, anniversary, countdown) by its server
 * id. GET {base}/ugc/share?sid=..., answered with {"status":1000,"data":{"url":"..."}}. The
 * callback runs on the main thread.
 */
public class NoticeLoader {
    private static final String SHARE_URL = ApiUrls.API_BASE_URL + "/ugc/share";

    public interface NoticeCallback {
        void onSuccess(String url);

        void onFail();
    }

    /**
     * Bound to the main looper so callbacks run on the UI thread whatever thread produced the
     * result.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NoticeCallback mCallback;

    /**
     * The context is not needed for the request; callers pass their screen.
     */
    public NoticeLoader(Context context) {
    }

    public void setCallback(NoticeCallback callback) {
        mCallback = callback;
    }

    /**
     * An empty sid fails at once.
     */
    public void load(final String sid) {
        // Even this immediate failure goes through the handler, so onFail runs after load returns,
        // never inside it.
        if (TextUtils.isEmpty(sid)) {
            deliver(null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(request(sid));
            }
        }).start();
    }

    private String request(String sid) {
        HttpURLConnection connection = null;
        try {
            // The sid is URL-encoded so characters such as '&' or spaces cannot break the query.
            URL url = new URL(SHARE_URL + "?sid=" + URLEncoder.encode(sid, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            // Both timeouts make a stalled server end in onFail instead of leaving the thread
            // hanging.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            if (json.optInt("status") != 1000) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            // A missing data object or url gives "", which is then turned into null and reported
            // as a failure.
            String shareUrl = data == null ? "" : data.optString("url");
            return TextUtils.isEmpty(shareUrl) ? null : shareUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliver(final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no callback set at delivery time the result is dropped.
                if (mCallback == null) {
                    return;
                }
                if (url != null) {
                    mCallback.onSuccess(url);
                } else {
                    mCallback.onFail();
                }
            }
        });
    }
}
