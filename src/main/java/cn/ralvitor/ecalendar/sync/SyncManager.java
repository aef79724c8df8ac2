/*
 * Keeps the signed-in account in the private preferences file "sync_account" behind one
 * process-wide instance. A login fills it with saveAccount, saveProfile later merges profile
 * fields into it, and the single setters change one key each. Every getter falls back to a fixed
 * default when its key is absent, so after clearAccount the class reads as signed out with no sync
 * history. SynService, SyncPrefs and AccountApi all read and write the account through this class.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The signed-in account and its sync state, kept in preferences. Everything is empty until a
 * login stores the account (saveAccount). syncSwitch and autoRecoveryTime (in ms) come from the
 * server's sync settings.
 */
public class SyncManager {
    /**
     * Created on first use and never replaced, so every caller shares one preferences handle.
     */
    private static SyncManager instance;
    private final SharedPreferences mPrefs;

    private SyncManager(Context context) {
        // The application context is used, so the singleton holds no reference to the activity or
        // service that first asked for it.
        mPrefs = context.getApplicationContext().getSharedPreferences("sync_account", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads asking at the same time cannot build two instances. For
     * example, SynService's worker thread and the UI thread may both ask.
     */
    public static synchronized SyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncManager(context);
        }
        return instance;
    }

    /**
     * Stores the account of a successful login: the "data" object of the server's answer.
     */
    public void saveAccount(JSONObject data) {
        // Missing fields become "" or 0, so a partial login answer still overwrites any earlier
        // account. sex defaults to -1, the same unknown value that getGender uses. last_login_time
        // is this device's clock at the moment of storing. apply() updates the in-memory values at
        // once and writes to disk later.
        mPrefs.edit()
                .putString("uid", data.optString("uid"))
                .putString("acctk", data.optString("acctk"))
                .putString("username", data.optString("username"))
                .putString("nick", data.optString("nick"))
                .putString("avatar", data.optString("avatar"))
                .putString("phone", data.optString("phone"))
                .putString("email", data.optString("email"))
                .putInt("sex", data.optInt("sex", -1))
                .putString("birthday", data.optString("birthday"))
                .putString("sign", data.optString("sign"))
                .putString("province", data.optString("province"))
                .putString("city", data.optString("city"))
                .putString("district", data.optString("district"))
                .putString("occupation", data.optString("occupation"))
                .putInt("level", data.optInt("level"))
                .putInt("points", data.optInt("points"))
                .putInt("login_type", data.optInt("login_type"))
                .putString("open_id", data.optString("open_id"))
                .putString("union_id", data.optString("union_id"))
                .putString("access_token", data.optString("access_token"))
                .putString("bind_phone", data.optString("bind_phone"))
                .putLong("register_time", data.optLong("register_time"))
                .putBoolean("password_set", data.optBoolean("password_set"))
                .putLong("last_login_time", System.currentTimeMillis())
                .putString("device_id", data.optString("device_id"))
                .apply();
    }

    /**
     * Forgets the account: after this nobody is signed in.
     */
    public void clearAccount() {
        // Removes every key in the file, including the sync count, last_sync_time, sync_switch,
        // location and the WeChat fields, not only the login. getUid then returns "", which
        // bindOauthAccount treats as nobody signed in.
        mPrefs.edit().clear().apply();
    }

    /**
     * Stores the profile part of the server's user info ("data" object); the account stays.
     */
    public void saveProfile(JSONObject data) {
        // Each field falls back to the value stored now, so a key the answer leaves out keeps its
        // old value. For example, an answer without "avatar" leaves the saved avatar untouched.
        // uid, acctk and the login fields are not touched.
        mPrefs.edit()
                .putString("nick", data.optString("nick", getNickName()))
                .putString("avatar", data.optString("avatar", getAvatar()))
                .putString("phone", data.optString("phone", getPhone()))
                .putString("email", data.optString("email", getEmail()))
                .putInt("sex", data.optInt("sex", getSex()))
                .putString("birthday", data.optString("birthday", getBirthday()))
                .putInt("calendar_type", data.optInt("calendar_type", getCalendarType()))
                .putString("birth_time", data.optString("birth_time", getBirthTime()))
                .putString("real_name", data.optString("real_name", getRealName()))
                .putString("sign", data.optString("sign", getSignature()))
                .putString("address", data.optString("address", getAddress()))
                .putString("birth_address", data.optString("birth_address", getBirthAddress()))
                .putBoolean("password_set", data.optBoolean("password_set", isPasswordSet()))
                .apply();
    }

