/*
 * Each onStartCommand posts the same ongoing notification and enters the foreground before
 * touching the player. The sound is set up only when no player exists, so a repeated start while
 * ringing keeps the current sound going. startRing picks the stored path or the system alarm
 * sound, and play either leaves a looping player in mPlayer or leaves it null. onDestroy releases
 * the player and removes the notification, so stopping the service is what ends the ring.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.push.NotificationHelper;

import java.io.File;

/**
 * Foreground service that rings for a reminder until it is stopped: the ring chosen in
 * NewChooseRingActivity, or the default alarm sound when none is chosen or its file is gone.
 */
public class RingService extends Service {
    /**
     * A single fixed id, so a repeated start updates the one notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = -90901;
    /**
     * Non-null only while a prepared player exists; play resets it to null when preparing fails.
     */
    private MediaPlayer mPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(this, "channel_remind_ring")
                .setSmallIcon(UiUtils.getNotificationIcon())
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setOngoing(true);
        // From Q on, the overload that takes the foreground service type is used and the service
        // is declared as media playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(NOTIFICATION_ID, builder.build());
        }
        // Keeps a second start from creating a second player over the one already ringing.
        if (mPlayer == null) {
            startRing();
        }
        // If the system kills the service it is not recreated, so the ring does not come back by
        // itself.
        return START_NOT_STICKY;
    }

    private void startRing() {
        String path = SettingsManager.getInstance(this).getRingPath();
        Uri fallback = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // A stored path whose file is gone falls back as well, e.g. a ring chosen from a folder
        // that was later removed.
        Uri uri = !TextUtils.isEmpty(path) && new File(path).exists()
                ? Uri.fromFile(new File(path))
                : fallback;
        // Retries once with the default alarm when the chosen file fails to play, but not when the
        // default was the one that failed or when there is no default.
        if (!play(uri) && fallback != null && !fallback.equals(uri)) {
            play(fallback);
        }
    }

    /**
     * Plays the sound in a loop; when it can't be prepared the player is released and left null.
     */
    private boolean play(Uri uri) {
        try {
            // Assigned before prepare so that the catch block can release a half-built player.
            mPlayer = new MediaPlayer();
            mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM).build());
            mPlayer.setDataSource(this, uri);
            mPlayer.setLooping(true);
            // prepare is synchronous and runs on the calling thread.
            mPlayer.prepare();
            mPlayer.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            return false;
        }
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Passing true also removes the ongoing notification.
        stopForeground(true);
        super.onDestroy();
    }
}
