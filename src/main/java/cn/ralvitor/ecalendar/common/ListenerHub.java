package cn.ralvitor.ecalendar.common;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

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
    }

    private ListenerHub() {
    }

    public static synchronized ListenerHub getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ListenerHub();
        }
        return sInstance;
    }

    public synchronized void register(String tag, HubListener listener) {
        mListeners.put(tag, listener);
    }
}
