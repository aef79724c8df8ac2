// Stand-in for the Huawei HMS ads SDK: a splash view that always answers "no ad".
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

/**
 * Here load always posts onAdFailedToLoad on the main thread, unlike HMS, which requests and shows
 * a real splash ad.
 */
public class SplashView extends FrameLayout {
    /** Error code the stand-in sends for "no ad". */
    private static final int ERROR_CODE_NO_AD = 3;

    public interface SplashAdLoadListener {
        void onAdFailedToLoad(int errorCode);

        void onAdLoaded();

        void onAdDismissed();
    }

    public SplashView(Context context) {
        super(context);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
    }

    public void setAudioFocusType(int type) {
    }

    public void load(String adId, int orientation, AdParam adParam, final SplashAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_AD);
                }
            }
        });
    }

    public void pauseView() {
    }

    public void resumeView() {
    }

    public void destroyView() {
    }
}
