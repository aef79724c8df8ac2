/*
 * Logs each video playback callback of a com.qq.e native ad under the ContentValues TAG and
 * changes no state.
 */
package com.dallara.nativead;

import static android.content.ContentValues.TAG;

import android.util.Log;

import com.sylavex.cooperativestorelib.widget.HHBigAdMeterialView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

/**
 * 描述:广点通视频播放监听，只打印日志
 */

public class VideoLogListener implements NativeADMediaListener {
    /**
     * The view argument is neither stored nor read, so creating this listener has no side effects.
     */
    public VideoLogListener(HHBigAdMeterialView view) {

    }

    @Override
    public void onVideoInit() {
        Log.d(TAG, "onVideoInit: ");
    }

    @Override
    public void onVideoLoading() {
        Log.d(TAG, "onVideoLoading: ");
    }

    @Override
    public void onVideoReady() {
        Log.d(TAG, "onVideoReady");
    }

    @Override
    public void onVideoLoaded(int videoDuration) {
        // videoDuration is not logged or kept; only the event name reaches the log.
        Log.d(TAG, "onVideoLoaded: ");
    }

    @Override
    public void onVideoStart() {
        Log.d(TAG, "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        Log.d(TAG, "onVideoPause: ");
    }

    @Override
    public void onVideoResume() {
        Log.d(TAG, "onVideoResume: ");
    }

    @Override
    public void onVideoCompleted() {
        Log.d(TAG, "onVideoCompleted: ");
    }

    @Override
    public void onVideoStop() {
        Log.d(TAG, "onVideoStop");
    }

    @Override
    public void onVideoClicked() {
        Log.d(TAG, "onVideoClicked");
    }

    @Override
    public void onVideoError(AdError adError) {
        // The AdError is not inspected, so its code and message are not logged for video failures.
        Log.d(TAG, "onVideoError: ");
    }
}
