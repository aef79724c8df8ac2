package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the native-ad SDK: every load answers "no ad" through onAdError, posted on the
 * main Looper.
 */
public class SdkNativeAd {
    private final SdkAdCallback callback;

    public interface SdkAdCallback {
        void onAdsLoaded(List<SdkAdData> adList);

        void onAdError(String reason);
    }

    public SdkNativeAd(Activity activity, String appId, String posId, SdkAdCallback callback) {
        this.callback = callback;
    }

    public void load(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdError("no ad");
                }
            }
        });
    }
}
