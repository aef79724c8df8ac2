// Stand-in for the GDT (Tencent) ad SDK: video playing options.
package com.qq.e.ads.cfg;

public class VideoOption {
    /** 0: autoplay on Wi-Fi only, 1: always, 2: never. */
    private final int mAutoPlayPolicy;

    private VideoOption(Builder builder) {
        mAutoPlayPolicy = builder.mAutoPlayPolicy;
    }

    public int getAutoPlayPolicy() {
        return mAutoPlayPolicy;
    }

    public static class Builder {
        private int mAutoPlayPolicy = 0;

        public Builder setAutoPlayPolicy(int policy) {
            mAutoPlayPolicy = policy;
            return this;
        }

        /**
         * Muted and the other boolean settings below are dropped here, whereas the GDT builder
         * keeps each one for the video.
         */
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
