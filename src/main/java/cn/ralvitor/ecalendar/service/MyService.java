package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's resident background service that the keep-alive job starts: it asks the system to
 * start it again when it is stopped, and runs the background tasks each time it starts.
 */
public class MyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        cn.ralvitor.ecalendar.tools.task.BackgroundTaskHelper.execute(getApplicationContext());
        return START_STICKY;
    }
}
