// The in-house ad SDK (com.obvadex.zkad): what an ad request asks for.
package com.obvadex.b.main.info;

import android.view.ViewGroup;

/**
 * Settings for one ad request: the position id and the ViewGroup that the ad is shown in, set only
 * through Builder.
 */
public class ObvaDexAD {
    private String mPositionId;
    private ViewGroup mView;

    public String getPositionId() {
        return mPositionId;
    }

    public ViewGroup getView() {
        return mView;
    }

    public static class Builder {
        /**
         * build returns this same instance, so setters called after build still change the built
         * object.
         */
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
