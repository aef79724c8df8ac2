// Stand-in for the OPPO ad SDK: splash ad callbacks.
package com.oppo.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    void onAdFailed(String reason);

    void onAdClick();

    void onAdDismissed();
}
