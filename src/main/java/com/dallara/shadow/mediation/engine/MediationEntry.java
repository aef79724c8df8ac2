/*
 * Wires a MediationConfig into the SDK's global state, then forwards every AdRequester call to the
 * shared MediationManager. The constructor works in a fixed order: it fills in a default Tracker,
 * creates SdkContext, and only then initializes the manager, whose constructor reads SdkContext.
 * Both loading methods pass useCache as true and select a cache by placement id.
 */
package com.dallara.shadow.mediation.engine;

import android.app.Application;

import com.dallara.common.Tracker;
import com.dallara.shadow.api.AdInfo;
import com.dallara.shadow.api.AdRequestConfig;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.AdLoader;
import com.dallara.shadow.mediation.MediationConfig;
import com.dallara.shadow.mediation.core.AdRequester;
import com.dallara.shadow.mediation.listener.AdBase;
import com.dallara.shadow.mediation.listener.AdSlot2;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.mediation.listener.Loader;
import com.dallara.shadow.mediation.model.AdRequest;
import com.dallara.shadow.mediation.model.InterstitialAd;
import com.dallara.shadow.mediation.model.NativeAd;

public class MediationEntry implements AdRequester {
    public MediationManager manager;

    /**
     * Order matters. SdkContext.init must come before MediationManager.init, because the manager
     * constructor reads SdkContext.
     */
    public MediationEntry(MediationConfig context) {
        Application application = context.getApplication();
        AdInfo repo = context.getRepository();
        AdRequestConfig config = context.getStrategy();
        Tracker tracker = context.getTracker();

        // A config without a Tracker falls back to DefaultUrlProvider, so SdkContext always
        // receives a non-null tracker.
        if (tracker == null) {
            tracker = new DefaultUrlProvider();
        }

        SdkContext.create(application, repo, config, tracker,
                context.isEnabled(),
                context.getRequestFactory(),
                context.getReporter());
        // 初始化上下文管理
        MediationManager.init(context);
        // MediationManager.init ignores repeat calls, so a second MediationEntry shares the first
        // manager and its own config is not applied to that manager.
        manager = MediationManager.getInstance();
    }

    @Override
    public AdLoader createAdProvider(String placementId) {
        return manager.createSplashAd(placementId);
    }

    @Override
    public void registerLoader(int adId, Loader<? extends AdBase> loader) {
        manager.registerLoader(adId, loader);
    }

    @Override
    public void registerListener(int adId, AdSlot2 slot) {
        manager.registerListener(adId, slot);
    }

    @Override
    public void loadAd(String placementId, boolean executeNow, AdRequest param,
                                 LoadCallback<NativeAd> callback) {
        // Routed through the manager's bannerCache with orientation 1, matching the NativeAd
        // callback type.
        manager.loadInterstitial(placementId, executeNow, true, param, callback);
    }

    @Override
    public void preload(String placementId, boolean executeNow, AdRequest param,
                               LoadCallback<InterstitialAd> callback) {
        // Routed through fullScreenCache with orientation 2 instead.
        manager.loadFullScreen(placementId, executeNow, true, param, callback);
    }
}
