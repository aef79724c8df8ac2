/*
 * Immutable pair of a download ad's status code and progress, fixed at construction; neither
 * value's range is checked.
 */
package com.dallara.shadow.mediation.listener;

/**
 * 下载类广告的状态与进度：-1 非下载广告，1 待下载，2 下载中，3 待安装，4 已安装，5、6 暂停或失败
 */
public class DownloadState {

    public final int status;
    public final int progress;

    public DownloadState(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

}
