package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Push alias binding state: when the alias was last sent and whether the push service accepted
 * it. Kept in the SharedPreferences file "push_alias".
 */
public class AliasState {
    private static final String PREFS_NAME = "push_alias";
    private static final String KEY_LAST_TIME = "last_alias_time";
    private static final String KEY_BOUND = "alias_bound";
    private final SharedPreferences mPrefs;

    public AliasState(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 when the alias was never sent.
     */
    public long getLastAliasTime() {
        return mPrefs.getLong(KEY_LAST_TIME, 0L);
    }

    public void setLastAliasTime(long time) {
        mPrefs.edit().putLong(KEY_LAST_TIME, time).apply();
    }

    public void setAliasBound(boolean bound) {
        mPrefs.edit().putBoolean(KEY_BOUND, bound).apply();
    }
}
