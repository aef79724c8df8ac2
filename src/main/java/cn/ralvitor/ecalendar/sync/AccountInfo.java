/*
 * A single process-wide instance that returns the signed-in account's key by asking SyncManager on
 * every call, holding no copy of its own.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;

/**
 * Key of the signed-in account ("" when nobody is signed in).
 */
public class AccountInfo {
    private static AccountInfo instance;
    private final Context mContext;

    private AccountInfo(Context context) {
        // The application context is kept, so the instance does not hold the activity that created
        // it.
        mContext = context.getApplicationContext();
    }

    public static synchronized AccountInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AccountInfo(context);
        }
        return instance;
    }

    public String getUserKey() {
        return SyncManager.getInstance(mContext).getUserKey();
    }
}
