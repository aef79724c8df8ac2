/*
 * Runs on the main handler after the SDK returns a splash ad, converting it with
 * DouYinSplashLoader.buildAdList and passing a one-item list, or null when the provider is null,
 * to onSuccess.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.fs.AdMetaProvider;

import java.util.List;

public class SplashSuccessTask implements Runnable {

    public final SplashLoadCallback loadCallback;
    public final AdMetaProvider metaProvider;

    public SplashSuccessTask(SplashLoadCallback loadCallback, AdMetaProvider metaProvider) {

        this.loadCallback = loadCallback;
        this.metaProvider = metaProvider;
    }

    @Override
    public void run() {
        List list = DouYinSplashLoader.buildAdList(loadCallback.loader, loadCallback.info, metaProvider);
        loadCallback.callback.onSuccess(list);
    }
}
