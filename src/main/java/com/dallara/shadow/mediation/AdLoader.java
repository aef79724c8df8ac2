/*
 * Contract with a single method: load an ad described by a request into a container and report
 * display events to a callback.
 */
package com.dallara.shadow.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.dallara.shadow.mediation.listener.AdShowCallback;
import com.dallara.shadow.mediation.model.AdRequest;

public interface AdLoader {

    void load(Activity activity, ViewGroup container, AdRequest mBuild, AdShowCallback adShowCallback);

}
