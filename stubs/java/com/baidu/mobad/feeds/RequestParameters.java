// Stand-in for the Baidu ad SDK: extra parameters of an ad request.
package com.baidu.mobad.feeds;

public class RequestParameters {
    public static class Builder {
        /** How an app download is confirmed (1: always ask); the stand-in keeps no setting. */
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
