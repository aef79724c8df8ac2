/*
 * Sends blocking HTTP GET and POST requests through HttpURLConnection and returns the response
 * body as UTF-8 text, or "" on any exception or non-2xx status. The public request methods build
 * the query or form body with encode and read the answer with readBody. The JSON post puts the
 * parameters in the query string, and the form post puts them in the body. signParams hashes only
 * the keys present when it runs, so it must come after addCommonParams and any other put. The only
 * shared state is the lazily created instance.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import cn.ralvitor.ecalendar.common.channel.ChannelHelper;
import cn.ralvitor.log.Logger;

/**
 * Plain HTTP access to the backend. Every call blocks, so it must run off the main thread.
 * Failures are logged and give "".
 */
public class NetworkManager {

    /**
     * Applied to both the connect and the read timeout, so one request can wait up to 15 s to
     * connect and up to 15 s on each read.
     */
    private static final int TIMEOUT_MS = 15000;
    private static NetworkManager instance;

    private NetworkManager() {
    }

    /**
     * Synchronized, so two threads calling at once get the same instance.
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null; in that case the device is treated as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the active network is Wi-Fi (the dream package downloads without asking there). */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Adds the parameters every request carries: app version, channel, system and device.
     */
    public static void addCommonParams(Context context, Map<String, String> params) {
        try {
            // If the package lookup fails, ver_code and ver_name are left out, but the other keys
            // below are still added.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("ver_code", String.valueOf(info.versionCode));
            params.put("ver_name", info.versionName == null ? "" : info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("channel", ChannelHelper.getChannel(context));
        params.put("os", "android");
        params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        params.put("device", Build.MODEL == null ? "" : Build.MODEL);
        // Changes on every call, so two otherwise equal requests get different signs.
        params.put("app_ts", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Signs the parameters: "sign" is the MD5 of the values in the order of their sorted keys.
     */
    public static void signParams(Context context, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Sorting the keys makes the sign independent of map order. For {b=2, a=1} the hashed text
        // is "a=1&b=2&", keys included and with a trailing '&'. A null value is appended as
        // "null". An existing "sign" entry is hashed too.
        for (String key : new java.util.TreeSet<>(params.keySet())) {
            sb.append(key).append('=').append(params.get(key)).append('&');
        }
        params.put("sign", UiUtils.toMd5(sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    /**
     * POST of a JSON body, with the parameters as query string; the response body, or "" on
     * failure.
     */
    public String post(String url, Map<String, String> params, String json) {
        String query = encode(params);
        return post(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, "application/json", json);
    }

    /**
     * GET with the parameters as query string; the response body, or "" on failure.
     */
    public String request(String url, Map<String, String> params) {
        String query = encode(params);
        String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("GET");
            return readBody(conn);
        } catch (Exception e) {
            Logger.error("GET " + url + " failed: " + e.getMessage());
            return "";
        } finally {
            // Runs on success and on failure alike, after readBody has consumed the response.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * POST with the parameters form-encoded; the response body, or "" on failure.
     */
    public String post(String url, Map<String, String> params) {
        // A null map gives an empty form body, because encode returns "".
        return post(url, "application/x-www-form-urlencoded", encode(params));
    }

    /**
     * POST of a body of the given content type (UTF-8); the response body, or "" on failure.
     */
    private String post(String url, String contentType, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
            // The body has to be written before readBody, since getResponseCode is what sends the
            // request.
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            return readBody(conn);
        } catch (Exception e) {
            Logger.error("POST " + url + " failed: " + e.getMessage());
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A null map yields "", which the callers treat as "no query".
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                // Null values go out as empty strings. URLEncoder turns a space into '+', so "a b"
                // becomes "a+b".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to run.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    private static String readBody(HttpURLConnection conn) throws java.io.IOException {
        int code = conn.getResponseCode();
        // For a non-2xx status the body is not read and the caller gets "", the same as for an
        // exception.
        if (code < 200 || code >= 300) {
            Logger.error("HTTP " + code + " from " + conn.getURL());
            return "";
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Collects the whole body in memory before decoding it.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        // Decodes as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
