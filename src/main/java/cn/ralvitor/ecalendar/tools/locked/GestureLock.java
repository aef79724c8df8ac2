package cn.ralvitor.ecalendar.tools.locked;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The gesture password of the notebook lock, kept in preferences.
 */
public class GestureLock {
    private final SharedPreferences mPrefs;

    public GestureLock(Context context) {
        mPrefs = context.getSharedPreferences("gesture_lock", Context.MODE_PRIVATE);
    }

    public boolean hasPassword() {
        return !TextUtils.isEmpty(mPrefs.getString("password", ""));
    }

    public void resetPassword() {
        mPrefs.edit().remove("password").apply();
    }
}
