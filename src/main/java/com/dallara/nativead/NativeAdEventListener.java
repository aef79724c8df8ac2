/*
 * Receives exposure, click, error and status events for one unified native ad from the com.qq.e
 * SDK and mostly logs them. A click is passed on to the page's item listener. A status change
 * redraws the ad view's action button from this ad's data through updateAdAction.
 */
package com.dallara.nativead;

import static android.content.ContentValues.TAG;

import android.util.Log;

import com.dallara.listener.OnItemClickListener;
import com.sylavex.cooperativestorelib.widget.HHBigAdMeterialView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

/**
 * 描述:广点通曝光、点击事件
 */

public class NativeAdEventListener implements NativeADEventListener {
    public final OnItemClickListener itemListener;
    public final NativeUnifiedADData nativeAd;
    public final HHBigAdMeterialView adView;

    public NativeAdEventListener(HHBigAdMeterialView adView, OnItemClickListener listener, NativeUnifiedADData nativeAd){
        this.adView = adView;
        this.itemListener = listener;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onADExposed() {
        Log.d(TAG, "onADExposed: ");
    }

    @Override
    public void onADClicked() {
        // itemListener is called without a null check, so it must be set; it gets null arguments
        // and position 0 rather than real item data.
        itemListener.onItemClick(null, null, 0);
        Log.d(TAG, "onADClicked: " + " clickUrl: " + (String) NativeUnifiedADData.ext.get("clickUrl"));
    }

    @Override
    public void onADError(AdError error) {
        Log.d(TAG, "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
    }

    @Override
    public void onADStatusChanged() {
        Log.d(TAG, "onADStatusChanged: ");
        // Uses the adView and nativeAd given to the constructor; both must be non-null before the
        // SDK reports a status change.
        HHBigAdMeterialView.updateAdAction(adView.actionButton, nativeAd);
    }
}
