// Stand-in for the ObvaDex ad SDK: an ad loader that always answers "no ad".
package com.obvadex.b.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obvadex.b.main.info.ObvaDexAD;

public class ObvaDexAdNative {
    public interface SplashListener {
        void onNoAD(String adError);

        void onClicked();

        void extendExtra(String extra);

        void onShow();

        void onPresent();

        void onADDismissed();
    }

    public void onCreateAdSplash(Activity activity, ObvaDexAD ad, final SplashListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD("no ad");
                }
            }
        });
    }
}
