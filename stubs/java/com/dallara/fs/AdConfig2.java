// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs;

/** One ad request. */
public class AdConfig2 {
    public String codeId;
    public String slotId;
    public String appId;
    public String userId;
    public String channel;
    public String subChannel;
    public String category;
    public String extra;
    public String sceneId;
    public String tag;
    public int adType;
    public int adCount;
    public int imageWidth;
    public int imageHeight;
    public int adWidth;
    public int adHeight;
    public int orientation;

    public int getAdType() {
        return adType;
    }

    /** Reward videos are played once they are shown, not fetched ahead. */
    public boolean isPreloadVideo() {
        return false;
    }

    public static class Builder {
        private final AdConfig2 mConfig = new AdConfig2();

        public Builder setCodeId(String codeId) { mConfig.codeId = codeId; return this; }
        public Builder setSlotId(String slotId) { mConfig.slotId = slotId; return this; }
        public Builder setAppId(String appId) { mConfig.appId = appId; return this; }
        public Builder setUserId(String userId) { mConfig.userId = userId; return this; }
        public Builder setChannel(String channel) { mConfig.channel = channel; return this; }
        public Builder setSubChannel(String subChannel) { mConfig.subChannel = subChannel; return this; }
        public Builder setCategory(String category) { mConfig.category = category; return this; }
        public Builder setExtra(String extra) { mConfig.extra = extra; return this; }
        public Builder setSceneId(String sceneId) { mConfig.sceneId = sceneId; return this; }
        public Builder setTag(String tag) { mConfig.tag = tag; return this; }
        public Builder setAdType(int adType) { mConfig.adType = adType; return this; }
        public Builder setAdCount(int adCount) { mConfig.adCount = adCount; return this; }
        public Builder setImageWidth(int width) { mConfig.imageWidth = width; return this; }
        public Builder setImageHeight(int height) { mConfig.imageHeight = height; return this; }
        public Builder setAdWidth(int width) { mConfig.adWidth = width; return this; }
        public Builder setAdHeight(int height) { mConfig.adHeight = height; return this; }
        public Builder setOrientation(int orientation) { mConfig.orientation = orientation; return this; }

        public AdConfig2 build() {
            return mConfig;
        }
    }
}
