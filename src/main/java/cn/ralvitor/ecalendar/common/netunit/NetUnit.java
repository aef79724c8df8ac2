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

        /** A refused request, with the backend's desc and status (see onError). */
        public void onFailWithStatus(String desc, int status) {
            onError(desc, status);
        }

        public void onFinish() {
            onComplete();
        }

        public void onComplete() {
        }
    }

    /**
     * Listener of a request that can be cancelled before it answers.
     */
    public abstract static class RequestListener2 extends DataListener {
        public void onTaskCancel() {
        }
    }

    /**
     * Listener of an article or detail loader: empty data, a cached copy, a missing login and a
     * failed further page have their own calls.
     */
    public abstract static class ArticleRequestCallback extends DataListener {
        public void onStart() {
        }

        public void onLoading(Object result) {
        }

        public void onEmpty(Object result) {
        }

        public void onError(Object result) {
        }

        public void onCacheResult(Object result) {
        }

        public void onLoadMoreFail(Object result) {
        }

        public void onNotLoggedIn() {
        }

        public void onCancel() {
        }

        public void onCancel(Object result) {
        }
    }

    /**
     * Listener of a paged list: the first page comes to onSuccess / onEmpty / onFail, further
     * pages to onLoadMoreSuccess / onLoadMoreEmpty / onLoadMoreFail. A failure carries the
     * backend's answer or the network error.
     */
    public abstract static class CommentRequestCallback extends ArticleRequestCallback {
        public void onLoadMoreSuccess(Object result) {
        }

        public void onLoadMoreEmpty(Object result) {
        }

        public void onFirstPageSuccess(Object result) {
            onSuccess(result);
        }

        public void onFirstPageEmpty(Object result) {
            onEmpty(result);
        }

        public void onFirstPageFail(Object result) {
            onFail(result);
        }

        public void onMoreSuccess(Object result) {
            onLoadMoreSuccess(result);
        }

        public void onMoreEmpty(Object result) {
            onLoadMoreEmpty(result);
        }

        public void onMoreFail(Object result) {
            onLoadMoreFail(result);
        }

        public void onFirstPageLoaded(Object result) {
            onFirstPageSuccess(result);
        }

        public void onMorePageLoaded(Object result) {
            onMoreSuccess(result);
        }

        public void onMorePageEmpty(Object result) {
            onMoreEmpty(result);
        }

        public void onFirstPageFailed(Object result) {
            onFirstPageFail(result);
        }

        public void onFirstPageError(Object result) {
            onFirstPageFail(result);
        }

        public void onNightModeFirstPageFailed(Object result) {
            onFirstPageFail(result);
        }

        public void onNightModeFirstPageError(Object result) {
            onFirstPageFail(result);
        }

        public void onMorePageFailed(Object result) {
            onMoreFail(result);
        }

        public void onMorePageError(Object result) {
            onMoreFail(result);
        }
    }
}
