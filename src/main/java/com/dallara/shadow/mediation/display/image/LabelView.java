/*
 * An image view that fits its whole picture inside its bounds, keeping proportions.
 */
package com.dallara.shadow.mediation.display.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * 广告来源的角标
 */
public class LabelView extends ImageView {

    public LabelView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

}
