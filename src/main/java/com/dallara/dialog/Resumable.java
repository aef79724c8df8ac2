/*
 * Marker interface with no methods; AdDialog implements it and declares resumeAd itself.
 */
package com.dallara.dialog;

public interface Resumable {
}
