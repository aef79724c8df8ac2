/*
 * Bridges com.qq.e reward video callbacks to the app's AdListener. A successful load shows the ad
 * at once, show and click events are forwarded, and the reward is recorded so the close event can
 * report whether it was earned. rewardVideoAD and callback must be set before loadAD, as
 * loadGdtRewardVideo does.
 */
package com.dallara.reward;

import com.dallara.shadow.mediation.listener.AdListener;
import com.dallara.shadow.mediation.model.AdLoadException;
import com.dallara.shadow.mediation.model.AdStatus;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通激励视频回调
 */
public class RewardVideoListener implements RewardVideoADListener {

    // 加载成功后调用 RewardVideoAD.showAD() 展示激励视频广告
    public RewardVideoAD rewardVideoAD;
    public AdListener callback;
    public boolean rewarded;

    @Override
    public void onADLoad() {// 拉取广点通的激励视频成功
        if (rewardVideoAD != null) {
            // If rewardVideoAD were still null when loading finished, the loaded ad would not be
            // shown.
            rewardVideoAD.showAD();
        }
    }

    @Override
    public void onVideoCached() { // 视频素材下载完成
    }

    @Override
    public void onADShow() {// 广告展示
        if (callback != null) {
            callback.onAdShow();
        }
    }

    @Override
    public void onADExpose() { // 广告曝光
    }

    @Override
    public void onReward() { // 广告奖励
        // Only sets the flag; the callback hears about the reward when the ad closes.
        rewarded = true;
    }

    @Override
    public void onADClick() { // 广告点击
        if (callback != null) {
            callback.onAdClick();
        }
    }

    @Override
    public void onVideoComplete() { // 视频播放完毕

    }

    /**
     * 激励视频关闭时回调完成状态，已获得奖励时状态为1，否则为0
     */
    @Override
    public void onADClose() {
        if (callback != null) {
            // Closing after onReward gives status 1, closing before it gives 0, e.g. skipping the
            // video early reports 0.
            AdStatus adStatus = new AdStatus(rewarded ? 1 : 0);
            callback.onComplete(adStatus);
        }
    }

    @Override
    public void onError(AdError adError) {
        if (callback != null) {
            // A null AdError reaches the callback as a null exception.
            AdLoadException exception = null;
            if (adError != null) {
                exception = new AdLoadException(adError.getErrorCode(), adError.getErrorMsg());
            }
            callback.onError(exception);
        }
    }
}
