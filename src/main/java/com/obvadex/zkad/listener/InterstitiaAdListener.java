package com.obvadex.zkad.listener;

/**
 * What a shown interstitial dialog tells; the same events as a banner's.
 */
public interface InterstitiaAdListener extends BannerAdListener {
}
