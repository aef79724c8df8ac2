package cn.ralvitor.ecalendar.sync.manager;

import android.content.Context;

/**
 * The authorisation of an account signed in through Renren (sign-in type 3): "Ren_access_token"
 * and "Ren_user_id" in the preferences OAUTH_PREFS. stopSync forgets it when the account logs out.
 */
public class EventSyncManager {
    public static final String OAUTH_PREFS = "oauth_renren";
    private static EventSyncManager instance;
    private final Context mContext;

    private EventSyncManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized EventSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new EventSyncManager(context);
        }
        return instance;
    }

    /** The account's nick name at that service, "" when unknown. */
    public String getNickName() {
        return mContext.getSharedPreferences(OAUTH_PREFS, Context.MODE_PRIVATE).getString("nickname", "");
    }

    public void stopSync() {
        mContext.getSharedPreferences(OAUTH_PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
