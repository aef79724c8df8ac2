package com.dallara.shadow.mediation.api;

import com.dallara.shadow.mediation.listener.DownloadState;

/**
 * 信息条显示的下载状态：-1 非下载广告，1 可下载；progress 为进度
 */
public class AdInfoBarState implements DownloadState {

    public int state;
    public int progress;

    public AdInfoBarState(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getProgress() {
        return progress;
    }

}
