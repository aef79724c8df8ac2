package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Stand-in for the splash-ad SDK: loading starts in the constructor and always answers "no ad"
 * through onAdError, posted on the main Looper. Nothing is drawn into the container.
 */
public class SplashAdLoader {

    public SplashAdLoader(Activity activity, ViewGroup container, final SplashAdLoadListener listener,
                          String appId, String adUnitId, boolean fetchAndShow) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdError("no ad");
                }
            }
        });
    }
}
