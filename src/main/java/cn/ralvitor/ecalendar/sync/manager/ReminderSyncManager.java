package cn.ralvitor.ecalendar.sync.manager;

import android.content.Context;

/**
 * The authorisation of an account signed in through Sina Weibo (sign-in type 1), kept in the preferences
 * "oauth_sina". stopSync forgets it when the account logs out.
 */
public class ReminderSyncManager {
    private static ReminderSyncManager instance;
    private final Context mContext;

    private ReminderSyncManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ReminderSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReminderSyncManager(context);
        }
        return instance;
    }

    /** The account's nick name at that service, "" when unknown. */
    public String getNickName() {
        return mContext.getSharedPreferences("oauth_sina", Context.MODE_PRIVATE).getString("nickname", "");
    }

    public void stopSync() {
        mContext.getSharedPreferences("oauth_sina", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
