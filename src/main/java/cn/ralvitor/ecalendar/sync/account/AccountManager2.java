package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.SyncManager;

/**
 * Who is signed in. An account counts as signed in once a login has stored its uid and key in
 * SyncManager.
 */
public class AccountManager2 {
    private static AccountManager2 instance;
    private final Context mContext;

    private AccountManager2(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AccountManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager2(context);
        }
        return instance;
    }

    public static boolean isLoggedIn(Context context) {
        SyncManager syncManager = SyncManager.getInstance(context);
        return !TextUtils.isEmpty(syncManager.getUid()) && !TextUtils.isEmpty(syncManager.getUserKey());
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    /**
     * "" when nobody is signed in.
     */
    public String getUid() {
        return SyncManager.getInstance(mContext).getUid();
    }

    /**
     * How the account signed in, as a number string: "0" with the app's own account, 1 to 6
     * through another service.
     */
    public String getLoginType() {
        return String.valueOf(SyncManager.getInstance(mContext).getLoginType());
    }

    /** The access token of the account's sign-in through another service ("" with the app's own). */
    public String getAccessToken() {
        return SyncManager.getInstance(mContext).getAccessToken();
    }

    public String getDevice() {
        return SyncManager.getInstance(mContext).getDeviceId();
    }

    /** When the account's records were last synced (ms), 0 before the first sync. */
    public long getLastSyncTime() {
        return SyncManager.getInstance(mContext).getLastSyncTime();
    }

    public void setLastSyncTime(long time) {
        SyncManager.getInstance(mContext).setLastSyncTime(time);
    }

    /** The signed-in account's key ("" when nobody is signed in). */
    public String getAccountToken() {
        return SyncManager.getInstance(mContext).getUserKey();
    }

    public String getUserId() {
        return getUid();
    }
}
