/*
 * Runs on the main handler after a video load fails, wrapping the SDK error code and message in an
 * AdException and passing it to the caller's ResultCallback through onError3.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.shadow.mediation.model.AdException;

public class VideoErrorTask implements Runnable {

    public final VideoLoadCallback loadCallback;
    public final int errorCode;
    public final String message;

    public VideoErrorTask(VideoLoadCallback loadCallback, int errorCode, String message) {
        this.loadCallback = loadCallback;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {
        AdException exception = new AdException(errorCode, message);
        loadCallback.callback.onError3(exception);
    }
}
