/*
 * One media slot that renders an ad for a given render type and can be shown or hidden.
 */
package com.dallara.shadow.mediation.display.view;

import android.view.View;

import com.dallara.shadow.mediation.display.AdViewConfig;
import com.dallara.shadow.mediation.model.NativeAd;

public interface MediaCell {
    void render(int renderType, AdViewConfig config, NativeAd material);

    View getRoot();

    void setVisibility(int visible);
}
