/*
 * Exposes the parts of an ad layout so binding code can fill the title, icon, description, action
 * button and media without knowing the layout, and clear extra views from the wrapper.
 */
package com.dallara.shadow.mediation.display.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public interface AdLayout {
    TextView getActionButton();

    ImageView getIconView();

    TextView getTitleView();

    TextView getDescView();

    View getTitleBar();

    ViewGroup getWrapper();

    MediaRenderer getMediaView();

    ViewGroup getAdvContent();

    AdInfoBar getInfoBar();

    void removeExtraViews();
}
