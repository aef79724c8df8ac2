package cn.ralvitor.ecalendar.keeplive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.service.MyService;

/**
 * Receives the broadcast that JobSchedulerService sends from API 26 in place of starting the
 * resident service, and starts it.
 */
public class KeepAliveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.startService(new Intent(context, MyService.class));
        } catch (Exception e) {
            // The system may refuse a start from the background; the job runs again later.
            e.printStackTrace();
        }
    }
}
