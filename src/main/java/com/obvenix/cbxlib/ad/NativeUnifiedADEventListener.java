package com.obvenix.cbxlib.ad;

/**
 * Events of a bound native ad: exposure, click, errors, and the download state of an app ad
 * (status 0 idle, 1 installed, 4 downloading with its progress, 8 downloaded, 16 failed).
 */
public interface NativeUnifiedADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(String message);

    void onADStatusChanged(boolean isApp, int status, int progress);
}
