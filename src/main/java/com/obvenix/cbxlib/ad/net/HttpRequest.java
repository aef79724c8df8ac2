package com.obvenix.cbxlib.ad.net;

/**
 * Requests of the ad library.
 */
public class HttpRequest {
    /** The answer to a request, or its failure. */
    public interface HttpCallbacks {
        void onResult(Object data);

        void onError(Object data);
    }
}
