/*
 * Wraps one SDK RewardCallback as an InterstitialAd for the mediation layer. Its ad data is built
 * by FeedItemMapper at construction. show plays the video through the callback and forwards show,
 * click and completion to the interaction listener and the inherited adListener. isValid follows
 * callback.isReady.
 */
package com.dallara.shadow.adapter.douyin;

import android.app.Activity;

import com.dallara.fs.RewardCallback;
import com.dallara.fs.interfaces.AdEvent;
import com.dallara.fs.reward.RewardVideoData;
import com.dallara.shadow.mediation.listener.AdInteractionListener;
import com.dallara.shadow.mediation.listener.PlaybackListener;
import com.dallara.shadow.mediation.model.ActivityAdWrapper;
import com.dallara.shadow.mediation.model.AdInfo;
import com.dallara.shadow.mediation.model.AdStatus;

public class WishAdapter extends ActivityAdWrapper {

    public RewardCallback callback;
    public AdEvent event;

    public WishAdapter(RewardCallback callback,AdInfo adInfo) {
        super(FeedItemMapper.mapFeedItem(callback));
        this.callback = callback;
    }
    @Override
    public int getLayoutType() {
        return 5;
    }

    @Override
    public void show(final Activity activity) {
        RewardVideoData.VideoCallback videoCallback = new RewardVideoData.VideoCallback() {

            // Set by onReward and read at completion; it lives on this VideoCallback instance, so
            // each show call starts again from false.
            public boolean rewarded = false;

            @Override
            public void onShow() {
                AdInteractionListener interactionListener = getListener();
                if (interactionListener != null) {
                    interactionListener.onShow();
                }
                adListener.onAdShow();
            }

            @Override
            public void onClick() {
                AdInteractionListener interactionListener = getListener();
                if (interactionListener != null) {
                    interactionListener.onClick();
                }
                adListener.onAdClick();
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onReward() {
                rewarded = true;
            }

            @Override
            public void onComplete(int state) {
                AdInteractionListener interactionListener = getListener();
                if (interactionListener != null) {
                    // Completion, not onClose, is what reports dismissal to the interaction
                    // listener.
                    interactionListener.onDismiss();
                }
                // Status is 2 when a reward was seen or the SDK reports state 1, otherwise 1. For
                // example, onComplete(0) after onReward gives 2, while onComplete(0) without it
                // gives 1.
                AdStatus adStatus = new AdStatus(rewarded || state == 1
                        ? 2 : 1);
                adListener.onComplete(adStatus);
            }
        };
        callback.showVideo(activity, videoCallback);
    }

    @Override
    public boolean isValid() {
        return callback.isReady();
    }

    @Override
    public void addPlaybackListener(PlaybackListener listener) {
        super.addPlaybackListener(listener);
        attachAd();
    }

    /**
     * Attaches the AdEvent bridge only on the first call; later addPlaybackListener calls keep the
     * existing event.
     */
    private void attachAd() {
        if (event != null) {
            return;
        }
        event = AdEventDispatcher.createListener(WishAdapter.this);
        callback.handleEvent(event);
    }
}
