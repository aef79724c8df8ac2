// Stand-in for the Kuaishou ad SDK: how an ad's video plays.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    private final boolean mSoundEnable;

    private KsAdVideoPlayConfig(boolean soundEnable) {
        mSoundEnable = soundEnable;
    }

    public static class Builder {
        private boolean mSoundEnable;

        public Builder videoSoundEnable(boolean enable) {
            mSoundEnable = enable;
            return this;
        }

        /** Whether the video starts by itself on mobile data; the stand-in plays nothing. */
        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(mSoundEnable);
        }
    }
}
