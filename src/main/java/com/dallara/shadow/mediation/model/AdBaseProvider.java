/*
 * Abstract base that joins the NativeAdRenderer superclass, built from AdData, with AdProvider.
 */
package com.dallara.shadow.mediation.model;

public abstract class AdBaseProvider extends NativeAdRenderer implements AdProvider {
    public AdBaseProvider(com.dallara.shadow.mediation.listener.AdData adData) {
        super(adData);
    }
}
