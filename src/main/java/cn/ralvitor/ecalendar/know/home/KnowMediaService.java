/*
 * Runs one shared media player for course sections, kept in a static field so pages can reach it
 * without binding, since onBind returns null. onCreate makes the holder once and onDestroy
 * releases it and clears the field, so readers of player must allow for null. A page calls play
 * with a url and surface, then start, pause and seekTo; the listeners move the holder through its
 * states. Every state change goes through setState, which posts a PlayerStateEvent, while the
 * page's VideoPlayerCallback hears prepared, completion, error and buffering. The play list index
 * is static and kept apart from the player.
 */
package cn.ralvitor.ecalendar.know.home;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.view.Surface;

import org.greenrobot.eventbus.EventBus;

import cn.ralvitor.ecalendar.bean.gson.know.TransSectionsBean;
import cn.ralvitor.ecalendar.bus.event.PlayerStateEvent;
import cn.ralvitor.ecalendar.life.video.VideoPlayerCallback;

/**
 * Plays a course's audio and video sections, so that audio goes on while the reader leaves the
 * section page. The player lives as long as the service; the play list is the course's sections
 * and the index of the one playing.
 */
public class KnowMediaService extends Service {
    public static MediaPlayerHolder player;
    public static boolean isDetailShowing = false;
    private static int sCurrentIndex;

    /**
     * The sections of the course (list and position) or the one section itemId, in the course
     * topicId: the section playing is the list's position, or the only one.
     */
    public static void initPlayList(TransSectionsBean list, long itemId, long topicId) {
        // A null list puts the index back at 0.
        sCurrentIndex = list != null ? list.current_position : 0;
    }

    public static int getCurrentIndex() {
        return sCurrentIndex;
    }

    public static void setCurrentIndex(int index) {
        sCurrentIndex = index;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Guards against making a second holder if onCreate runs while the static field is still
        // set.
        if (player == null) {
            player = new MediaPlayerHolder();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop releases the MediaPlayer before the field is cleared, so nothing keeps decoding
        // after the service ends.
        if (player != null) {
            player.stop();
            player = null;
        }
    }

    /**
     * A MediaPlayer with the states the section page reads: 1 stopped, 2 preparing, 3 playing,
     * 4 paused, 5 buffering. Each change is posted as a PlayerStateEvent of type 0. Screen mode
     * 0 is the small video box, 1 full screen.
     */
    public static class MediaPlayerHolder {
        private MediaPlayer mPlayer;
        private VideoPlayerCallback mCallback;
        /**
         * Starts as "" and play turns a null url into "", so getUrl never returns null.
         */
        private String mUrl = "";
        private int mState = 1;
        /**
         * Gates start, pause, seekTo and the position getters, because MediaPlayer rejects these
         * calls before preparation ends.
         */
        private boolean mPrepared;
        private boolean mAutoPlay;
        private int mPlayType;
        private int mScreenMode;
        private int mBufferPercent;

        public void setCallback(VideoPlayerCallback callback) {
            mCallback = callback;
        }

        public void setAutoPlay(boolean autoPlay) {
            mAutoPlay = autoPlay;
        }

        /** 0 plays a course section. */
        public void setPlayType(int playType) {
            mPlayType = playType;
        }

        public int getScreenMode() {
            return mScreenMode;
        }

        public void setScreenMode(int screenMode) {
            mScreenMode = screenMode;
        }

        public String getUrl() {
            return mUrl;
        }

        public int getState() {
            return mState;
        }

        public boolean isPrepared() {
            return mPrepared;
        }

        /** Prepares url and plays it into surface (null for audio). */
        public void play(String url, Surface surface) {
            // Releases any earlier player and drops to state 1, so each url gets a fresh
            // MediaPlayer and no listener from the old one fires.
            stop();
            mUrl = url == null ? "" : url;
            mPlayer = new MediaPlayer();
            try {
                mPlayer.setSurface(surface);
                mPlayer.setDataSource(mUrl);
                mPlayer.setOnPreparedListener(mp -> {
                    mPrepared = true;
                    if (mAutoPlay) {
                        start();
                    } else {
                        // Without autoplay a ready player is shown as paused (4), not stopped, so
                        // the page offers play.
                        setState(4);
                    }
                    if (mCallback != null) {
                        mCallback.onPrepared();
                    }
                });
                mPlayer.setOnCompletionListener(mp -> {
                    if (mCallback != null) {
                        mCallback.onCompletion();
                    }
                    // The callback hears of the end first; a playing player then shows as paused,
                    // keeping its prepared state for a replay.
                    if (mState == 3) {
                        setState(4);
                    }
                });
                mPlayer.setOnErrorListener((mp, what, extra) -> {
                    if (mCallback != null) {
                        mCallback.onError();
                    }
                    stop();
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                });
                mPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferPercent = percent);
                mPlayer.setOnInfoListener((mp, what, extra) -> {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCallback != null) {
                        mCallback.onBufferingStart();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCallback != null) {
                        mCallback.onBufferingEnd();
                    }
                    return false;
                });
                // State 2 is posted before prepareAsync, so the page shows preparing until the
                // prepared listener moves it to 3 or 4.
                setState(2);
                mPlayer.prepareAsync();
            } catch (Exception e) {
                // A failing setDataSource or setSurface ends here: the half-made player is
                // released and the state is 1 again.
                stop();
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        }

        public void start() {
            if (mPlayer != null && mPrepared) {
                mPlayer.start();
                setState(3);
            }
        }

        public void pause() {
            if (mPlayer != null && mPrepared) {
                mPlayer.pause();
                setState(4);
            }
        }

        public void stop() {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            // Clearing these means getDuration, getCurrentPosition and getBufferPercent read 0
            // until the next play prepares.
            mPrepared = false;
            mBufferPercent = 0;
            setState(1);
        }

        public void seekTo(int position) {
            if (mPlayer != null && mPrepared) {
                mPlayer.seekTo(position);
            }
        }

        public void setSurface(Surface surface) {
            if (mPlayer != null) {
                mPlayer.setSurface(surface);
            }
        }

        public int getDuration() {
            return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
        }

        public int getCurrentPosition() {
            return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
        }

        public int getBufferPercent() {
            return mBufferPercent;
        }

        public int getVideoWidth() {
            return mPlayer != null ? mPlayer.getVideoWidth() : 0;
        }

        public int getVideoHeight() {
            return mPlayer != null ? mPlayer.getVideoHeight() : 0;
        }

        private void setState(int state) {
            // Posts only on a real change; for example, stop on an already stopped holder posts
            // nothing. The event carries no state, so receivers read getState.
            if (mState != state) {
                mState = state;
                EventBus.getDefault().post(new PlayerStateEvent(0));
            }
        }
    }
}
