/*
 * Receives the SDK's splash-load reply and moves it to the main handler, posting a SplashErrorTask
 * for an error or a SplashSuccessTask for a loaded ad. The caller's ResultCallback is therefore
 * called from the main handler rather than from the SDK's reply thread. The tasks read loader,
 * callback and info back from this object.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.fs.AdMetaProvider;
import com.dallara.fs.AdTaskListener;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.listener.ResultCallback;
import com.dallara.shadow.mediation.model.AdInfo;

public class SplashLoadCallback implements AdTaskListener.ClickTaskCallback {

    public final DouYinSplashLoader loader;
    public final ResultCallback callback;
    public final AdInfo info;

    public SplashLoadCallback(DouYinSplashLoader loader, ResultCallback callback, AdInfo info) {
        this.loader = loader;
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void onError(int errorCode, String message) {
        SdkContext.getInstance().getMainHandler().post(new SplashErrorTask(this, errorCode, message));
    }

    @Override
    public void onAdLoaded(AdMetaProvider ads) {
        SdkContext.getInstance().getMainHandler().post(new SplashSuccessTask(this, ads));
    }
}
