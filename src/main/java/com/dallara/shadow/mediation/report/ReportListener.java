/*
 * Turns one ad's video playback events into ReportManager reports named sdk_video_start,
 * sdk_video_pause and sdk_video_finish; seek and progress events send nothing.
 */
package com.dallara.shadow.mediation.report;

import com.dallara.shadow.mediation.listener.CrazyClickListener;
import com.dallara.shadow.mediation.listener.PlaybackListener;
import com.dallara.shadow.mediation.model.AdItem2;

/**
 * 广告展示、点击的上报监听
 */
public class ReportListener implements PlaybackListener, CrazyClickListener {

    /**
     * Its layout info, title and landing url go into every report.
     */
    public final AdItem2 ad;

    public ReportListener(AdItem2 ad) {
        this.ad = ad;
    }

    @Override
    public void onStart() {
        ReportManager.reportVideo(ad, "start");
    }

    @Override
    public void onPause() {
        ReportManager.reportVideo(ad, "pause");
    }

    @Override
    public void onFinish() {
        ReportManager.reportVideo(ad, "finish");
    }

    @Override
    public void onSeek(int seek) {
    }

    @Override
    public void onProgress(int progress) {
    }

}
