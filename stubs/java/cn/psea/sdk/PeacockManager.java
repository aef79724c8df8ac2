// Stand-in for the maker's cn.psea.sdk ad SDK: serves no ad config (ad-list getters answer "") and sends no events.
package cn.psea.sdk;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

public class PeacockManager {
    private static PeacockManager sInstance;

    private String mUid = "";
    private String mCityCode = "";
    private String mCommonJSONData = "";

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

    public String getCommonADJSONData(Context context, int position, String key) {
        return "";
    }

    public String getCommonADJSONData(Context context, int position, String key, boolean checkTime) {
        return "";
    }

    public String getCommonADJSONDataNet(Context context, int position, String key) {
        return "";
    }

    public String getCommonADJSONDataNet(Context context, int position, String key, String extra) {
        return "";
    }

    public String getCommonADJSONDataNet(Context context, int position, String key, String extra, String title) {
        return "";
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
