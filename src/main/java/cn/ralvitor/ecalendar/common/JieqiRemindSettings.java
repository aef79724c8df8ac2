package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user wants solar-term reminders. On by default; kept in the SharedPreferences file
 * "jieqi_remind".
 */
public class JieqiRemindSettings {
    private static final String KEY_REMIND_ON = "remind_on";
    private final SharedPreferences mPrefs;

    public JieqiRemindSettings(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("jieqi_remind", Context.MODE_PRIVATE);
    }

    public boolean isRemindOn() {
        return mPrefs.getBoolean(KEY_REMIND_ON, true);
    }

    public void setRemindOn(boolean on) {
        mPrefs.edit().putBoolean(KEY_REMIND_ON, on).apply();
    }
}
