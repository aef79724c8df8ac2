package com.dallara.shadow.mediation.listener;

/**
 * Playback state callbacks; each method reports one state change.
 */
public interface PlaybackListener {

    /**
     * on playback start.
     */
    void onStart();

    /**
     * on playback pause.
     */
    void onPause();

    /**
     * on playback finish.
     */
    void onFinish();

    /**
     * on playback seek changed.
     */
    void onSeek(int seek);

    /**
     * on playback progress updated.
     */
    void onProgress(int progress);

}
