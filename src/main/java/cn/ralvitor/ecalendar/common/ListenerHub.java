package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.ralvitor.ecalendar.bean.CityBean;

/**
 * Hands the located city to the listeners registered under a tag (one listener per tag; a new
 * one replaces the old).
 */
public class ListenerHub {
    private static ListenerHub sInstance;
    private final Map<String, HubListener> mListeners = new LinkedHashMap<>();

    public interface HubListener {
        void onCityInfo(String name, String province, String cityName, String cityKey, String lat, String lon,
                        String districtName);

        void onFail();

        /** The located place, before onCityInfo. */
        default void onLocation(CityBean location) {
        }
    }

    private final Context mContext;

    private ListenerHub(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ListenerHub getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ListenerHub(context);
        }
        return sInstance;
    }

    public synchronized void register(String tag, HubListener listener) {
        mListeners.put(tag, listener);
    }

    /**
     * Answers the listener with the last located place that the settings hold (see
     * SettingsManager.getLocationJson), or onFail when none is known.
     */
    public void requestLocation(String tag, HubListener listener) {
        JSONObject json = SettingsManager.getInstance(mContext).getLocationJson();
        String cityKey = json.optString("cityKey1");
        if (TextUtils.isEmpty(cityKey)) {
            listener.onFail();
            return;
        }
        CityBean location = new CityBean();
        location.cityKey = cityKey;
        location.cityName = json.optString("cityName1");
        location.street = json.optString("street");
        listener.onLocation(location);
        listener.onCityInfo(location.cityName, json.optString("province"), location.cityName, cityKey,
                json.optString("lat"), json.optString("lon"), json.optString("district"));
    }
}