    public String getUid() {
        // "" when nobody is signed in. Sync and account requests send this as "uid".
        return mPrefs.getString("uid", "");
    }

    public String getUserKey() {
        // The account key, stored and sent as "acctk". refreshToken replaces it with the server's
        // new one.
        return mPrefs.getString("acctk", "");
    }

    public String getUserName() {
        return mPrefs.getString("username", "");
    }

    public String getNickName() {
        return mPrefs.getString("nick", "");
    }

    public void setNickName(String nick) {
        mPrefs.edit().putString("nick", nick).apply();
    }

    public String getAvatar() {
        return mPrefs.getString("avatar", "");
    }

    public String getPhone() {
        return mPrefs.getString("phone", "");
    }

    public String getEmail() {
        return mPrefs.getString("email", "");
    }

    /**
     * -1 when unknown.
     */
    public int getGender() {
        return mPrefs.getInt("sex", -1);
    }

    public int getSex() {
        // Same value as getGender; saveProfile uses it as the fallback for "sex".
        return getGender();
    }

    public String getBirthday() {
        return mPrefs.getString("birthday", "");
    }

    public String getSignature() {
        return mPrefs.getString("sign", "");
    }

    public String getProvince() {
        return mPrefs.getString("province", "");
    }

    public String getCity() {
        return mPrefs.getString("city", "");
    }

    public String getDistrict() {
        return mPrefs.getString("district", "");
    }

    public String getOccupation() {
        return mPrefs.getString("occupation", "");
    }

    public int getLevel() {
        return mPrefs.getInt("level", 0);
    }

    public int getPoints() {
        return mPrefs.getInt("points", 0);
    }

    public int getLoginType() {
        return mPrefs.getInt("login_type", 0);
    }

    public String getOpenId() {
        return mPrefs.getString("open_id", "");
    }

    public String getUnionId() {
        return mPrefs.getString("union_id", "");
    }

    public String getAccessToken() {
        return mPrefs.getString("access_token", "");
    }

    public String getBindPhone() {
        return mPrefs.getString("bind_phone", "");
    }

    public long getRegisterTime() {
        return mPrefs.getLong("register_time", 0L);
    }

    /**
     * false until a login, a profile answer or a successful SetPwdActivity save records that a
     * password exists.
     */
    public boolean isPasswordSet() {
        return mPrefs.getBoolean("password_set", false);
    }

    public void setPasswordSet(boolean set) {
        // SetPwdActivity calls this only after the server answers status "1000".
        mPrefs.edit().putBoolean("password_set", set).apply();
    }

    public long getLastLoginTime() {
        return mPrefs.getLong("last_login_time", 0L);
    }

    public String getDeviceId() {
        return mPrefs.getString("device_id", "");
    }

    public void setUid(String uid) {
        mPrefs.edit().putString("uid", uid).apply();
    }

    public void setUserKey(String key) {
        mPrefs.edit().putString("acctk", key).apply();
    }

    public void setAvatar(String url) {
        mPrefs.edit().putString("avatar", url).apply();
    }

    public void setPhone(String phone) {
        mPrefs.edit().putString("phone", phone).apply();
    }

    public void setEmail(String email) {
        mPrefs.edit().putString("email", email).apply();
    }

    public void setSex(int sex) {
        mPrefs.edit().putInt("sex", sex).apply();
    }

    public void setBirthday(String birthday) {
        mPrefs.edit().putString("birthday", birthday).apply();
    }

    public void setSignature(String signature) {
        mPrefs.edit().putString("sign", signature).apply();
    }

    /** 1 the birthday is a solar date, 0 lunar. */
    public int getCalendarType() {
        // Defaults to 1, so an account that never stored a type reads as a solar birthday.
        return mPrefs.getInt("calendar_type", 1);
    }

