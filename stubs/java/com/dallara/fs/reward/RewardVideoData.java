// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs.reward;

import com.dallara.fs.core.AdItem;

/** A reward video to play and whom to tell. */
public class RewardVideoData {
    public final AdItem adItem;
    public final VideoCallback callback;

    public RewardVideoData(AdItem adItem, VideoCallback callback) {
        this.adItem = adItem;
        this.callback = callback;
    }

    public interface VideoCallback {
        void onShow();

        void onClick();

        void onClose();

        void onReward();

        /** state 1: watched to the end. */
        void onComplete(int state);
    }
}
