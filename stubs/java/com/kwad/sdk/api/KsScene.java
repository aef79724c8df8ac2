// Stand-in for the Kuaishou ad SDK: the ad position of a request.
package com.kwad.sdk.api;

public class KsScene {
    private final long mPosId;

    private int mAdNum = 1;

    private KsScene(long posId) {
        mPosId = posId;
    }

    public void setAdNum(int adNum) {
        mAdNum = adNum;
    }

    public static class Builder {
        private final long mPosId;

        public Builder(long posId) {
            mPosId = posId;
        }

        public KsScene build() {
            return new KsScene(mPosId);
        }
    }
}
