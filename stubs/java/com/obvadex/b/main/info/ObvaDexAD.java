// Stand-in for the ObvaDex ad SDK: what an ad request asks for.
package com.obvadex.b.main.info;

import android.view.ViewGroup;

public class ObvaDexAD {
    private String mPositionId;
    private ViewGroup mView;

    public static class Builder {
        private final ObvaDexAD mAd = new ObvaDexAD();

        public Builder setPositionid(String positionId) {
            mAd.mPositionId = positionId;
            return this;
        }

        public Builder setView(ViewGroup view) {
            mAd.mView = view;
            return this;
        }

        public ObvaDexAD build() {
            return mAd;
        }
    }
}
