/*
 * Sends a widget update broadcast to each of this app's declared receivers that has widgets
 * placed, addressed to that receiver and carrying its widget ids.
 */
package cn.ralvitor.ecalendar.manager;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class WidgetUtils {

    /**
     * Asks every home-screen widget provider of this app to redraw its widgets.
     */
    public static void refreshWidget(Context context) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Without GET_RECEIVERS the returned info leaves receivers null, so nothing would be
            // refreshed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_RECEIVERS);
            if (manager == null || info.receivers == null) {
                return;
            }
            for (ActivityInfo receiver : info.receivers) {
                ComponentName component = new ComponentName(context, receiver.name);
                int[] ids = manager.getAppWidgetIds(component);
                // Receivers with no placed widgets, including ones that are not widget providers,
                // give no ids and are skipped.
                if (ids != null && ids.length > 0) {
                    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    intent.setComponent(component);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so callers never see an exception.
            e.printStackTrace();
        }
    }
}
