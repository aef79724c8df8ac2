/*
 * Runs as the periodic job scheduled by KeepAliveHelper. Each run first checks whether MyService
 * is running. If it is not, the job starts the service directly below Android O, or sends a fixed
 * broadcast action on O and later. It then runs BackgroundTaskHelper, and all of this work
 * finishes within onStartJob.
 */
package cn.ralvitor.ecalendar.keeplive;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BroadcastHelper;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.service.MyService;
import cn.ralvitor.ecalendar.tools.task.BackgroundTaskHelper;

@RequiresApi(21)
public class JobSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters param) {
        UiUtils.log("JobSchedulerService onStartJob:" + param.getJobId());

        // Any exception from the service check, the start or the background task is printed and
        // swallowed, so it never escapes the job callback.
        try {
            if (!UiUtils.isServiceRunning(ApplicationManager.appContext, MyService.class.getName())) {
                Intent intent = new Intent(this, MyService.class);
                // Android O restricts starting services from the background, so startService is
                // only called on older releases and a broadcast is sent instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    startService(intent);
                } else {
                    BroadcastHelper.sendBroadcast(this, "cn.ralvitor.ecalendar_ACTION_SUISENT_ECALENDAR_TimeChanged");
                }
            }
            BackgroundTaskHelper.execute(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false tells the scheduler the work is already done, so it does not wait for a
        // jobFinished call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters param) {
        UiUtils.log("JobSchedulerService onStopJob");
        // Returning true asks the scheduler to reschedule the job if the system stops it before it
        // finishes.
        return true;
    }
}
