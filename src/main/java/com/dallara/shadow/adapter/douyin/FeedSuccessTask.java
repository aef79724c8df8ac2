/*
 * Runs on the main handler after the SDK returns feed ads, converting them with
 * DouYinFeedLoader.buildAdList and passing the list, which may be null, to the ResultCallback's
 * onSuccess.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.fs.AdView2;

import java.util.List;

public class FeedSuccessTask implements Runnable {

    public final FeedLoadCallback loadCallback;
    public final List<AdView2> ads;

    public FeedSuccessTask(FeedLoadCallback loadCallback, List<AdView2> ads) {

        this.loadCallback = loadCallback;
        this.ads = ads;
    }

    @Override
    public void run() {
        List list = DouYinFeedLoader.buildAdList(loadCallback.loader, loadCallback.info, ads);
        loadCallback.callback.onSuccess(list);
    }
}
