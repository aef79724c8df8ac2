/*
 * Serves a native ad from its configured entry alone, with no network request. obtain() posts to
 * the main looper and, when it runs, reads the listener and entry. It answers onAdFail when the
 * entry or its ad id is missing, else a NativeInfo whose title is the ad id.
 * registerViewForInteraction wires clicks on the given views and reports exposure at once.
 */
package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obvenix.cbxlib.ad.model.AdInfo;

import java.util.List;

/**
 * An in-house ("ht") native ad: its entry names the ad; obtain() hands what it shows to the
 * listener, and a bound container reports its exposure and the clicks on the clickable views.
 */
public class NativeCustomAd {
    private final Context mContext;
    private AdInfo mAdInfo;
    private NativeAdListener mListener;

    public NativeCustomAd(Context context) {
        mContext = context;
    }

    public void setAdInfo(AdInfo adInfo) {
        mAdInfo = adInfo;
    }

    public void setNativeAdListener(NativeAdListener listener) {
        mListener = listener;
    }

    /**
     * The result always arrives later on the main thread, never inside this call; setters called
     * before the posted task runs still take effect.
     */
    public void obtain() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Without a listener the request is dropped silently.
                if (mListener == null) {
                    return;
                }
                if (mAdInfo == null || TextUtils.isEmpty(mAdInfo.getAdId())) {
                    mListener.onAdFail("no ad");
                    return;
                }
                NativeInfo info = new NativeInfo();
                // The ad id stands in as the title; adType 1 marks an ad that opens a page.
                info.setTitle(mAdInfo.getAdId());
                info.setAdType(1);
                mListener.onAdcomplete(info);
            }
        });
    }

    /**
     * The listener must not be null, since exposure is reported unconditionally; each click
     * listener replaces any the view already had.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> customClickViews,
                                           final NativeAdEventListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked();
                    }
                });
            }
        }
        // Exposure is reported synchronously on the calling thread, as soon as the views are
        // bound.
        listener.onAdExposed();
    }
}
