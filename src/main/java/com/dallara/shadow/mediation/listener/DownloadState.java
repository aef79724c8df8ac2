package com.dallara.shadow.mediation.listener;

/**
 * 下载类广告的下载状态与进度
 */
public interface DownloadState {

    int getState();

    int getProgress();

}
