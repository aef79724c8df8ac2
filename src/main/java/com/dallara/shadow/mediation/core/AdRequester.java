/*
 * Declares the mediation entry points: creating a com.dallara.shadow.mediation.AdLoader for an ad
 * id, requesting ads with a force flag, a request and a typed callback (preload reports through an
 * InterstitialAd callback, loadAd through a NativeAd callback), and registering AdSlot2 slots and
 * Loaders under integer types.
 */
package com.dallara.shadow.mediation.core;

import com.dallara.shadow.mediation.listener.AdBase;
import com.dallara.shadow.mediation.listener.AdSlot2;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.mediation.listener.Loader;
import com.dallara.shadow.mediation.model.AdRequest;
import com.dallara.shadow.mediation.model.InterstitialAd;
import com.dallara.shadow.mediation.model.NativeAd;

public interface AdRequester {
    com.dallara.shadow.mediation.AdLoader createAdProvider(String adId);

    void preload(String adId, boolean forceLoad, AdRequest adRequest, LoadCallback<InterstitialAd> loadCallback);

    void loadAd(String adId, boolean forceLoad, AdRequest adRequest, LoadCallback<NativeAd> loadCallback);

    void registerListener(int type, AdSlot2 slot);

    void registerLoader(int type, Loader<? extends AdBase> loader);
}
