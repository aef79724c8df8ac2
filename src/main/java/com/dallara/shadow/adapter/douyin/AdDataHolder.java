/*
 * Holds one ad's text, image, link and interaction fields in plain public fields and exposes them
 * through the AdData getters and setters. Several getters read the same field: getSource returns
 * sourceName, getDeepLink returns deeplinkUrl, getClickUrl returns landingUrl and getType returns
 * interactionType, so setting one field changes both of its getters. sourceName and extra have
 * getters but no setter here, so they can only be filled by writing the public fields directly.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.shadow.mediation.listener.AdData;

public class AdDataHolder implements AdData {

    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String actionText;
    public String brand;
    public String videoUrl;

    /**
     * Read both by getLandingUrl and by getClickUrl.
     */
    public String landingUrl;
    /**
     * Read both by getDeeplinkUrl and by getDeepLink.
     */
    public String deeplinkUrl;

    /**
     * No range is enforced here; it stays 0 until setInteractionType is called, and getType
     * returns the same value.
     */
    public int interactionType;

    /**
     * No setter exists for this field, so assign it directly; getSource returns the same value.
     */
    public String sourceName;

    public String extra;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setInteractionType(int type) {
        interactionType = type;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getActionText() {
        return actionText;
    }

    @Override
    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    @Override
    public String getBrand() {
        return brand;
    }

    @Override
    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String getLandingUrl() {
        return landingUrl;
    }

    @Override
    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    @Override
    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    @Override
    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    @Override
    public int getInteractionType() {
        return interactionType;
    }

    @Override
    public String getSourceName() {
        return sourceName;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    /**
     * The materials as a JSON array.
     */
    public String itemsJson;

    @Override
    public String getItemsJson() {
        return itemsJson;
    }

    @Override
    public void setItemsJson(String itemsJson) {
        this.itemsJson = itemsJson;
    }

    @Override
    public String getSource() {
        return sourceName;
    }

    @Override
    public String getDeepLink() {
        return deeplinkUrl;
    }

    /**
     * A click opens the landing page.
     */
    @Override
    public String getClickUrl() {
        return landingUrl;
    }

    @Override
    public int getType() {
        return interactionType;
    }

    /**
     * No creative id, package name or impression URL is kept, so these three getters return null
     * to every caller.
     */
    @Override
    public String getCreativeId() {
        return null;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getImpressionUrl() {
        return null;
    }
}
