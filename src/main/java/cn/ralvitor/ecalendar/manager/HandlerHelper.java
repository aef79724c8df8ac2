/*
 * Runs messages on the main looper and hands each one to a callback held only weakly, so a queued
 * message does not keep the page alive.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that passes its messages to a page without keeping the page alive.
 */
public class HandlerHelper {

    public interface HandlerCallback {
        void handlerMessage(Message msg);
    }

    public static class WeakHandler extends Handler {
        private final WeakReference<HandlerCallback> mCallback;

        public WeakHandler(HandlerCallback callback) {
            super(Looper.getMainLooper());
            mCallback = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            HandlerCallback callback = mCallback.get();
            // Once the callback has been collected, messages are dropped silently. The caller must
            // keep its own strong reference for as long as it wants them.
            if (callback != null) {
                callback.handlerMessage(msg);
            }
        }
    }
}
