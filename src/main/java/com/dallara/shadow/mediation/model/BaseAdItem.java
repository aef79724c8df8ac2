/*
 * Common state for ad items: construction stamps the load time, a random uuid and a dispatcher
 * that reports shows and clicks before forwarding them to the app's listener. An item counts as
 * shown once showCount is above zero and as expired 30 minutes after construction, which is what
 * AdPool uses to drop it. Content getters such as getItems and getLayoutType come from subclasses,
 * and supportsType combines them to decide which material types an item can fill.
 */
package com.dallara.shadow.mediation.model;

import android.app.Activity;
import android.os.SystemClock;

import com.dallara.shadow.lifecycle.ActivityTracker.WeakHolder;
import com.dallara.shadow.mediation.listener.DownloadState;
import com.dallara.shadow.mediation.listener.AdInteractionListener;
import com.dallara.shadow.mediation.listener.CrazyClickListener;
import com.dallara.shadow.mediation.listener.PlaybackListener;
import com.dallara.shadow.mediation.report.ReportListener;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class BaseAdItem implements AdItem2 {

    /**
     * 1800 * 1000 ms is 1,800,000 ms, thirty minutes, counted from loadTime.
     */
    public final long timeoutMillis = 1800 * 1000;
    /**
     * Taken from elapsedRealtime, which keeps counting in deep sleep and ignores wall-clock
     * changes, so setting the clock does not shift expiry.
     */
    public long loadTime;
    public String uuid;
    public AdCallbackDispatcher listener;
    public int showCount;
    public int clickCount;
    /**
     * Default bit 4, so the item matches pool requests whose type includes that bit until
     * setPriority changes it.
     */
    public int priority = 4;
    public boolean loaded;
    public AdInfo adInfo;
    public HashSet<WeakHolder<PlaybackListener>> callbacks;
    public ReportListener reportListener;
    public CrazyClickListener crazyClickListener;
    public DownloadState adInfoBar;

    public BaseAdItem() {
        loadTime = SystemClock.elapsedRealtime();
        uuid = UUID.randomUUID().toString();
        // Passing this lets the dispatcher report events against this item; it exists from
        // construction, so setInteractionListener never finds it null.
        listener = new AdCallbackDispatcher(this);
    }

    public void increaseShowCount() {
        ++showCount;
    }

    public AdInteractionListener getListener() {
        return listener;
    }

    public HashSet<WeakHolder<PlaybackListener>> getCallbacks() {
        return callbacks;
    }

    public void setAdInfoBar(DownloadState adInfoBar) {
        this.adInfoBar = adInfoBar;
    }

    @Override
    public boolean requiresActivity() {
        return false;
    }

    @Override
    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - loadTime > timeoutMillis;
    }

    @Override
    public void addPlaybackListener(PlaybackListener callback) {
        // Null callbacks are ignored; the set is created on first use, and each callback is held
        // through a WeakHolder.
        if (callback == null) {
            return;
        }

        if (callbacks == null) {
            callbacks = new HashSet<>();
        }

        WeakHolder<PlaybackListener> holder = new WeakHolder<>(callback);
        callbacks.add(holder);
    }

    public void setInteractionListener(AdInteractionListener interactionListener) {
        listener.setDelegate(interactionListener);
    }

    /**
     * The ad's own id, sent with the loaded ads' keys.
     */
    @Override
    public String getCacheKey() {
        return uuid;
    }

    @Override
    public boolean hasAdData() {
        return true;
    }

    @Override
    public void setCrazyClickListener(CrazyClickListener crazyClickListener) {
        this.crazyClickListener = crazyClickListener;
    }

    /**
     * Video splash and feed ads have layout type 5.
     */
    public boolean isVideo() {
        return getLayoutType() == 5;
    }

    @Override
    public void setReportListener(ReportListener reportListener) {
        this.reportListener = reportListener;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * 子类按支持素材类型定制内容
     *
     * @param type 素材类型
     * @return true-支持该素材，false-不支持该素材
     */
    public boolean supportsType(int type) {
        List<AdItem> items = getItems();
        // For types 1, 2 and 4 it calls size() on getItems(), which must then be non-null.
        // Example: with two images, types 1 and 2 give true and type 4, needing three, gives
        // false; type 8 asks for layout type 5.
        if (type == 1) {
            return items.size() > 0;
        } else if (type == 2) {
            return items.size() > 0;
        } else if (type == 4) {
            return items.size() >= 3;
        } else if (type == 8) {
            return getLayoutType() == 5;
        }
        return false;
    }

    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public int getDuration() {
        return clickCount;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public AdInfo getLayout() {
        return adInfo;
    }

    @Override
    public boolean isValid() {
        return loaded;
    }

    @Override
    public boolean isShown() {
        return showCount > 0;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void recycle() {
        ++clickCount;
    }

    @Override
    public Map<String, String> getExtras() {
        return null;
    }

}