    public void setCalendarType(int type) {
        mPrefs.edit().putInt("calendar_type", type).apply();
    }

    /** Where the account was last located, shown when no address is chosen. */
    public String getLocation() {
        // Only setLocation writes this key; logins and profile answers never fill it.
        return mPrefs.getString("location", "");
    }

    public void setLocation(String location) {
        mPrefs.edit().putString("location", location).apply();
    }

    public String getAddress() {
        return mPrefs.getString("address", "");
    }

    public void setAddress(String address) {
        mPrefs.edit().putString("address", address).apply();
    }

    public String getRealName() {
        return mPrefs.getString("real_name", "");
    }

    public void setRealName(String name) {
        mPrefs.edit().putString("real_name", name).apply();
    }

    /** HHmm, or "-1" when the hour is unknown. */
    public String getBirthTime() {
        return mPrefs.getString("birth_time", "");
    }

    public void setBirthTime(String time) {
        mPrefs.edit().putString("birth_time", time).apply();
    }

    public String getBirthAddress() {
        return mPrefs.getString("birth_address", "");
    }

    public void setBirthAddress(String address) {
        mPrefs.edit().putString("birth_address", address).apply();
    }

    /** 1 when a phone number is bound to the account. */
    public int getPhoneBound() {
        // Derived from the stored phone rather than from its own key. For example, phone "" gives
        // 0 and any non-empty number gives 1.
        return getPhone().isEmpty() ? 0 : 1;
    }

    /** 1 when the account has a password. */
    public int getPasswordState() {
        // Follows isPasswordSet, so it turns 1 as soon as setPasswordSet(true) runs.
        return isPasswordSet() ? 1 : 0;
    }

    public boolean isWeixinBound() {
        // No server answer fills this key; only setWeixinBound sets it, and clearAccount resets it
        // to false.
        return mPrefs.getBoolean("weixin_bound", false);
    }

    public void setWeixinBound(boolean bound) {
        mPrefs.edit().putBoolean("weixin_bound", bound).apply();
    }

    public String getWeixinNickName() {
        return mPrefs.getString("weixin_nick", "");
    }

    public void setWeixinNickName(String nick) {
        mPrefs.edit().putString("weixin_nick", nick).apply();
    }

    /** How many syncs ran for the account, and when the last one did. */
    public int getSyncCount() {
        return mPrefs.getInt("sync_count", 0);
    }

    public void addSyncCount() {
        // Reads the current count and stores one more, for example 4 becomes 5. SynService calls
        // this once for each sync that reaches the end without an exception.
        mPrefs.edit().putInt("sync_count", getSyncCount() + 1).apply();
    }

    public long getSyncTime() {
        // Same value as getLastSyncTime.
        return getLastSyncTime();
    }

    public String getUgcInfo() {
        return mPrefs.getString("ugc_info", "");
    }

    public void setUgcInfo(String json) {
        // Raw JSON text of the server's record counts, passed through from SyncPrefs.setUgcInfo
        // and stored unparsed.
        mPrefs.edit().putString("ugc_info", json).apply();
    }

    public long getLastSyncTime() {
        // SynService sends this as "last_sync_time" with every upload and download request. It is
        // 0 before any time is stored and again after clearAccount.
        return mPrefs.getLong("last_sync_time", 0L);
    }

    public void setLastSyncTime(long time) {
        mPrefs.edit().putLong("last_sync_time", time).apply();
    }

    /**
     * A built-in picture for the account's avatar; accounts carry none, so -1 (the page's own
     * default picture is shown).
     */
    public int getAvatarResId() {
        return -1;
    }

    public int getSyncSwitch() {
        // 0 when the server's sync settings were never stored.
        return mPrefs.getInt("sync_switch", 0);
    }

    public void setSyncSwitch(int syncSwitch) {
        mPrefs.edit().putInt("sync_switch", syncSwitch).apply();
    }

    public long getAutoRecoveryTime() {
        // In milliseconds; 0 when the server's sync settings were never stored.
        return mPrefs.getLong("auto_recovery_time", 0L);
    }

    public void setAutoRecoveryTime(long autoRecoveryTime) {
        mPrefs.edit().putLong("auto_recovery_time", autoRecoveryTime).apply();
    }
}
