package cn.ralvitor.ecalendar.sync;

import android.content.Context;

/**
 * The sync side of the signed-in account: who it is, how it signed in, when it last synced and the
 * counts of its records on the server. Kept with the account in SyncManager.
 */
public class SyncPrefs {
    private static SyncPrefs instance;
    private final SyncManager mSyncManager;

    private SyncPrefs(Context context) {
        mSyncManager = SyncManager.getInstance(context);
    }

    public static synchronized SyncPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new SyncPrefs(context);
        }
        return instance;
    }

    public String getUid() {
        return mSyncManager.getUid();
    }

    public String getAccessToken() {
        return mSyncManager.getUserKey();
    }

    public String getDevice() {
        return mSyncManager.getDeviceId();
    }

    /** "0" with the app's own account, 1 to 6 through another service. */
    public String getLoginType() {
        return String.valueOf(mSyncManager.getLoginType());
    }

    public String getUserName() {
        return mSyncManager.getUserName();
    }

    public long getLastSyncTime() {
        return mSyncManager.getLastSyncTime();
    }

    public void setLastSyncTime(long time) {
        mSyncManager.setLastSyncTime(time);
    }

    public String getUgcInfo(Context context) {
        return mSyncManager.getUgcInfo();
    }

    /** The counts of the account's records on the server, as JSON. */
    public void setUgcInfo(String json) {
        mSyncManager.setUgcInfo(json);
    }
}
