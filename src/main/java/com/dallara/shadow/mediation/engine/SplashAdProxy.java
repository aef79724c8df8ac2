/*
 * Wraps a SplashLoader created for the slot and passes each load call straight through to it.
 */
package com.dallara.shadow.mediation.engine;

import android.app.Activity;
import android.view.ViewGroup;

import com.dallara.shadow.mediation.AdLoader;
import com.dallara.shadow.mediation.listener.AdShowCallback;
import com.dallara.shadow.mediation.model.AdRequest;

/**
 * 开屏广告代理器
 */
public class SplashAdProxy implements AdLoader {
    public AdLoader delegate;

    public SplashAdProxy(String slotId) {
        // The loader reads its slot config here, when the proxy is built, not at load time.
        delegate = new SplashLoader(slotId);
    }

    @Override
    public void load(Activity activity, ViewGroup container, AdRequest param, AdShowCallback listener) {
        delegate.load(activity, container, param, listener);
    }
}
