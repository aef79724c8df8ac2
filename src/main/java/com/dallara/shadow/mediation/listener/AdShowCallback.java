package com.dallara.shadow.mediation.listener;

/**
 * 开屏广告的展示结果
 */
public interface AdShowCallback {

    void onAdPresent();

    void onAdClick();

    void onAdSkip();

    void onAdDismiss();

    /**
     * Every platform failed.
     */
    void onError();

    /**
     * No platform showed an ad in time.
     */
    void onTimeout();

}
