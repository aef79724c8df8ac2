package com.obvenix.cbxlib.ad;

/**
 * What a reward video tells its caller, whichever network serves it.
 */
public interface RewardAdInteractionListener {
    void onRewardVideoAdLoad();

    void onError(String msg);

    void onVideoPlayStart();

    void onVideoPlayError(String msg);

    void onVideoPlayEnd();

    void onPageDismiss();

    void onAdClicked();
}
