/*
 * Accessors for one ad's text, image, video, link and tracking fields. Title, description, icon,
 * image, action text, brand, video, landing, deeplink, interaction type and the items JSON can be
 * read and written; the source, creative, package, click, impression and deep link fields are only
 * read.
 */
package com.dallara.shadow.mediation.listener;

/**
 * 一条广告的素材与跟踪信息，由各平台适配器填写
 */
public interface AdData {

    String getTitle();

    void setTitle(String title);

    String getDescription();

    void setDescription(String description);

    String getIconUrl();

    void setIconUrl(String iconUrl);

    String getImageUrl();

    void setImageUrl(String imageUrl);

    String getActionText();

    void setActionText(String actionText);

    String getBrand();

    void setBrand(String brand);

    String getVideoUrl();

    void setVideoUrl(String videoUrl);

    String getLandingUrl();

    void setLandingUrl(String landingUrl);

    String getDeeplinkUrl();

    void setDeeplinkUrl(String deeplinkUrl);

    int getInteractionType();

    void setInteractionType(int type);

    String getSourceName();

    String getExtra();

    String getCreativeId();

    String getSource();

    int getType();

    String getPackageName();

    String getClickUrl();

    String getImpressionUrl();

    String getDeepLink();

    /**
     * The materials as a JSON array of urls.
     */
    String getItemsJson();

    /**
     * Writes the same value that getItemsJson reads.
     */
    void setItemsJson(String itemsJson);

}
