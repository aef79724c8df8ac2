/*
 * Contract for ads drawn into app views: an implementation can create its own view, bind existing
 * views split into click and creative lists, or render into an AdLayout using an AdViewConfig, and
 * it exposes an ad type and a list of AdItem entries.
 */
package com.dallara.shadow.mediation.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dallara.shadow.mediation.listener.SplashCallback;

import java.util.List;

public interface NativeAd extends com.dallara.shadow.mediation.listener.AdBase {
    View createView(Context context);

    void bindViews(Context context, ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews, SplashCallback splashCallback);

    int getAdType();

    List<AdItem> getItems();

    void render(com.dallara.shadow.mediation.display.view.AdLayout adLayout, com.dallara.shadow.mediation.display.AdViewConfig adViewConfig, SplashCallback splashCallback);
}
