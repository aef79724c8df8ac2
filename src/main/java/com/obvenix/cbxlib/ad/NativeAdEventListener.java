package com.obvenix.cbxlib.ad;

/**
 * Click and exposure of an in-house native ad.
 */
public interface NativeAdEventListener {
    void onAdClicked();

    void onAdExposed();
}
