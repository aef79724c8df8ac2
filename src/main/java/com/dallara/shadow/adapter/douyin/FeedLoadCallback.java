/*
 * Receives the SDK's feed-load reply and moves it to the main handler, posting a FeedErrorTask for
 * an error or a FeedSuccessTask for loaded ads. The caller's ResultCallback is therefore called
 * from the main handler rather than from the thread the SDK replies on. The posted tasks read
 * loader, callback and info back from this object.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.fs.AdTaskListener;
import com.dallara.fs.AdView2;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.listener.ResultCallback;
import com.dallara.shadow.mediation.model.AdInfo;

import java.util.List;

public class FeedLoadCallback implements AdTaskListener.ShowTaskCallback {

    public final DouYinFeedLoader loader;
    public final ResultCallback callback;
    public final AdInfo info;

    public FeedLoadCallback(DouYinFeedLoader loader, ResultCallback callback, AdInfo info) {
        this.loader = loader;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void onError(int errorCode, String message) {
        SdkContext.getInstance().getMainHandler().post(new FeedErrorTask(this, errorCode, message));
    }

    @Override
    public void onAdsLoaded(List<AdView2> ads) {
        SdkContext.getInstance().getMainHandler().post(new FeedSuccessTask(this, ads));
    }
}
