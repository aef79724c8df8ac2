/*
 * Frame layout holding a single full-size VideoView; setAdData stores the package name and the ad
 * data, then starts the ad's video.
 */
package com.dallara.shadow.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.dallara.fs.reward.RewardVideoData;

/**
 * 视频广告的播放视图：播放广告的视频，播完告诉广告
 */
public class DouYinAdvVideoPlayView extends FrameLayout {

    public final VideoView videoView;
    public String packageName;
    public RewardVideoData data;

    public DouYinAdvVideoPlayView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdData(String packageName, RewardVideoData data) {
        this.packageName = packageName;
        this.data = data;
        // Both data and data.adItem must be non-null, because the video URL is read from them at
        // once.
        videoView.setVideoPath(data.adItem.getVideoUrl());
        videoView.start();
    }

}
