package com.obvenix.cbxlib.ad;

/**
 * Result of a native ad request.
 */
public interface NativeAdListener {
    void onAdcomplete(NativeInfo info);

    void onAdFail(String message);
}
