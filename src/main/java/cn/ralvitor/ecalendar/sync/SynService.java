package cn.ralvitor.ecalendar.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;

import java.util.Hashtable;

/**
 * Asks the server to sync the signed-in account, then stops. Without an account it stops at once.
 * Building the upload of local records (SyncDataManager) is not done here.
 */
public class SynService extends Service {
    private static final String SYNC_URL = ApiUrls.BASE_URL + "/sync/start";

    public static void startSync(Context context) {
        context.startService(new Intent(context, SynService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (!AccountManager2.isLoggedIn(this)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    SyncManager syncManager = SyncManager.getInstance(SynService.this);
                    Hashtable<String, String> params = new Hashtable<>();
                    params.put("uid", syncManager.getUid());
                    params.put("acctk", syncManager.getUserKey());
                    NetworkManager.addCommonParams(SynService.this, params);
                    NetworkManager.getInstance().post(SYNC_URL, params);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                stopSelf(startId);
            }
        }.start();
        return START_NOT_STICKY;
    }
}
