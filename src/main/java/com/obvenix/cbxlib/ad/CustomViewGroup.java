package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.widget.FrameLayout;

import com.obvenix.cbxlib.ad.model.AdInfo;

/**
 * The container an ad network's view is placed in, remembering which ad entry it shows.
 */
public class CustomViewGroup extends FrameLayout {
    private AdInfo mAdInfo;

    public CustomViewGroup(Context context) {
        super(context);
    }

    public void setAdInfo(AdInfo adInfo) {
        mAdInfo = adInfo;
    }
}
