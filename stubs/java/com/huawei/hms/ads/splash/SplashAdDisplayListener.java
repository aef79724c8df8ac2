// Stand-in for the Huawei HMS ads SDK: splash display callbacks.
package com.huawei.hms.ads.splash;

public interface SplashAdDisplayListener {
    void onAdShowed();

    void onAdClick();
}
