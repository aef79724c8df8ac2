package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the message plumbing the ad and splash screens share: a main-thread handler that keeps
 * only a weak reference to its owner, so pending messages do not keep a closed screen alive.
 */
public class AdManager {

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
            if (callback != null) {
                callback.handlerMessage(msg);
            }
        }
    }
}
