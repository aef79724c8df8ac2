// Stand-in for the Kuaishou ad SDK: initialisation settings.
package com.kwad.sdk.api;

public class SdkConfig {
    private String mAppId;
    private boolean mShowNotification;

    public static class Builder {
        private final SdkConfig mConfig = new SdkConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder showNotification(boolean show) {
            mConfig.mShowNotification = show;
            return this;
        }

        public SdkConfig build() {
            return mConfig;
        }
    }
}
