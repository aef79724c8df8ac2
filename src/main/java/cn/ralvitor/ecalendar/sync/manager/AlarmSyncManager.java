package cn.ralvitor.ecalendar.sync.manager;

import android.content.Context;

/**
 * The authorisation of an account signed in through Baidu (sign-in type 4), kept in the preferences
 * "oauth_baidu". stopSync forgets it when the account logs out.
 */
public class AlarmSyncManager {
    private static AlarmSyncManager instance;
    private final Context mContext;

    private AlarmSyncManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AlarmSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmSyncManager(context);
        }
        return instance;
    }

    /** The account's nick name at that service, "" when unknown. */
    public String getNickName() {
        return mContext.getSharedPreferences("oauth_baidu", Context.MODE_PRIVATE).getString("nickname", "");
    }

    public void stopSync() {
        mContext.getSharedPreferences("oauth_baidu", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
