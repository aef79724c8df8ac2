// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs;

import android.content.Context;

import com.dallara.fs.ad.AdTaskDispatcher;

public class AdSdk {
    private static AdSdk sInstance;
    private final AdTaskListener mDispatcher = new AdTaskDispatcher();
    private SdkConfig mConfig;

    public static synchronized AdSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdSdk();
        }
        return sInstance;
    }

    public void init(SdkConfig config) {
        mConfig = config;
    }

    /** Loads feed and splash ads. */
    public AdTaskListener getAdManager() {
        return mDispatcher;
    }

    /** Loads full-screen and splash ads. */
    public AdTaskListener getLoader() {
        return mDispatcher;
    }
}
