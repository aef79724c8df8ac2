package com.dallara.shadow.mediation.listener;

/**
 * 一条广告的素材与跟踪信息，由各平台适配器填写
 */
public interface AdData {

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    String getCreativeId();

    String getSource();

    int getType();

    String getPackageName();

    String getLandingUrl();

    String getClickUrl();

    String getImpressionUrl();

    String getDeepLink();

    /**
     * The materials as a JSON array of urls.
     */
    String getItemsJson();

}
