/*
 * Renders an ad's media for a render type and exposes the label drawn over it and the root view to
 * attach.
 */
package com.dallara.shadow.mediation.display.view;

import android.view.View;
import android.widget.ImageView;

import com.dallara.shadow.mediation.display.AdViewConfig;
import com.dallara.shadow.mediation.model.NativeAd;

public interface MediaRenderer {
    void render(int type, AdViewConfig config, NativeAd material);

    ImageView getLabelView();

    View getRoot();
}
