// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs.task;

import com.dallara.fs.AdConfig2;
import com.dallara.fs.AdTaskListener;

public class SplashTask {
    private final AdTaskListener.SplashCallback mCallback;

    public SplashTask(AdConfig2 config, AdTaskListener.SplashCallback callback) {
        mCallback = callback;
    }

    public void start() {
        AdServer.noAd(mCallback::onError);
    }
}
