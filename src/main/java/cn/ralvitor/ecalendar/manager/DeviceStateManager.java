package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import cn.ralvitor.ecalendar.common.ApplicationManager;

/**
 * Whether the device limits background data: no network, or the data saver is on for this app.
 * Loaders skip optional downloads (such as ad lists) while it does.
 */
public class DeviceStateManager {

    /**
     * Version code stored before this start; 0 on a fresh install.
     */
    public static int lastVersionCode = 0;

    private static DeviceStateManager instance;
    private boolean mLimited;
    private boolean mRefreshed;

    public static synchronized DeviceStateManager getInstance() {
        if (instance == null) {
            instance = new DeviceStateManager();
        }
        return instance;
    }

    /**
     * Reads the state again; without force only the first call reads it.
     */
    public synchronized void refresh(boolean force) {
        if (mRefreshed && !force) {
            return;
        }
        mRefreshed = true;
        ConnectivityManager cm = (ConnectivityManager) ApplicationManager.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            mLimited = false;
            return;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean dataSaver = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
        mLimited = info == null || !info.isConnected() || dataSaver;
    }

    public synchronized boolean isLimited() {
        refresh(false);
        return mLimited;
    }
}
