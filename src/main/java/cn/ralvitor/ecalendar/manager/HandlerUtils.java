package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that passes its messages to a callback it holds weakly, so a pending
 * message does not keep a closed page alive.
 */
public class HandlerUtils {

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
