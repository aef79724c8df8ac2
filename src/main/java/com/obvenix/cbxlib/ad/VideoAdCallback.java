package com.obvenix.cbxlib.ad;

/**
 * What the in-house reward video tells: loaded (its video is cached), failed, playing (state 0),
 * a play error, the end, the page closed and a click.
 */
public interface VideoAdCallback {
    void onAdLoad();

    void onAdError(String msg);

    void onVideoStateChange(int state, int position);

    void onVideoPlayError(String msg);

    void onVideoPlayEnd();

    void onPageClose();

    void onAdClick();
}
