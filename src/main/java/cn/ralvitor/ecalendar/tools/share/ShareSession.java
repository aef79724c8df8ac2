package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The page that a share screen shares from: share dialogs are built on it. Held weakly, so a
 * closed page is not kept.
 */
public class ShareSession {
    private static WeakReference<Activity> sHostActivity;

    public static void attach(Activity activity) {
        sHostActivity = new WeakReference<>(activity);
    }

    public static Activity getHostActivity() {
        return sHostActivity == null ? null : sHostActivity.get();
    }
}
