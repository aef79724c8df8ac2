/*
 * Lets a listener hear when the app moves to the foreground or the background, along with the
 * activity involved.
 */
package com.dallara.shadow.api;

import android.app.Activity;

/**
 * 应用进入前台、退到后台的监听
 */
public interface ActivityCallback {

    void onForeground(Activity activity);

    void onBackground(Activity activity);
}
