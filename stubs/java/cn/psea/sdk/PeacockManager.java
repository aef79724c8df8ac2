// Stand-in for the maker's cn.psea.sdk ad SDK: its ad service is the local server (the "ecalendar.api" setting),
// which serves no ad config unless a run gives it one at /peacock/ad; the ad-list getters answer "" then. Sends no events.
package cn.psea.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

    /**
     * No ad positions are served, so nothing is loaded and the handler gets no message.
     */
    public void initPeacockAD(String positions, Handler handler) {
    }

    /** The ad list last fetched for this position and key, or "". */
    public String getCommonADJSONData(Context context, int position, String key) {
        String cached = mCache.get(position + "/" + key);
        return cached == null ? "" : cached;
    }

    public String getCommonADJSONData(Context context, int position, String key, boolean checkTime) {
        return getCommonADJSONData(context, position, key);
    }

    /** Asks the ad service for the ad list of this position and key (blocking); "" when it has none. */
    public String getCommonADJSONDataNet(Context context, int position, String key) {
        String url = Uri.parse(System.getProperty("ecalendar.api", "http://127.0.0.1:18765") + "/peacock/ad").buildUpon()
                .appendQueryParameter("position", String.valueOf(position))
                .appendQueryParameter("key", key == null ? "" : key).build().toString();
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
        mCache.put(position + "/" + key, json);
        return json;
    }

    public String getCommonADJSONDataNet(Context context, int position, String key, String extra) {
        return getCommonADJSONDataNet(context, position, key);
    }

    public String getCommonADJSONDataNet(Context context, int position, String key, String extra, String title) {
        return getCommonADJSONDataNet(context, position, key);
    }

    public String getUgcADFromNet(Context context, int position, String key, int subCatId) {
        return "";
    }

    public void addAdEventUGC(Context context, ADEventBean event) {
    }

    public void onEvent(Context context, String eventId, JSONObject properties) {
    }

    public void onEvent(Context context, String eventId, JSONObject properties, int type) {
    }
}
