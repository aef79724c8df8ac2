package com.obvenix.cbxlib.ad;

/**
 * Told once the ad configuration has been loaded.
 */
public interface ConfigADListener {
    void onConfigLoaded();
}
