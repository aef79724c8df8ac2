package cn.ralvitor.ecalendar.sync.manager;

import android.content.Context;

/**
 * The authorisation of an account signed in through QQ (sign-in type 2), kept in the preferences
 * "oauth_qq". stopSync forgets it when the account logs out.
 */
public class CalendarSyncManager {
    private static CalendarSyncManager instance;
    private final Context mContext;

    private CalendarSyncManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized CalendarSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarSyncManager(context);
        }
        return instance;
    }

    /** The account's nick name at that service, "" when unknown. */
    public String getNickName() {
        return mContext.getSharedPreferences("oauth_qq", Context.MODE_PRIVATE).getString("nickname", "");
    }

    public void stopSync() {
        mContext.getSharedPreferences("oauth_qq", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
