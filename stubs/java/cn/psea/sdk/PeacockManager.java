// Stand-in for the maker's cn.psea.sdk ad SDK: its ad service is the local server (the "ecalendar.api" setting),
// which serves no ad config unless a run gives it one at /peacock/ad?position=N&key=K; the ad-list getters answer "" then.
// A position asked with the key "" answers all its items, each with its "key"; the reads of a key get that key's items.
// Sends no events.
package cn.psea.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PeacockManager {
    private static PeacockManager sInstance;

    private String mUid = "";
    private String mCityCode = "";
    private String mCommonJSONData = "";
    /** The last ad list that the service gave for each position and key. */
    private final Map<String, String> mCache = new ConcurrentHashMap<>();

    public static synchronized PeacockManager getInstance(Context context, String appKey) {
        if (sInstance == null) {
            sInstance = new PeacockManager();
        }
        return sInstance;
    }

    public void setCommonData(String uid, String cityCode, Handler handler) {
        mUid = uid;
        mCityCode = cityCode;
    }

    public void setCommonJSONData(String commonJSONData) {
        mCommonJSONData = commonJSONData;
    }

    /** Fetches each listed position (comma-separated) from the ad service on a background thread. */
    public void initPeacockAD(final String positions, Handler handler) {
        new Thread(() -> {
            for (String position : positions.split(",")) {
                getCommonADJSONDataNet(null, Integer.parseInt(position.trim()), "");
            }
        }).start();
    }

    /** The ad list last fetched for this position and key, or "". */
    public String getCommonADJSONData(Context context, int position, String key) {
        String cached = mCache.get(position + "/" + key);
        return cached == null ? "" : cached;
    }

    public String getCommonADJSONData(Context context, int position, String key, boolean checkTime) {
        return getCommonADJSONData(context, position, key);
    }

    /**
     * Asks the ad service for the ad list of this position and key (blocking); "" when it has none.
     * With the key "" the answer replaces the lists of all the position's keys.
     */
    public String getCommonADJSONDataNet(Context context, int position, String key) {
        key = key == null ? "" : key;
        String json = fetch(adUri(position, key));
        if (!key.isEmpty()) {
            mCache.put(position + "/" + key, json);
            return json;
        }
        Map<String, JSONArray> byKey = new HashMap<>();
        try {
            JSONArray items = new JSONArray(json);
            for (int i = 0; i < items.length(); i++) {
                String itemKey = items.getJSONObject(i).optString("key");
                if (!byKey.containsKey(itemKey)) {
                    byKey.put(itemKey, new JSONArray());
                }
                byKey.get(itemKey).put(items.get(i));
            }
        } catch (JSONException e) {
            byKey.clear();
        }
        mCache.keySet().removeIf(k -> k.startsWith(position + "/"));
        for (Map.Entry<String, JSONArray> entry : byKey.entrySet()) {
            mCache.put(position + "/" + entry.getKey(), entry.getValue().toString());
        }
        mCache.put(position + "/", json);
        return json;
    }

    private static Uri.Builder adUri(int position, String key) {
        return Uri.parse(System.getProperty("ecalendar.api", "http://127.0.0.1:18765") + "/peacock/ad").buildUpon()
                .appendQueryParameter("position", String.valueOf(position))
                .appendQueryParameter("key", key == null ? "" : key);
    }

    private static String fetch(Uri.Builder uri) {
        String url = uri.build().toString();
        String json = "";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            if (connection.getResponseCode() == 200) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    json = out.toString("UTF-8");
                }
            }
            connection.disconnect();
        } catch (Exception e) {
            json = "";
        }
        return json;
    }

    public String getCommonADJSONDataNet(Context context, int position, String key, String extra) {
        return getCommonADJSONDataNet(context, position, key);
    }

    public String getCommonADJSONDataNet(Context context, int position, String key, String extra, String title) {
        return getCommonADJSONDataNet(context, position, key);
    }

    /** Asks the ad service for the list of this position and key for a festival's sub-category. */
    public String getUgcADFromNet(Context context, int position, String key, int subCatId) {
        return fetch(adUri(position, key).appendQueryParameter("subCatId", String.valueOf(subCatId)));
    }

    public void addAdEventUGC(Context context, ADEventBean event) {
    }

    public void onEvent(Context context, String eventId, JSONObject properties) {
    }

    public void onEvent(Context context, String eventId, JSONObject properties, int type) {
    }
}
