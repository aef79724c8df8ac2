// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs.download.service;

import android.app.IntentService;
import android.content.Intent;

/** Continues, installs or deletes a download as the notification asks; no download runs here. */
public class AppDownloadHandlerService extends IntentService {

    public AppDownloadHandlerService() {
        super("AppDownloadHandlerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
