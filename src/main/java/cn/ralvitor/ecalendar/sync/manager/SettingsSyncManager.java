package cn.ralvitor.ecalendar.sync.manager;

import android.content.Context;

/**
 * The authorisation of an account signed in through Xiaomi (sign-in type 6), kept in the preferences
 * "oauth_xiaomi". stopSync forgets it when the account logs out.
 */
public class SettingsSyncManager {
    private static SettingsSyncManager instance;
    private final Context mContext;

    private SettingsSyncManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SettingsSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsSyncManager(context);
        }
        return instance;
    }

    /** The account's nick name at that service, "" when unknown. */
    public String getNickName() {
        return mContext.getSharedPreferences("oauth_xiaomi", Context.MODE_PRIVATE).getString("nickname", "");
    }

    public void stopSync() {
        mContext.getSharedPreferences("oauth_xiaomi", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
