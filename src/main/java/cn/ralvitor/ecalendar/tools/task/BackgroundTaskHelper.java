package cn.ralvitor.ecalendar.tools.task;

import android.content.Context;

import cn.ralvitor.ecalendar.common.ReminderScheduler;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;

/**
 * The work done on each keep-alive run: the everyday reminder is set again when it is on (the
 * system drops alarms on reboot), and a signed-in account's unsynced records are synced.
 */
public class BackgroundTaskHelper {

    public static void execute(Context context) {
        if (SettingsManager2.getInstance(context).isEverydayPushOn()) {
            ReminderScheduler.getInstance(context).schedule();
        }
        if (AccountManager2.isLoggedIn(context)) {
            SynService.startSync(context);
        }
    }
}
