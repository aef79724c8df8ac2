package com.obvadex.zkad.listener;

/**
 * What a shown banner tells: shown, exposed (1.5 s later), clicked and closed.
 */
public interface BannerAdListener {
    void onAdShow();

    void onAdExposed();

    void onAdClicked();

    void onAdClosed();
}
