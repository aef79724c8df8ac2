/*
 * Same shape as MediaCell, for the video slot; MediaView shows it and hides the image cell, or the
 * reverse.
 */
package com.dallara.shadow.mediation.display.view;

import android.view.View;

import com.dallara.shadow.mediation.display.AdViewConfig;
import com.dallara.shadow.mediation.model.NativeAd;

public interface VideoCell {
    void render(int renderType, AdViewConfig config, NativeAd material);

    View getRoot();

    void setVisibility(int visible);
}
