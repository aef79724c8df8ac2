/*
 * Receives one call for each activity lifecycle stage, from creation to destruction, each with the
 * activity it concerns.
 */
package com.dallara.shadow.api;

import android.app.Activity;

/**
 * Activity 生命周期监听
 */
public interface ActivityListener {

    void onCreated(Activity activity);

    void onStarted(Activity activity);

    void onResumed(Activity activity);

    void onPaused(Activity activity);

    void onStopped(Activity activity);

    void onDestroyed(Activity activity);
}
