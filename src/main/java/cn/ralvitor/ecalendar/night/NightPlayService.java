/*
 * Owns the one MediaPlayer of the night radio and is steered through the broadcasts registered in
 * onCreate. Stories come from the shared fields of NightTalkManager, which it also updates with
 * the story playing and its list index. play tears down any old player and prepares a new one
 * asynchronously, and each start, pause or end is sent back as a status broadcast.
 */
package cn.ralvitor.ecalendar.night;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;

import cn.ralvitor.ecalendar.night.bean.RadioItemBean;

/**
 * Plays the night radio through the system MediaPlayer, driven by the screen's broadcasts:
 * LISTCLICK plays the story at that place of the list, COUNTDOWN tonight's story, PAUSE pauses
 * (true) or goes on (false), STOP.SERVICE ends it. Each change is told back as NOTIFY.STATUS:
 * 1 paused, 2 playing, 4 ended or failed.
 */
public class NightPlayService extends Service {
    /**
     * Every action is this prefix plus a suffix, and the same full string is used as the extra
     * key, so senders must build both the same way.
     */
    private static final String PREFIX = "cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.";
    public static final String ACTION_STATUS = PREFIX + "NOTIFY.STATUS";
    /**
     * True while the night radio screen is open.
     */
    public static boolean isMainPageOpen;

    private MediaPlayer mPlayer;
    /**
     * False until asynchronous preparation finishes; setPaused checks it so a resume never calls
     * start on an unprepared player.
     */
    private boolean mPrepared;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ((PREFIX + "LISTCLICK").equals(action)) {
                // An index outside the list, or no list yet, is ignored without touching
                // playIndex; playIndex is set only after play has been asked to start the story.
                int position = intent.getIntExtra(action, 0);
                if (NightTalkManager.radioList != null && position >= 0 && position < NightTalkManager.radioList.size()) {
                    play(NightTalkManager.radioList.get(position));
                    NightTalkManager.playIndex = position;
                }
            } else if ((PREFIX + "COUNTDOWN").equals(action)) {
                play(NightTalkManager.tonightRadio);
            } else if ((PREFIX + "PAUSE").equals(action)) {
                // With the extra absent the default is true, so a bare PAUSE pauses.
                setPaused(intent.getBooleanExtra(action, true));
            } else if ((PREFIX + "STOP.SERVICE").equals(action)) {
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PREFIX + "LISTCLICK");
        filter.addAction(PREFIX + "COUNTDOWN");
        filter.addAction(PREFIX + "PAUSE");
        filter.addAction(PREFIX + "STOP.SERVICE");
        registerReceiver(mReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void play(RadioItemBean radio) {
        if (radio == null) {
            return;
        }
        NightTalkManager.playingRadio = radio;
        // The old player is released before a new one is made, so only one plays; playingRadio is
        // already set even if preparing the new one then fails.
        release();
        mPlayer = new MediaPlayer();
        mPrepared = false;
        try {
            mPlayer.setDataSource(radio.audioUrl);
            mPlayer.setOnPreparedListener(mp -> {
                mPrepared = true;
                mp.start();
                notifyStatus(2);
            });
            mPlayer.setOnCompletionListener(mp -> notifyStatus(4));
            mPlayer.setOnErrorListener((mp, what, extra) -> {
                notifyStatus(4);
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener and status 4 is sent once.
                return true;
            });
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            notifyStatus(4);
        }
    }

    private void setPaused(boolean pause) {
        if (mPlayer == null) {
            return;
        }
        if (pause && mPlayer.isPlaying()) {
            mPlayer.pause();
            notifyStatus(1);
        } else if (!pause && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
            notifyStatus(2);
        }
    }

    private void notifyStatus(int state) {
        Intent intent = new Intent(ACTION_STATUS);
        intent.putExtra(ACTION_STATUS, state);
        sendBroadcast(intent);
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        release();
        super.onDestroy();
    }
}
