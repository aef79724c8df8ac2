/*
 * Static entry points that keep the app's background work going. scheduleJob registers a persisted
 * periodic job handled by JobSchedulerService, and syncAccount adds the sync account on API 23 and
 * above through AccountSyncHelper. startKeepAliveService starts MyService directly, but only when
 * it is not running and the device is below Android O. Each method catches and prints its own
 * exceptions, so callers never see a failure.
 */
package cn.ralvitor.ecalendar.keeplive;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.keeplive.account.AccountSyncHelper;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.service.MyService;

public class KeepAliveHelper {
    @TargetApi(21)
    public static void scheduleJob() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Uses the application context held by ApplicationManager, so callers do not need
                // to pass a context.
                JobScheduler jobScheduler = (JobScheduler) ApplicationManager.appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                ComponentName jobService = new ComponentName(ApplicationManager.appContext, JobSchedulerService.class);
                // The job id is fixed at 1, so scheduling again replaces the earlier job with that
                // id instead of adding a second one.
                JobInfo.Builder builder = new JobInfo.Builder(1, jobService);
                // The period is 60000 ms. Android 7.0 and later raise periodic jobs to a 15-minute
                // minimum, so the one-minute period only holds on older releases.
                builder.setPeriodic(1000 * 60);
                // A persisted job survives reboots, which requires the RECEIVE_BOOT_COMPLETED
                // permission.
                builder.setPersisted(true);
                if (jobScheduler != null) {
                    jobScheduler.schedule(builder.build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void syncAccount() {
        try {
            if (AppConstants.SDK_VERSION >= 23) {
                AccountSyncHelper.addAccountAndSync(ApplicationManager.appContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startKeepAliveService(Context context) {
        try {
            if (!UiUtils.isServiceRunning(context, MyService.class.getName())) {
                Intent intent = new Intent(context, MyService.class);
                // On O and later nothing is started here; in that case JobSchedulerService sends
                // its broadcast instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    context.startService(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void init() {}

    public static void release() {}
}
