package cn.ralvitor.ecalendar.sync;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.BroadcastHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.sync.event.SyncEvent;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Syncs the signed-in account's records with the server: uploads the unsynced ones (new, changed
 * and deleted, as SyncDataManager writes them), then downloads the ones the server has and this
 * device has not (records as EcalendarTableDataBean JSON, known by their sid).
 * <p>
 * Started (startSync) it syncs once and stops. Bound, it takes messages: what -1 starts a sync
 * and reports to msg.replyTo, what -2 asks the running sync to stop. Replies: 1001 progress
 * (arg1 done, arg2 total), then 1002 with the Bundle "resultCode" ("1000" done, "2001" no network,
 * "2002" the server's answer could not be read, "2003" nobody signed in) and the ints "upload",
 * "download" and "fail". SyncEvent(0) is posted after a sync, SyncEvent(1) after a failed one.
 */
public class SynService extends Service {
    private static final String UPLOAD_URL = ApiUrls.BASE_URL + "/sync/upload";
    private static final String DOWNLOAD_URL = ApiUrls.BASE_URL + "/sync/download";
    public static final String ACTION_DATA_CHANGED = "cn.ralvitor.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA";

    private volatile boolean mRunning;
    private volatile boolean mStopped;
    private int mStartId = -1;
    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                startSyncThread(msg.replyTo, -1);
            } else if (msg.what == -2) {
                mStopped = true;
            }
        }
    });

    public static void startSync(Context context) {
        context.startService(new Intent(context, SynService.class));
    }

    /**
     * Bound for the sync adapter action, it is the sync adapter of the app's account
     * (AccountSyncHelper): each sync the system runs, such as the periodic one, syncs the signed-in
     * account's records.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if ("android.content.SyncAdapter".equals(intent.getAction())) {
            return new AbstractThreadedSyncAdapter(this, true) {
                @Override
                public void onPerformSync(Account account, Bundle extras, String authority,
                                          ContentProviderClient provider, SyncResult syncResult) {
                    if (AccountManager2.isLoggedIn(getContext())) {
                        startSyncThread(null, -1);
                    }
                }
            }.getSyncAdapterBinder();
        }
        return mMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        startSyncThread(null, startId);
        return START_NOT_STICKY;
    }

    private synchronized void startSyncThread(final Messenger replyTo, final int startId) {
        if (startId != -1) {
            mStartId = startId;
        }
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStopped = false;
        new Thread() {
            @Override
            public void run() {
                Bundle result = sync(replyTo);
                int stopId;
                synchronized (SynService.this) {
                    mRunning = false;
                    stopId = mStartId;
                    mStartId = -1;
                }
                EventBus.getDefault().post(new SyncEvent("1000".equals(result.getString("resultCode")) ? 0 : 1));
                reply(replyTo, 1002, 0, 0, result);
                if (stopId != -1) {
                    stopSelf(stopId);
                }
            }
        }.start();
    }

    private Bundle sync(Messenger replyTo) {
        Bundle result = new Bundle();
        if (!AccountManager2.isLoggedIn(this)) {
            result.putString("resultCode", "2003");
            return result;
        }
        if (!NetworkManager.isNetworkAvailable(this)) {
            result.putString("resultCode", "2001");
            return result;
        }
        CalendarDbManager db = CalendarDbManager.getInstance(this);
        // The payload is SyncDataManager's: its items go as they are; items whose pictures are
        // still only on this device wait for a later sync and count as failed.
        ArrayList<JSONObject> items = new ArrayList<>();
        ArrayList<EcalendarTableDataBean> waiting = new ArrayList<>();
        String uuid = SettingsManager.getInstance(this).getPostGuid();
        try {
            Gson gson = new Gson();
            SyncDataManager payload = SyncDataManager.getInstance(this);
            JSONArray categories = payload.buildUploadArray();
            payload.collectPendingItems(items, waiting);
            int total = items.size() + waiting.size();
            int uploaded = 0;
            if (!items.isEmpty() || categories.length() > 0) {
                reply(replyTo, 1001, 0, total, null);
                JSONObject data = new JSONObject().put("categories", categories).put("items", new JSONArray(items));
                JSONArray acks = request(UPLOAD_URL, data.toString()).optJSONArray("data");
                for (int i = 0; acks != null && i < acks.length(); i++) {
                    JSONObject ack = acks.getJSONObject(i);
                    String sid = ack.optString("sid");
                    for (JSONObject item : items) {
                        boolean added = "A".equals(item.optString("action"));
                        if (added ? item.optString("uuid").equals(ack.optString("uuid"))
                                : item.optString("contentId").equals(sid)) {
                            int id = added ? Integer.parseInt(item.optString("uuid").substring(uuid.length()))
                                    : db.queryIdBySid(sid);
                            if ("D".equals(item.optString("action"))) {
                                db.delete(id);
                            } else {
                                db.markSynced(id, sid);
                            }
                            uploaded++;
                        }
                    }
                    reply(replyTo, 1001, uploaded, total, null);
                }
            }
            // each item is handled now, taken or refused; a total of 0 tells that nothing was to send
            reply(replyTo, 1001, total, total, null);
            int downloaded = 0;
            JSONArray downloads = mStopped ? null : request(DOWNLOAD_URL, null).optJSONArray("data");
            for (int i = 0; downloads != null && i < downloads.length(); i++) {
                EcalendarTableDataBean bean = gson.fromJson(downloads.getString(i), EcalendarTableDataBean.class);
                if (bean.sid != null && !bean.sid.isEmpty() && db.queryIdBySid(bean.sid) == -1) {
                    bean.syncStatus = 1;
                    db.insert(bean);
                    downloaded++;
                }
            }
            if (downloaded > 0) {
                BroadcastHelper.sendBroadcast(this, ACTION_DATA_CHANGED);
            }
            AccountManager2.getInstance(this).setLastSyncTime(System.currentTimeMillis());
            SyncManager.getInstance(this).addSyncCount();
            result.putString("resultCode", "1000");
            result.putInt("upload", uploaded);
            result.putInt("download", downloaded);
            result.putInt("fail", total - uploaded);
        } catch (Exception e) {
            e.printStackTrace();
            result.putString("resultCode", "2002");
        }
        return result;
    }

    /**
     * Sends the account's request; the answer must carry status 1000, else it throws.
     */
    private JSONObject request(String url, String data) throws Exception {
        SyncManager syncManager = SyncManager.getInstance(this);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", syncManager.getUid());
        params.put("acctk", syncManager.getUserKey());
        params.put("last_sync_time", String.valueOf(syncManager.getLastSyncTime()));
        if (data != null) {
            params.put("data", data);
        }
        NetworkManager.addCommonParams(this, params);
        JSONObject json = new JSONObject(NetworkManager.getInstance().post(url, params));
        if (!"1000".equals(json.optString("status"))) {
            throw new IllegalStateException("sync refused: " + json.optString("desc"));
        }
        return json;
    }

    private static void reply(Messenger replyTo, int what, int arg1, int arg2, Bundle data) {
        if (replyTo == null) {
            return;
        }
        Message msg = Message.obtain(null, what, arg1, arg2);
        if (data != null) {
            msg.setData(data);
        }
        try {
            replyTo.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
