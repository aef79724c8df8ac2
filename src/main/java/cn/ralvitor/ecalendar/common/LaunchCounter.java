/*
 * One instance per process, built on first use under the class lock from the application context.
 * The count reads 0 until setCount is first called; setCount saves with apply, which returns
 * before the write reaches disk.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Number of launches, kept in its own SharedPreferences file ("launch_counter").
 */
public class LaunchCounter {
    private static LaunchCounter sInstance;
    private final SharedPreferences mPrefs;

    private LaunchCounter(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("launch_counter", Context.MODE_PRIVATE);
    }

    public static synchronized LaunchCounter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LaunchCounter(context);
        }
        return sInstance;
    }

    public int getCount() {
        return mPrefs.getInt("count", 0);
    }

    public void setCount(int count) {
        mPrefs.edit().putInt("count", count).apply();
    }
}
