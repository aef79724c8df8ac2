// Stand-in for the Toutiao (Pangle) ad SDK: what an ad request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String mCodeId;
    private boolean mSupportDeepLink;
    private int mAdCount = 1;
    private float mExpressWidth;
    private float mExpressHeight;
    private int mImageWidth;
    private int mImageHeight;

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            mSlot.mSupportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            mSlot.mAdCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            mSlot.mExpressWidth = widthDp;
            mSlot.mExpressHeight = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mSlot.mImageWidth = width;
            mSlot.mImageHeight = height;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
