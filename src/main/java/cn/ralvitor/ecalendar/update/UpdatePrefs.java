package cn.ralvitor.ecalendar.update;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvitor.ecalendar.common.AppConstants;

/**
 * What the last update check found: the newer version's name ("" when there is none), whether it
 * must be installed, when the check ran, and where its apk is downloaded.
 */
public class UpdatePrefs {
    private static UpdatePrefs instance;
    private final SharedPreferences mPrefs;

    private UpdatePrefs(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("update", Context.MODE_PRIVATE);
    }

    public static synchronized UpdatePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UpdatePrefs(context);
        }
        return instance;
    }

    public String getNewVersion() {
        return mPrefs.getString("new_version", "");
    }

    public void setNewVersion(String version) {
        mPrefs.edit().putString("new_version", version).apply();
    }

    public void setForceUpdate(boolean force) {
        mPrefs.edit().putBoolean("force_update", force).apply();
    }

    public void setLastCheckTime(long time) {
        mPrefs.edit().putLong("last_check_time", time).apply();
    }

    public String getApkPath() {
        return AppConstants.DOWNLOAD_DIR + "update.apk";
    }
}
