/*
 * Delivers each message to the Callback's handleMessage on the given looper's thread.
 */
package com.dallara.shadow.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that hands its messages to a callback.
 */
public class CallbackHandler extends Handler {

    public final Callback callback;

    public CallbackHandler(Looper looper, Callback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // With a null callback, messages are dropped silently.
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    public interface Callback {

        void handleMessage(Message msg);

    }

}
