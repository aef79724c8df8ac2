/*
 * Callbacks a native ad's video player reports, from setup and loading through playback, pause and
 * resume to its end, error, stop or click.
 */
package com.obvenix.cbxlib.ad;

/**
 * Events of a native ad's video.
 */
public interface ADUnifiedVideolistener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(String message);

    void onVideoStop();

    void onVideoClicked();
}
