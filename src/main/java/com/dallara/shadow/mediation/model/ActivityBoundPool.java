/*
 * Pool that ties ads needing an Activity to that Activity's life. put refuses such an ad when its
 * Activity is missing or no longer valid, and a lifecycle listener registered with ActivityTracker
 * at construction purges them when an Activity is destroyed. Ads whose requiresActivity is false
 * pass straight to AdPool.
 */
package com.dallara.shadow.mediation.model;

import android.app.Activity;

import com.dallara.util.UiUtils;
import com.dallara.shadow.lifecycle.ActivityTracker;
import com.dallara.shadow.lifecycle.EmptyActivityListener;
import com.dallara.shadow.mediation.listener.AdBase;

import java.util.Iterator;

public class ActivityBoundPool<T extends AdBase> extends AdPool<T> {

    public EmptyActivityListener listener = new EmptyActivityListener() {
        @Override
        public void onDestroyed(Activity activity) {
            super.onDestroyed(activity);
            // Purging here drops the pool's references to ads bound to the destroyed Activity.
            removeForActivity(activity);
        }
    };

    public ActivityBoundPool(int capacity) {
        super(capacity);
        ActivityTracker.addLifecycleListener(listener);
    }

    @Override
    public synchronized T put(T t) {
        AdItem2 item = (AdItem2) t;
        if (item.requiresActivity()) {
            Activity activity = item.getActivity();
            // A refused ad returns null, the same value AdPool.put gives when nothing was evicted,
            // so the caller cannot tell the two apart.
            if (activity == null) {
                return null;
            }

            if (!UiUtils.isActivityValid(activity)) {
                return null;
            }
            return super.put(t);
        }

        return super.put(t);
    }

    public synchronized void removeForActivity(Activity activity) {
        Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            T t = iterator.next();
            AdItem2 item = (AdItem2) t;
            if (item.requiresActivity()) {
                Activity itemActivity = item.getActivity();
                // Also drops ads bound to any other Activity that is no longer valid;
                // iterator.remove keeps the loop clear of ConcurrentModificationException.
                if (itemActivity == activity || !UiUtils.isActivityValid(itemActivity)) {
                    iterator.remove();
                }
            }
        }
    }

}
