/*
 * Process-wide facade for ad requests. init builds a MediationEntry from the config, wraps it in
 * an AdManager and stores it in a static field, which getInstance returns. Every AdRequester
 * method passes its arguments unchanged to the wrapped delegate. getInstance returns null until
 * init has run.
 */
package com.dallara.shadow.mediation;

import com.dallara.shadow.mediation.core.AdRequester;
import com.dallara.shadow.mediation.engine.MediationEntry;
import com.dallara.shadow.mediation.listener.AdBase;
import com.dallara.shadow.mediation.listener.AdSlot2;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.mediation.listener.Loader;
import com.dallara.shadow.mediation.model.AdRequest;
import com.dallara.shadow.mediation.model.InterstitialAd;
import com.dallara.shadow.mediation.model.NativeAd;

/**
 * 广告管理
 */
public class AdManager implements AdRequester {

    /**
     * Set only by init, so reads before init see null.
     */
    public static AdRequester instance;
    public final AdRequester delegate;

    public AdManager(AdRequester mine) {
        this.delegate = mine;
    }

    public static AdRequester getInstance() {
        return instance;
    }

    /**
     * Each call builds a new engine from the config and overwrites instance. References that
     * callers already hold keep pointing at the earlier object.
     */
    public static void init(MediationConfig config) {
        instance = new AdManager(new MediationEntry(config));
    }

    @Override
    public AdLoader createAdProvider(String sdkType) {
        return delegate.createAdProvider(sdkType);
    }

    @Override
    public void registerLoader(int format, Loader<? extends AdBase> factory) {
        delegate.registerLoader(format, factory);
    }

    @Override
    public void registerListener(int format, AdSlot2 listener) {
        delegate.registerListener(format, listener);
    }

    @Override
    public void loadAd(String codeId, boolean latency, AdRequest request, LoadCallback<NativeAd> callback) {
        delegate.loadAd(codeId, latency, request, callback);
    }

    @Override
    public void preload(String codeId, boolean latency, AdRequest request, LoadCallback<InterstitialAd> callback) {
        delegate.preload(codeId, latency, request, callback);
    }

}
