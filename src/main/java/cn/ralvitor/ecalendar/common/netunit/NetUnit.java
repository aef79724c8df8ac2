package cn.ralvitor.ecalendar.common.netunit;

/**
 * Base of the classes that load one kind of data from the backend. The tag names their requests
 * (see NetRequest.cancel).
 */
public class NetUnit {
    protected String tag;

    /**
     * Listener of a loader. onFinish comes after onSuccess/onError/onFail and calls onComplete.
     */
    /**
     * Listener of a request: onStart, then onSuccess with the data or onFail with the desc text of
     * a refused request or the VolleyError of a failed one.
     */
    public interface RequestListener2 {
        void onStart(Object params);

        void onSuccess(Object result);

        void onFail(Object result);

        default void onTaskCancel() {
        }

        /** A refused request with the backend's desc and status. */
        default void onFailWithStatus(String desc, int status) {
            onFail(desc);
        }
    }

    /**
     * A RequestListener2 that also hears the end of the request.
     */
    public interface ResponseListener extends RequestListener2 {
    }

    public abstract static class DataListener implements ResponseListener {
        public void onStart(Object params) {
        }

        public void onSuccess(Object result) {
        }

        /** A network failure (VolleyError) or a failure message. */
        public void onFail(Object result) {
        }

        /** The backend answered with a status other than success. */
        public void onError(String message, int status) {
        }

        @Override
        public void onFailWithStatus(String desc, int status) {
            onError(desc, status);
        }

        public void onFinish() {
            onComplete();
        }

        public void onComplete() {
        }
    }
}
