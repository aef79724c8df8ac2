/*
 * Listens to Application activity callbacks once installed. It counts started activities to tell
 * foreground from background, and it remembers the last resumed Activity. Three weakly held
 * listener lists receive events. Lifecycle listeners get each create, start, resume, pause, stop
 * and destroy; activity callbacks and app-state Lifecycle objects hear only when the app crosses
 * between foreground and background. The lists and counters are static, while currentActivity
 * lives on the single instance created by install. Adding a listener first refills a slot whose
 * referent was collected, and appends only if none is free.
 */
package com.dallara.shadow.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dallara.common.Lifecycle;
import com.dallara.shadow.api.ActivityCallback;
import com.dallara.shadow.api.ActivityListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理 Activity 生命周期，提供当前 Activity 获取方式
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Event codes that dispatchLifecycle maps to listener methods.
     */
    private static final int LIFECYCLE_CREATED = 1;
    private static final int LIFECYCLE_STARTED = 2;
    private static final int LIFECYCLE_RESUMED = 3;
    private static final int LIFECYCLE_PAUSED = 4;
    private static final int LIFECYCLE_STOPPED = 5;
    private static final int LIFECYCLE_DESTROYED = 6;

    /**
     * 单例
     */
    public static volatile ActivityTracker instance;

    /**
     * 最后一个处于 resumed 状态的 Activity
     */
    public Activity currentActivity;

    /**
     * 前台状态监听
     */
    public static final List<WeakHolder<ActivityCallback>> activityListeners = new LinkedList<WeakHolder<ActivityCallback>>();

    /**
     * activity 生命周期监听
     */
    public static final List<WeakHolder<ActivityListener>> lifecycleListeners = new LinkedList<WeakHolder<ActivityListener>>();

    /**
     * 应用前后台监听
     */
    public static final List<WeakHolder<Lifecycle>> appStateListeners = new LinkedList<WeakHolder<Lifecycle>>();

    /**
     * 当前处于 started 状态的 Activity 数量
     */
    public static int startedCount = 0;
    /**
     * 上次检查时是否处于前台
     */
    public static boolean wasForeground = false;
    /**
     * 上次检查时是否处于后台
     */
    public static boolean wasBackground = false;
    /**
     * 进入前台的次数
     */
    public static int foregroundCount = 0;

    /**
     * 获取正处于显示状态的 Activity，调用 {@link #install(Application)} 后有效
     *
     * @return 正处于显示状态的 Activity，或 null
     */
    public static Activity getCurrentActivity() {
        // Throws NullPointerException before install. After install, the result is null whenever
        // no activity sits between resume and pause.
        return instance.currentActivity;
    }

    /**
     * 添加监听器
     *
     * @param listener 监听
     */
    public synchronized static void addActivityListener(ActivityCallback listener) {
        if (listener == null) {
            return;
        }
        // The first holder whose listener was collected is reused instead of growing the list.
        // Adding the same listener twice takes two slots, and it is then notified twice.
        for (int i = 0, size = activityListeners.size(); i < size; i++) {
            WeakHolder<ActivityCallback> holder = activityListeners.get(i);
            if (!holder.isReferenceAlive()) {
                holder.setReference(listener);
                return;
            }
        }
        // Only a weak reference is kept, so the caller must hold its listener strongly or events
        // silently stop once it is collected.
        activityListeners.add(new WeakHolder<ActivityCallback>(listener));
    }

    public synchronized static void addLifecycleListener(ActivityListener listener) {
        if (listener == null) {
            return;
        }
        for (int i = 0, size = lifecycleListeners.size(); i < size; i++) {
            WeakHolder<ActivityListener> holder = lifecycleListeners.get(i);
            if (!holder.isReferenceAlive()) {
                holder.setReference(listener);
                return;
            }
        }
        lifecycleListeners.add(new WeakHolder<ActivityListener>(listener));
    }

    /**
     * 安装
     */
    public static void install(Application application) {
        // Double-checked locking on the volatile instance means registration happens once, even
        // when install is called repeatedly or from several threads.
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                    application.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
    }

    /**
     * 是否处于前台
     *
     * @return true 处于前台，否则处于后台
     */
    public static boolean isForeground() {
        // Based only on the started count, so this is false before install.
        return startedCount > 0;
    }


    public static void dispatchLifecycle(Activity activity, int which) {
        List<WeakHolder<ActivityListener>> snapshot;
        // The list is copied under the class lock and the listeners are called outside it. A
        // listener registered during dispatch is not called for the current event.
        synchronized (ActivityTracker.class) {
            snapshot = new ArrayList<WeakHolder<ActivityListener>>(lifecycleListeners);
        }
        for (WeakHolder<ActivityListener> holder : snapshot) {
            ActivityListener listener = holder.getReference();
            if (listener == null) {
                continue;
            }
            // An unknown code calls no method.
            if (LIFECYCLE_CREATED == which) {
                listener.onCreated(activity);
            } else if (LIFECYCLE_STARTED == which) {
                listener.onStarted(activity);
            } else if (LIFECYCLE_RESUMED == which) {
                listener.onResumed(activity);
            } else if (LIFECYCLE_PAUSED == which) {
                listener.onPaused(activity);
            } else if (LIFECYCLE_STOPPED == which) {
                listener.onStopped(activity);
            } else if (LIFECYCLE_DESTROYED == which) {
                listener.onDestroyed(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        dispatchLifecycle(activity, LIFECYCLE_CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count rises before updateForegroundState, so the first start (0 to 1) is reported as
        // foreground before lifecycle listeners hear onStarted.
        startedCount++;
        updateForegroundState(activity);
        dispatchLifecycle(activity, LIFECYCLE_STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Listeners run before currentActivity is set, so during onResumed getCurrentActivity
        // still returns the previous value.
        dispatchLifecycle(activity, LIFECYCLE_RESUMED);
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatchLifecycle(activity, LIFECYCLE_PAUSED);
        // Cleared on any pause, so getCurrentActivity is null between one activity's pause and the
        // next one's resume.
        currentActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The last stop (1 to 0) makes updateForegroundState report background.
        startedCount--;
        updateForegroundState(activity);
        dispatchLifecycle(activity, LIFECYCLE_STOPPED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatchLifecycle(activity, LIFECYCLE_DESTROYED);
    }

    /**
     * Acts only on edges, and both flags start false, so the first call always notifies one side.
     * Example: activity A starts (count 1, foreground notified); B starts (2) and A stops (1) with
     * no notice; B stops (0) and background is notified.
     */
    public static void updateForegroundState(Activity activity) {
        boolean isForeground = isForeground();
        boolean isBackground = !isForeground;
        if (!wasForeground && isForeground) {
            notifyForeground(activity);
        }
        if (!wasBackground && isBackground) {
            notifyBackground(activity);
        }
        wasForeground = isForeground;
        wasBackground = isBackground;
    }

    /**
     * Runs under the class lock, so listener additions from other threads wait. Activity callbacks
     * run first, then each Lifecycle's start.
     */
    public synchronized static void notifyForeground(Activity activity) {
        for (WeakHolder<ActivityCallback> holder : activityListeners) {
            ActivityCallback listener = holder.getReference();
            if (listener != null) {
                listener.onForeground(activity);
            }
        }
        for (WeakHolder<Lifecycle> holder : appStateListeners) {
            Lifecycle listener = holder.getReference();
            if (listener != null) {
                listener.start();
            }
        }
        // Counted after the listeners run, so hasMultipleForegrounds is still false during the
        // first foreground notice.
        foregroundCount++;
    }

    public synchronized static void notifyBackground(Activity activity) {
        for (WeakHolder<ActivityCallback> holder : activityListeners) {
            ActivityCallback listener = holder.getReference();
            if (listener != null) {
                listener.onBackground(activity);
            }
        }
        for (WeakHolder<Lifecycle> holder : appStateListeners) {
            Lifecycle listener = holder.getReference();
            if (listener != null) {
                listener.stop();
            }
        }
    }

    /**
     * True once the app has come to the foreground at least twice, that is, after returning from
     * background.
     */
    public static boolean hasMultipleForegrounds() {
        return foregroundCount > 1;
    }

    /**
     * Wraps a replaceable WeakReference so that a dead slot can be refilled in place.
     */
    public static class WeakHolder<T> {

        public WeakReference<T> reference;

        public WeakHolder(T value) {
            reference = new WeakReference<T>(value);
        }

        public void setReference(T value) {
            reference = new WeakReference<T>(value);
        }

        public boolean isReferenceAlive() {
            // A null reference also counts as dead.
            return reference != null && reference.get() != null;
        }

        public T getReference() {
            if (reference == null) {
                return null;
            }
            return reference.get();
        }

    }

    /**
     * Uses the same slot-reuse rule as the other add methods.
     */
    synchronized public static void addAppStateListener(Lifecycle listener) {
        if (listener == null) {
            return;
        }
        for (int i = 0, size = appStateListeners.size(); i < size; i++) {
            WeakHolder<Lifecycle> holder = appStateListeners.get(i);
            if (!holder.isReferenceAlive()) {
                holder.setReference(listener);
                return;
            }
        }
        appStateListeners.add(new WeakHolder<Lifecycle>(listener));
    }
}
