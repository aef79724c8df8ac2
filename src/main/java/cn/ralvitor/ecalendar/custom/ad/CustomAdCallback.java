package cn.ralvitor.ecalendar.custom.ad;

import java.util.List;

/**
 * Callbacks of the in-house ad SDK stand-in (CustomAdSdk). The splash listens with onAdLoaded and
 * the feed loader with onAdsLoaded, so both have empty default bodies.
 */
public interface CustomAdCallback {
    default void onAdLoaded(List<CustomAdData> list) {
    }

    default void onAdsLoaded(List<CustomAdData> adList) {
    }

    void onNoAd();

    void onLoadFailed();
}
