package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Splash ad of the HT network. That network's server cannot be reached from this build, so every
 * request answers "no ad" through onAdFailed, posted on the main looper.
 */
public class HTSplashAd {
    private HTADListener mListener;

    public HTSplashAd(Context context, ViewGroup container, String posId, HTADListener listener, long fetchDelay, boolean isOnlyFetch) {
        mListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdFailed("no ad");
                }
            }
        });
    }

    /**
     * Nothing was loaded, so there is nothing to show.
     */
    public void show() {
    }

    public void destroy() {
        mListener = null;
    }
}
