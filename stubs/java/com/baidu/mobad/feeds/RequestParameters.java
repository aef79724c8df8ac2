// Stand-in for the Baidu ad SDK: extra parameters of an ad request.
package com.baidu.mobad.feeds;

public class RequestParameters {
    public static class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
