// Stand-in for the OPPO ad SDK: splash request settings.
package com.oppo.mobad.api.params;

public class SplashAdParams {
    private long mFetchTimeout;
    private boolean mShowPreLoadPage;

    public static class Builder {
        private final SplashAdParams mParams = new SplashAdParams();

        public Builder setFetchTimeout(long timeout) {
            mParams.mFetchTimeout = timeout;
            return this;
        }

        public Builder setShowPreLoadPage(boolean show) {
            mParams.mShowPreLoadPage = show;
            return this;
        }

        public SplashAdParams build() {
            return mParams;
        }
    }
}
