/*
 * An ad that is shown on a given Activity with a listener, and returns a boolean.
 */
package com.dallara.shadow.mediation.model;

import android.app.Activity;

public interface InterstitialAd extends com.dallara.shadow.mediation.listener.AdBase {
    boolean show(Activity activity, com.dallara.shadow.mediation.listener.AdListener adListener);
}
