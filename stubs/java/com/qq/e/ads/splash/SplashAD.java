// Stand-in for the GDT (Tencent) ad SDK: a splash ad that always answers "no ad".
package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener mListener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        mListener = listener;
    }

    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        mListener = listener;
    }

    /**
     * Shows nothing and only posts onNoAD to the main thread, whereas GDT fetches an ad into the
     * container.
     */
    public void fetchAndShowIn(ViewGroup container) {
        postNoAD();
    }

    public void fetchAdOnly() {
        postNoAD();
    }

    public void showAd(ViewGroup container) {
        postNoAD();
    }

    private void postNoAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onNoAD(new AdError(5004, "no ad"));
                }
            }
        });
    }
}
