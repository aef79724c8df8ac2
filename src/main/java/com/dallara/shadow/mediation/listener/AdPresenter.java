/*
 * Shows the ad described by AdInfo inside a container, reports events to an AdView2, and releases
 * it through destroy.
 */
package com.dallara.shadow.mediation.listener;

import android.app.Activity;
import android.view.ViewGroup;

import com.dallara.shadow.mediation.model.AdInfo;

public interface AdPresenter {

    void destroy();

    void show(Activity activity, AdInfo info, ViewGroup container, AdView2 callback);

}
