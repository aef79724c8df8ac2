// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.dallara.fs.reward.RewardVideoData;

/** Plays a reward video full screen. */
public class XMRewardVideoActivity extends Activity {
    private static RewardVideoData sData;

    public static void setData(RewardVideoData data) {
        sData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RewardVideoData data = sData;
        if (data == null) {
            finish();
            return;
        }
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setVideoPath(data.adItem.getVideoUrl());
        video.setOnCompletionListener(mp -> {
            if (data.callback != null) {
                data.callback.onReward();
                data.callback.onComplete(1);
            }
            finish();
        });
        video.start();
        if (data.callback != null) {
            data.callback.onShow();
        }
    }
}
