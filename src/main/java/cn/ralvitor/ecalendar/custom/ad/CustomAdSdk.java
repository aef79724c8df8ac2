package cn.ralvitor.ecalendar.custom.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the in-house ad SDK: every load answers "no ad" through onNoAd, posted on the
 * main Looper.
 */
public class CustomAdSdk {
    private final CustomAdCallback callback;

    public CustomAdSdk(Context context, String adKey, int count, CustomAdCallback callback) {
        this.callback = callback;
    }

    public CustomAdSdk(Context context, String channel, String adSign, CustomAdCallback callback) {
        this.callback = callback;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNoAd();
                }
            }
        });
    }
}
