/*
 * Marker interface for reward ads; it adds nothing to AdBase.
 */
package com.dallara.shadow.mediation.model;

public interface RewardAd extends com.dallara.shadow.mediation.listener.AdBase {
}
