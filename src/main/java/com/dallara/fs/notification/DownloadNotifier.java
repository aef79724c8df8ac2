/*
 * Shows and updates one status-bar notification per download URL, using a custom RemoteViews
 * layout and the URL's hashCode as the notification id. showNotification builds and caches the
 * notification the first time a URL arrives with a status it has an icon for. updateProgress then
 * reuses that cached Notification, rewriting its progress text and bar only when the percentage
 * changes, and cancels it for statuses 1 and 2. The continue, install and delete pending intents
 * all target AppDownloadHandlerService and carry the raw URL as an extra.
 */
package com.dallara.fs.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.dallara.fs.download.service.AppDownloadHandlerService;
import com.dallara.fs.downloader.DownloadInfo;
import com.sylavex.cooperativestorelib.R;
import com.dallara.shadow.device.SdkContext;

import java.util.HashMap;

public class DownloadNotifier {

  public final String channelId;

  public final Context appContext;

  public final NotificationManager notificationManager;

  /**
   * Keyed by download URL. An entry's presence is what stops showNotification from building a
   * second notification for the same URL.
   */
  public final HashMap<String, NotificationEntry> entries = new HashMap<>();

  public DownloadNotifier(Context context) {
    this.appContext = context.getApplicationContext();
    channelId = "xm_download_notify";
    notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Below Android O no channel is created, and NotificationCompat ignores the channel id.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel notificationChannel =
          new NotificationChannel(channelId, "下载进度通知", NotificationManager.IMPORTANCE_LOW);
      notificationChannel.setDescription("通知栏");
      notificationChannel.enableLights(true);
      notificationChannel.setLightColor(Color.RED); // 设置提示灯颜色
      // A null sound on the channel, together with setSound(null) on the builder, keeps the
      // repeated progress updates silent.
      notificationChannel.setSound(null, null);
      notificationManager.createNotificationChannel(notificationChannel);
    }
  }

  public static DownloadNotifier getInstance() {
    return InstanceHolder.getInstance();
  }

  public void updateProgress(DownloadInfo info) {
    String key = info.getUrl();
    if (TextUtils.isEmpty(key)) {
      return;
    }
    int status = info.getStatus();
    NotificationEntry ne = entries.get(key);
    if (ne == null) {
      // With no cached entry, statuses 1 and 2 are ignored rather than creating a notification
      // only to cancel it.
      if (status == 2 || status == 1) {
        return;
      }
      // 缓存里找不到，创建通知
      showNotification(info);
      // The entry is read again because showNotification caches only statuses it has an icon for;
      // for any other status nothing is stored and the update stops here.
      ne = entries.get(key);
      if (ne == null) {
        return;
      }
    }
    if (status == 2 || status == 1) {
      // Cancelling keeps the cached entry, so a later call for the same URL with another status
      // reuses the old Notification instead of building a new one.
      notificationManager.cancel(key.hashCode());
      return;
    }
    // 进度刷新判断
    Notification nt = ne.getNotification();
    RemoteViews view;
    // Equal progress skips the repost. A new entry starts at progress 0, so a first update at 0%
    // does nothing, while 37% rewrites the text to "37%" and sets the bar to 37 of 100.
    if (ne.getProgress() == info.getProgress()) {
      return;
    } else {
      // Mutates the cached Notification's contentView in place and reposts it under the same id,
      // which replaces the earlier notification.
      view = nt.contentView;
      view.setTextViewText(
          R.id.download_notification_progress, info.getProgress() + "%");
      view.setProgressBar(
          R.id.download_notification_progressbar,
          100,
          info.getProgress(),
          false);
      notificationManager.notify(key.hashCode(), nt);
      ne.setProgress(info.getProgress());
    }
  }

  public void showNotification(DownloadInfo info) {
    if (info == null) {
      return;
    }
    if (TextUtils.isEmpty(info.getUrl())) {
      return;
    }
    NotificationEntry ne = entries.get(info.getUrl());
    if (ne != null) {
      return;
    }
    NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId);
    builder.setAutoCancel(true);
    builder.setWhen(System.currentTimeMillis());
    // 构造view
    int resId =
        SdkContext.getInstance().isDarkMode(appContext)
            ? R.layout.xm_download_notification_layout_dark
            : R.layout.xm_download_notification_layout;
    RemoteViews view = new RemoteViews(appContext.getPackageName(), resId);
    view.setTextViewText(R.id.download_notification_title, info.getTitle());
    int drawable = 0;
    // Statuses 2, 3, 4 and 5 each pick an icon and a label. Any other status leaves drawable at 0,
    // so nothing is shown or cached.
    switch (info.getStatus()) {
      case 2:
        drawable = android.R.drawable.stat_sys_download_done;
        view.setTextViewText(R.id.download_notification_progress, "立即安装");
        break;
      case 3:
        drawable = android.R.drawable.stat_sys_download;
        view.setTextViewText(R.id.download_notification_progress, "即将开始");
        break;
      case 5:
        drawable = android.R.drawable.stat_sys_warning;
        view.setTextViewText(R.id.download_notification_progress, "暂停");
        break;
      case 4:
        drawable = android.R.drawable.stat_sys_download;
        view.setTextViewText(
            R.id.download_notification_progress, info.getProgress() + "%");
        break;
      default:
        break;
    }
    if (drawable != 0) {
      builder.setSmallIcon(drawable);
      view.setProgressBar(
          R.id.download_notification_progressbar,
          100,
          info.getProgress(),
          false);
      // Only statuses 5 and 2 get a tap action; statuses 3 and 4 have no content intent.
      if (info.getStatus() == 5) {
        Intent continueIntent = new Intent(
            appContext, AppDownloadHandlerService.class);
        continueIntent.setAction("com.xm.dsp.AppDownloadContinue");
        continueIntent.putExtra("extra_raw_url", info.getUrl());
        // The request code is the URL's hashCode, so each download gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching one. Continue, install and delete
        // share this code but differ in action, so Android keeps them as distinct PendingIntents.
        PendingIntent ipi =
            PendingIntent.getService(
                appContext,
                /*requestCode*/ info.getUrl().hashCode(),
                continueIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(ipi);
      } else if (info.getStatus() == 2) {
        Intent installIntent = new Intent(
            appContext, AppDownloadHandlerService.class);
        installIntent.setAction("com.xm.dsp.AppDownloadInstall");
        installIntent.putExtra("extra_raw_url", info.getUrl());
        PendingIntent ipi =
            PendingIntent.getService(
                appContext,
                /*requestCode*/ info.getUrl().hashCode(),
                installIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(ipi);
      }
      Notification nt = builder.setLights(0, 0, 0).setSound(null).build();
      // contentView is assigned after build, so the custom RemoteViews replace whatever layout the
      // builder produced.
      nt.contentView = view;
      // 垃圾回收逻辑
      Intent deleteIntent = new Intent();
      deleteIntent.putExtra("extra_raw_url", info.getUrl());
      deleteIntent.setClass(appContext, AppDownloadHandlerService.class);
      deleteIntent.setAction("com.xm.dsp.AppDownloadDelete");
      // Fires when the user dismisses the notification, sending the URL to the service with the
      // delete action.
      PendingIntent deletePi =
          PendingIntent.getService(
              appContext.getApplicationContext(),
              /*requestCode*/ info.getUrl().hashCode(),
              deleteIntent,
              PendingIntent.FLAG_UPDATE_CURRENT);
      nt.deleteIntent = deletePi;
      // 缓存
      ne = new NotificationEntry();
      ne.setNotification(nt);
      entries.put(info.getUrl(), ne);
      notificationManager.notify(info.getUrl().hashCode(), nt);
    }
  }

  public static class InstanceHolder {
    /**
     * Created on the first getInstance call using the SDK context; construction also registers the
     * channel.
     */
    public static final DownloadNotifier instance =
        new DownloadNotifier(SdkContext.getInstance().getContext());

    public static DownloadNotifier getInstance() {
      return instance;
    }
  }
}
