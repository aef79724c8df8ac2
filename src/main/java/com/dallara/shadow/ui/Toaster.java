/*
 * Shows a Toast from any thread: on the main thread the task runs at once, otherwise it is posted
 * to a Handler on the main looper, because a Toast must be shown from a looper thread.
 */
package com.dallara.shadow.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在主线程弹出 Toast
 */
public class Toaster {

    public static void show(final Context context, final String content, final int duration) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The application context keeps the Toast from holding on to the caller's context;
                // the passed context must not be null.
                Toast.makeText(context.getApplicationContext(), content, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

}
