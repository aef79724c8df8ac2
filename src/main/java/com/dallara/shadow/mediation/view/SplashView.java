/*
 * Frame holding one full-size inner container where platforms add their views; choosing a winner
 * removes every other child of that container.
 */
package com.dallara.shadow.mediation.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 开屏广告的容器：各平台渲染进 getContainer，胜出的平台容器保留
 */
public class SplashView extends FrameLayout {

    public final FrameLayout container;
    public ViewGroup adContainer;

    public SplashView(Context context) {
        super(context);
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getContainer() {
        return container;
    }

    /**
     * Keeps only the winning platform's view; null clears the splash.
     */
    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
        // Walks backwards so removing a child never shifts the indexes still to visit; with null
        // no child matches, so all are removed.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) != adContainer) {
                container.removeViewAt(i);
            }
        }
    }

}
