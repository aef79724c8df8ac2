package cn.ralvitor.ecalendar.tools.locked;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * The gesture password of the notebook lock, kept in preferences as the MD5 of the gesture (the
 * dots' numbers 1 to 9 in the order drawn, see LockPatternView).
 */
public class GestureLock {
    private final SharedPreferences mPrefs;

    public GestureLock(Context context) {
        mPrefs = context.getSharedPreferences("gesture_lock", Context.MODE_PRIVATE);
    }

    public boolean hasPassword() {
        return !TextUtils.isEmpty(mPrefs.getString("password", ""));
    }

    public void setPassword(String gesture) {
        mPrefs.edit().putString("password", UiUtils.toMd5(gesture.getBytes())).apply();
    }

    public boolean checkPassword(String gesture) {
        return hasPassword() && mPrefs.getString("password", "").equals(UiUtils.toMd5(gesture.getBytes()));
    }

    public void resetPassword() {
        mPrefs.edit().remove("password").apply();
    }
}
