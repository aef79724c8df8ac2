// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs.downloader;

/** One app download: 1 waiting, 2 done, 3 starting, 4 running, 5 paused. */
public class DownloadInfo {
    public String url;
    public String title;
    public int status;
    public int progress;

    public String getUrl() { return url; }
    public String getTitle() { return title; }
    public int getStatus() { return status; }
    public int getProgress() { return progress; }
}
