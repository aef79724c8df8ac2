/*
 * Runs on the main handler after the SDK returns video ads, converting them with
 * DouYinVideoLoader.buildAdList and passing the list, which may be null, to the ResultCallback's
 * onSuccess.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.fs.AdView2;

import java.util.List;

public class VideoSuccessTask implements Runnable {

    public final VideoLoadCallback loadCallback;
    public final List<AdView2> ads;

    public VideoSuccessTask(VideoLoadCallback loadCallback, List<AdView2> ads) {

        this.loadCallback = loadCallback;
        this.ads = ads;
    }

    @Override
    public void run() {
        List list = DouYinVideoLoader.buildAdList(loadCallback.loader, loadCallback.info, ads);
        loadCallback.callback.onSuccess(list);
    }
}
