package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.obvenix.cbxlib.ad.model.AdInfo;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * The container a native ad is bound to, remembering which ad entry it shows.
 */
public class CbxNativeContainer extends NativeAdContainer {
    private AdInfo mAdInfo;

    public CbxNativeContainer(Context context) {
        super(context);
    }

    public CbxNativeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdInfo(AdInfo adInfo) {
        mAdInfo = adInfo;
    }
}
