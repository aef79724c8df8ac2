/*
 * No-op ActivityListener, so a subclass overrides only the callbacks it needs before being
 * registered with ActivityTracker.addLifecycleListener.
 */
package com.dallara.shadow.lifecycle;

import android.app.Activity;

import com.dallara.shadow.api.ActivityListener;

/**
 * 空的 activity 监听，便于免除少量 override 不必要方法
 */
public class EmptyActivityListener implements ActivityListener {

    @Override
    public void onCreated(Activity activity) {
    }

    @Override
    public void onStarted(Activity activity) {
    }

    @Override
    public void onResumed(Activity activity) {
    }

    @Override
    public void onPaused(Activity activity) {
    }

    @Override
    public void onStopped(Activity activity) {
    }

    @Override
    public void onDestroyed(Activity activity) {
    }

}
