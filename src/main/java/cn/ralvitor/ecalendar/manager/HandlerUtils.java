package cn.ralvitor.ecalendar.manager;

/**
 * The pages' name for AdManager's weak main-thread handler: a Handler that passes its messages to a
 * callback it holds weakly, so a pending message does not keep a closed page alive.
 */
public class HandlerUtils {

    public interface HandlerCallback extends AdManager.HandlerCallback {
    }

    public static class WeakHandler extends AdManager.WeakHandler {
        public WeakHandler(HandlerCallback callback) {
            super(callback);
        }
    }
}
