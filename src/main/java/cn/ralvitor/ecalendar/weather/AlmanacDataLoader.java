package cn.ralvitor.ecalendar.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.AlmanacDetail;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.NetworkManager;

import com.google.gson.Gson;

import java.util.Hashtable;

/**
 * Loads the day's fortune detail (AlmanacDetail) for a person from the server and keeps the last
 * answer. needsRefresh stays true until a load has succeeded.
 */
public class AlmanacDataLoader {
    private static final String FORTUNE_URL = ApiUrls.BASE_URL + "/almanac/fortune";
    private static final String KEY_CACHE = "almanac_detail_json";
    public static boolean needsRefresh = true;

    private final Context mContext;

    public AlmanacDataLoader(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The last answer kept; with fromCache false it is fetched again first, using no person
     * details. Null when there is none.
     */
    public AlmanacDetail load(boolean fromCache) {
        if (!fromCache) {
            load(new Hashtable<String, String>());
        }
        String json = getPrefs().getString(KEY_CACHE, "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, AlmanacDetail.class);
    }

    /**
     * Fetches the detail for the person in params (name, gender, birthDate, birthTime). An answer
     * with status 1000 is kept and clears needsRefresh; a failed one leaves the kept answer as it
     * was. Null when nothing came back.
     */
    public AlmanacDetail load(Hashtable<String, String> params) {
        NetworkManager.addCommonParams(mContext, params);
        String json = NetworkManager.getInstance().request(FORTUNE_URL, params);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        AlmanacDetail detail = new Gson().fromJson(json, AlmanacDetail.class);
        if (detail != null && detail.status == 1000) {
            getPrefs().edit().putString(KEY_CACHE, json).apply();
            needsRefresh = false;
        }
        return detail;
    }

    /**
     * The last answer kept, or null; with fresh set, only one loaded since the process started.
     */
    public AlmanacDetail loadCached(boolean fresh) {
        return fresh && needsRefresh ? null : load(true);
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences("almanac_data", Context.MODE_PRIVATE);
    }
}
