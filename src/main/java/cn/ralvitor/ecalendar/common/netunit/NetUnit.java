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
    public abstract static class DataListener {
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

        public void onFinish() {
            onComplete();
        }

        public void onComplete() {
        }
    }
}
