package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Keeps the device identifier used in place of the hardware ids: the stored one, or else the
 * system's Android id, saved on first use.
 */
public class MiitDeviceHelper {

    private static MiitDeviceHelper instance;
    private final Context mContext;
    private String mDeviceId = "";

    private MiitDeviceHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MiitDeviceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MiitDeviceHelper(context);
        }
        return instance;
    }

    public void initDevice() {
        SharedPreferences prefs = mContext.getSharedPreferences("miit_device", Context.MODE_PRIVATE);
        mDeviceId = prefs.getString("device_id", "");
        if (TextUtils.isEmpty(mDeviceId)) {
            String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            mDeviceId = androidId == null ? "" : androidId;
            prefs.edit().putString("device_id", mDeviceId).apply();
        }
    }
}
