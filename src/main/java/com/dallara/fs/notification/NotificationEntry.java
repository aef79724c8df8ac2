/*
 * A cache record that pairs a posted Notification with the last progress percentage drawn on it;
 * progress starts at 0 and is updated by DownloadNotifier.updateProgress.
 */
package com.dallara.fs.notification;

import android.app.Notification;

public class NotificationEntry {
  public int progress;
  public Notification notification;

  public Notification getNotification() {
    return notification;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public void setNotification(Notification notification) {
    this.notification = notification;
  }

  public int getProgress() {
    return progress;
  }
}
