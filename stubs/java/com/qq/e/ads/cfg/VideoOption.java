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

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
