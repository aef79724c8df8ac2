/*
 * Marker interface: an AdProvider is a NativeAd and adds no members.
 */
package com.dallara.shadow.mediation.model;

public interface AdProvider extends NativeAd {
}
