package com.dallara.shadow.mediation.display;

import android.content.Context;

/**
 * 原生广告的渲染设置
 */
public class AdViewConfig {

    /**
     * The context the media views are created in.
     */
    public Context context;

    /**
     * Material types to try, in order; the first one the ad supports is rendered.
     */
    public int[] materialTypes;

    /**
     * Corner radius of the ad's label image.
     */
    public int labelType;

    /**
     * How the dialog shows the ad: 1 in its material view.
     */
    public int showType;

}
