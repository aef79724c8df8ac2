// Stand-in for the OPPO ad SDK: a splash ad that always answers "no ad".
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;

public class SplashAd {
    /**
     * Constructing the ad starts the request.
     */
    public SplashAd(Activity activity, String posId, final ISplashAdListener listener, SplashAdParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed("no ad");
                }
            }
        });
    }
}
