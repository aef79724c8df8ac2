// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs.core;

import com.dallara.fs.AdClickInfo;
import com.dallara.fs.AdConfig2;
import com.dallara.fs.AdMaterial;
import com.dallara.fs.interfaces.AdEvent;

import java.util.ArrayList;
import java.util.List;

/** One ad as the SDK's server answers it. */
public class AdItem implements AdContent {
    public String title;
    public String description;
    public String buttonText;
    public String actionText;
    public String source;
    public String iconUrl;
    public String labelIconUrl;
    public String imageUrl;
    public String videoUrl;
    public String landingUrl;
    public String brand;
    public String appPackage;
    public int adType;
    public int interactionType;
    public int displaySeconds;
    public boolean video;
    public boolean downloadApp;
    public boolean fullScreen;
    public long expireTime;
    public List<AdMaterial> materials = new ArrayList<>();
    public AdConfig2 config;
    public AdEvent eventListener;
    public AdClickInfo clickInfo;
    public int viewWidth;
    public int viewHeight;

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getButtonText() { return buttonText; }
    public String getActionText() { return actionText; }
    public String getSource() { return source; }
    public String getIconUrl() { return iconUrl; }
    @Override
    public String getLabelIconUrl() { return labelIconUrl; }
    public String getImageUrl() { return imageUrl; }
    public String getVideoUrl() { return videoUrl; }
    public String getLandingUrl() { return landingUrl; }
    public boolean hasBrand() { return brand != null && brand.length() > 0; }
    public String getBrand() { return brand; }
    public String getAppPackage() { return appPackage; }
    public int getAdType() { return adType; }
    public int getInteractionType() { return interactionType; }
    public int getDisplaySeconds() { return displaySeconds; }
    public boolean isVideo() { return video; }
    public boolean isDownloadApp() { return downloadApp; }
    public boolean isFullScreen() { return fullScreen; }
    public boolean isExpired() { return expireTime > 0 && System.currentTimeMillis() > expireTime; }
    public List<AdMaterial> getImages() { return materials; }
    public List<AdMaterial> getMaterials() { return materials; }
    public void setConfig(AdConfig2 config) { this.config = config; }
    public void setEventListener(AdEvent listener) { this.eventListener = listener; }
    public AdClickInfo getClickInfo() { return clickInfo; }
    public void setClickInfo(AdClickInfo info) { this.clickInfo = info; }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /** The video is played from its url when shown. */
    public void preloadVideo() {
    }

    /** A click on the ad; muted clicks come from the extra views. */
    public void onClicked(boolean muted) {
    }
}
