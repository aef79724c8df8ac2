package cn.ralvitor.ecalendar.common.netunit;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small HTTP client of the backend: GET requests with the parameters in the query, run on a
 * background thread with HttpURLConnection. Callbacks come on the main thread. Requests carry a
 * tag; cancel(tag) drops the callbacks of the requests with that tag that have not answered yet.
 */
public class NetRequest {
    private static final int TIMEOUT_MS = 15000;
    private static final int GET = 0;
    private static final int POST = 1;
    private static final int DELETE = 3;
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final Gson sGson = new Gson();
    private static final List<Call> sCalls = new ArrayList<>();

    /** Callbacks of a request whose answer is used as text. */
    public interface RequestCallback {
        void onSuccess(String result);

        void onError(VolleyError error);

        /** The body of a successful answer, before onSuccess, for the caller to cache. */
        void onSaveCache(String result);
    }

    /** Callbacks of a request whose answer is used as text. */
    public interface ResponseCallback {
        void onSuccess(String response);

        void onFailure(VolleyError error);

        /** Comes after onSuccess or onFailure, with the body ("" after a failure). */
        void onComplete(String response);
    }

    /** Callbacks of a request whose JSON answer is read into a bean. */
    public abstract static class NetCallback<T> {
        public void onStart() {
        }

        public void onSuccess(T result) {
        }

        public void onFail(VolleyError error) {
        }

        /** The bean as read, before onSuccess. */
        public void onParseBean(T result) {
        }

        /** The bean again, after onSuccess. */
        public void onResponse(T result) {
        }

        /** The failure again, after onFail. */
        public void onError(VolleyError error) {
        }
    }

    private static class Call {
        final String tag;
        volatile boolean cancelled;

        Call(String tag) {
            this.tag = tag;
        }
    }

    private interface Answer {
        void onBody(String body);

        void onError(VolleyError error);
    }

    public static void request(String tag, Context context, String url, Map<String, String> params,
                               final RequestCallback callback) {
        send(tag, url, params, new Answer() {
            @Override
            public void onBody(String body) {
                callback.onSaveCache(body);
                callback.onSuccess(body);
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    public interface ResponseListener {
        void onResponse(String response);

        void onError(VolleyError error);

        void onCacheResponse(String response);
    }

    /**
     * GET whose answer text goes to the listener; nothing is kept, so onCacheResponse is not
     * called.
     */
    public static void request(String tag, Context context, String url, Map<String, String> params,
                               final ResponseListener listener) {
        send(tag, url, params, new Answer() {
            @Override
            public void onBody(String body) {
                listener.onResponse(body);
            }

            @Override
            public void onError(VolleyError error) {
                listener.onError(error);
            }
        });
    }

    public static void request(String tag, Context context, String url, Map<String, String> params,
                               final ResponseCallback callback) {
        send(tag, url, params, new Answer() {
            @Override
            public void onBody(String body) {
                callback.onSuccess(body);
                callback.onComplete(body);
            }

            @Override
            public void onError(VolleyError error) {
                callback.onFailure(error);
                callback.onComplete("");
            }
        });
    }

    /**
     * GET whose JSON answer is read into an instance of beanClass (null when it does not parse).
     */
    public static <T> void get(String tag, Context context, String url, Map<String, String> params,
                               final Class<T> beanClass, final NetCallback<T> callback) {
        request(tag, context, GET, url, params, false, beanClass, callback);
    }

    public static <T> void request(String tag, Context context, String url, Map<String, String> params,
                                   final Class<T> beanClass, final NetCallback<T> callback) {
        request(tag, context, GET, url, params, false, beanClass, callback);
    }

    /**
     * POST with the parameters as form, read as by get.
     */
    public static <T> void postRequest(String tag, Context context, String url, Map<String, String> params,
                                       final Class<T> beanClass, final NetCallback<T> callback) {
        request(tag, context, POST, url, params, false, beanClass, callback);
    }

    /**
     * A request by Volley's method code (0 GET, 1 POST with the parameters as form, 3 DELETE)
     * whose JSON answer is read into an instance of beanClass (null when it does not parse).
     * Answers are never kept here, so shouldCache has no effect.
     */
    public static <T> void request(String tag, Context context, int method, String url, Map<String, String> params,
                                   boolean shouldCache, final Class<T> beanClass, final NetCallback<T> callback) {
        requestWithBody(tag, context, method, url, params, null, shouldCache, beanClass, callback);
    }

    /**
     * As request, but a non-null jsonBody is POSTed as the request's JSON body, and the parameters
     * then go in the URL's query.
     */
    public static <T> void requestWithBody(String tag, Context context, int method, String url, Map<String, String> params,
                                           String jsonBody, boolean shouldCache, final Class<T> beanClass,
                                           final NetCallback<T> callback) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        send(tag, method, url, params, jsonBody, new Answer() {
            @Override
            public void onBody(String body) {
                T bean = null;
                try {
                    bean = sGson.fromJson(body, beanClass);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onParseBean(bean);
                callback.onSuccess(bean);
                callback.onResponse(bean);
            }

            @Override
            public void onError(VolleyError error) {
                callback.onFail(error);
                callback.onError(error);
            }
        });
    }

    public static void cancelRequest(String tag, Context context) {
        cancel(tag, context);
    }

    /**
     * Drops the callbacks of the unanswered requests with this tag.
     */
    public static void cancel(String tag, Context context) {
        synchronized (sCalls) {
            for (Call call : sCalls) {
                if (call.tag != null && call.tag.equals(tag)) {
                    call.cancelled = true;
                }
            }
        }
    }

    private static void send(String tag, final String url, final Map<String, String> params, final Answer answer) {
        send(tag, GET, url, params, null, answer);
    }

    private static void send(String tag, final int method, final String url, final Map<String, String> params,
                             final String jsonBody, final Answer answer) {
        final Call call = new Call(tag);
        synchronized (sCalls) {
            sCalls.add(call);
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                VolleyError error = null;
                try {
                    if (jsonBody != null) {
                        body = fetch("POST", buildUrl(url, params), jsonBody, "application/json; charset=UTF-8");
                    } else {
                        body = method == POST ? fetch("POST", url, buildUrl("", params).replaceFirst("^\\?", ""),
                                "application/x-www-form-urlencoded; charset=UTF-8")
                                : fetch(method == DELETE ? "DELETE" : "GET", buildUrl(url, params), null, null);
                    }
                } catch (VolleyError e) {
                    error = e;
                } catch (Exception e) {
                    error = new VolleyError(e);
                }
                final String result = body;
                final VolleyError failure = error;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (sCalls) {
                            sCalls.remove(call);
                        }
                        if (call.cancelled) {
                            return;
                        }
                        if (failure != null) {
                            answer.onError(failure);
                        } else {
                            answer.onBody(result);
                        }
                    }
                });
            }
        });
    }

    private static String buildUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build().toString();
    }

    private static String fetch(String method, String url, String content, String contentType) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(method);
        try {
            if (content != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                conn.getOutputStream().write(content.getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new VolleyError("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
