/*
 * Runs one mediation round for an ad request: start submits a task that requests the configured
 * sources one after another through their Loaders, waiting up to the request timeout for each to
 * settle. A SourceLoadCallback per source reports the result. It then either hands the session's
 * first ad to the caller's LoadCallback and caches the rest, or reports failure once every source
 * of the round has failed. A LoadState shared by the round's callbacks paces and stops the walk,
 * while the LoadSession's atomic flags let only one success, failure or timeout notice through.
 */
package com.dallara.shadow.mediation.model;

import com.dallara.common.Priority;
import com.dallara.common.PriorityTask;
import com.dallara.shadow.lifecycle.ActivityTracker;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.api.SdkApi;
import com.dallara.shadow.mediation.config.AdSourceConfig;
import com.dallara.shadow.mediation.listener.AdBase;
import com.dallara.shadow.mediation.listener.AdCache;
import com.dallara.shadow.mediation.listener.CrazyClickListener;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.mediation.listener.Loader;
import com.dallara.shadow.mediation.listener.ResultCallback;
import com.dallara.shadow.mediation.engine.MediationManager;
import com.dallara.shadow.mediation.report.ReportListener;
import com.dallara.shadow.mediation.report.ReportManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MediationLoader<T extends AdBase> {
    /**
     * Tried in list order; loadAds keeps only the first entry for levels 1 and 2, so those lists
     * must be non-empty.
     */
    public List<AdSourceConfig> adList;
    public final AdCache<T> callback;
    public MediationController.LevelListener<T> levelCallback;
    /**
     * Also receives the winning ad through onLoad; when it is null, no ad is consumed, every ad
     * goes to the cache, and timeout and error notices are dropped.
     */
    public LoadCallback<T> errorCallback;
    /**
     * Only levels 1, 2 and 4 get failure or timeout notices, 1 and 2 through levelCallback and 4
     * through errorCallback; any other level only delivers ads.
     */
    public final int level;
    public final AdRequest request;
    public final LoadSession session;

    /**
     * One instance per source request; the callbacks of one round share the LoadState, total and
     * errors builder, which lets them tell when the last source has settled or failed.
     */
    public static class SourceLoadCallback<T extends AdBase> implements ResultCallback<T> {
        public final AdInfo request;
        public final LoadSession session;
        public final LoadState counter;
        public final int level;
        public final int total;
        public final StringBuilder errors;
        public final LoadCallback<T> errorCallback;
        public final AdCache<T> listener;
        public final MediationController.LevelListener<T> levelCallback;
        public SdkApi sdk = SdkContext.getInstance();

        public SourceLoadCallback(int level, AdInfo adInfo, LoadSession session, LoadState loadState, int total, StringBuilder errors, LoadCallback<T> loadCallback, AdCache<T> adCache, MediationController.LevelListener<T> levelCallback) {
            this.level = level;
            this.request = adInfo;
            this.session = session;
            this.counter = loadState;
            this.total = total;
            this.errors = errors;
            this.errorCallback = loadCallback;
            this.listener = adCache;
            this.levelCallback = levelCallback;
        }

        /**
         * Posted at the front of the main queue; nothing happens when errorCallback is null.
         */
        private void notifyError(final int code, final String message) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (SourceLoadCallback.this.errorCallback != null) {
                        LoadCallback loadCallback = SourceLoadCallback.this.errorCallback;
                        loadCallback.onError(new AdException(code, message));
                    }
                }
            };
            SdkContext.getInstance().getMainHandler().postAtFrontOfQueue(task);
        }

        /**
         * Runs on the main thread. The first success of the session claims done, stops the source
         * loop through isLoading, and offers its first ad to errorCallback.onLoad; a true return
         * removes that ad from the list, which must therefore be mutable. Every remaining ad, or
         * every ad for later successes, is cached with the level as priority, so, for example, a
         * level-4 success that arrives after a timeout still fills the cache.
         */
        private void notifyLoaded(final List<T> list) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    // only the first successful source delivers an ad to the caller
                    if (SourceLoadCallback.this.session.done.compareAndSet(false, true)) {
                        if (SourceLoadCallback.this.level == 1) {
                            SourceLoadCallback.this.session.level1Done.set(true);
                        }
                        if (SourceLoadCallback.this.level == 2) {
                            SourceLoadCallback.this.session.level2Done.set(true);
                        }
                        SourceLoadCallback.this.counter.isLoading.set(true);
                        T ad = (T) list.get(0);
                        if (SourceLoadCallback.this.errorCallback != null && SourceLoadCallback.this.errorCallback.onLoad(ad)) {
                            list.remove(0);
                        }
                    }
                    for (T ad : list) {
                        ((AdItem2) ad).setPriority(SourceLoadCallback.this.level);
                        SourceLoadCallback.this.listener.put(ad);
                    }
                    if (SourceLoadCallback.this.counter.loadCount.decrementAndGet() == 0) {
                        SourceLoadCallback.this.counter.loadSemaphore.release();
                    }
                }
            };
            SdkContext.getInstance().getMainHandler().postAtFrontOfQueue(task);
        }

        /**
         * Settles loadCount first so the waiting loop can start the next source, then fills in the
         * AdInfo result and reports it with zero loaded ads.
         */
        @Override
        public void onError3(AdException adException) {
            if (this.counter.loadCount.decrementAndGet() == 0) {
                this.counter.loadSemaphore.release();
            }
            this.request.responseTime = System.currentTimeMillis();
            this.request.loadedCount = 0;
            AdInfo adInfo = this.request;
            adInfo.errorCode = adException.getErrorCode();
            adInfo.errorMessage = adException.getMessage();
            ReportManager.reportResult(this.request);
            // Since errors is shared, this builds a message such as srcA:timeout;srcB:no fill;
            // across all sources of the round.
            this.errors.append(this.sdk.emptyToNullText(this.request.sourceName)).append(":").append(this.sdk.emptyToNullText(adException.getMessage())).append(";");
            // all sources of this level failed
            if (this.counter.failCount.incrementAndGet() == this.total) {
                String message = this.errors.toString();
                // && binds tighter than ||, so only the flag of the matching level is tested. A
                // level 1 or 2 round has one source, so total is 1 and the first failure ends the
                // level unless a timeout already claimed the flag.
                if (this.level == 1 && this.session.level1Done.compareAndSet(false, true) || this.level == 2 && this.session.level2Done.compareAndSet(false, true)) {
                    this.counter.isLoading.set(true);
                    this.levelCallback.onLevelFailed(this.level, message);
                } else if (this.level == 4 && this.session.done.compareAndSet(false, true)) {
                    this.counter.isLoading.set(true);
                    notifyError(90002, message);
                }
            }
        }

        /**
         * A null or empty list is treated as a failure with code 6, so the round still settles.
         * Each item must be an AdItem2; it gets this source's AdInfo and, when hasAdData holds, a
         * ReportListener that serves as both its report listener and its CrazyClickListener.
         */
        @Override
        public void onSuccess(List<T> list) {
            if (list != null && !list.isEmpty()) {
                this.request.responseTime = System.currentTimeMillis();
                this.request.loadedCount = list.size();
                StringBuilder sb = new StringBuilder();
                for (T item : list) {
                    AdItem2 ad = (AdItem2) item;
                    sb.append(ad.getCacheKey());
                    sb.append(",");
                    ad.setAdInfo(this.request);
                    if (ad.hasAdData()) {
                        ReportListener reportListener = new ReportListener(ad);
                        ad.setReportListener(reportListener);
                        ad.setCrazyClickListener((CrazyClickListener) reportListener);
                    }
                }
                // Drops the trailing comma, e.g. keys k1 and k2 give k1,k2; the list is non-empty
                // at this point.
                this.request.loadedAdKeys = sb.substring(0, sb.length() - 1);
                ReportManager.reportResult(this.request);
                notifyLoaded(list);
                return;
            }
            onError3(new AdException(6, "callback empty"));
        }
    }

    public MediationLoader(int level, AdRequest adRequest, LoadSession session, AdCache<T> adCache, List<AdSourceConfig> list, LoadCallback<T> loadCallback) {
        this.level = level;
        this.request = adRequest;
        this.session = session;
        this.callback = adCache;
        this.adList = list;
        this.errorCallback = loadCallback;
    }

    public MediationLoader(int level, AdRequest adRequest, LoadSession session, AdCache<T> adCache, List<AdSourceConfig> list, MediationController.LevelListener<T> levelCallback, LoadCallback<T> loadCallback) {
        this.level = level;
        this.request = adRequest;
        this.session = session;
        this.callback = adCache;
        this.adList = list;
        this.levelCallback = levelCallback;
        this.errorCallback = loadCallback;
    }

    private void notifyTimeout(final LoadCallback<T> loadCallback) {
        if (loadCallback == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                loadCallback.onError(new AdException(4, "timeout"));
            }
        };
        SdkContext.getInstance().getMainHandler().postAtFrontOfQueue(task);
    }

    /**
     * Blocks on the semaphore while success callbacks release it from main-thread tasks, which is
     * why start runs it as a submitted task instead of on the caller's thread.
     */
    private void loadAds() {
        int i = this.level;
        if (i == 1 || i == 2) {
            this.adList = this.adList.subList(0, 1);
        }
        LoadState loadState = new LoadState();
        long timeout = this.request.getTimeout();
        // The round timer is the shorter of up to three timeouts and the time left before the
        // session deadline, e.g. a 2000 ms timeout with five sources and 4000 ms left gives
        // min(6000, 4000) = 4000.
        long min = Math.min(Math.min(3, this.adList.size()) * timeout, this.session.deadline - System.currentTimeMillis());
        // Under 500 ms the round ends at once with a timeout notice to errorCallback, sent only if
        // done was not already claimed.
        if (min < 500) {
            if (this.session.done.compareAndSet(false, true)) {
                notifyTimeout(this.errorCallback);
                return;
            }
            return;
        }
        // Scheduled even when the round ends early; the compareAndSet guards in handleTimeout turn
        // a late firing into a no-op.
        SdkContext.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MediationLoader.this.handleTimeout();
            }
        }, min);
        StringBuilder sb = new StringBuilder();
        int size = this.adList.size();
        int index = 0;
        for (AdSourceConfig adSource : this.adList) {
            // wait for the previous source to finish, at most one timeout
            try {
                // Waits at most one timeout for the callbacks to report that all started sources
                // have settled, then moves on anyway, so a slow source can overlap with the next
                // one; an interrupt is ignored.
                loadState.loadSemaphore.tryAcquire(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
            }
            loadState.loadCount.incrementAndGet();
            // Set once a success or a level failure has been decided, so no further sources are
            // requested.
            if (loadState.isLoading.get()) {
                return;
            }
            index++;
            AdInfo adInfo = new AdInfo();
            adInfo.userId = SdkContext.getInstance().getUserId();
            adInfo.sourceName = adSource.sourceName;
            adInfo.level = adSource.level;
            adInfo.ecpm = adSource.ecpm;
            adInfo.priority = adSource.priority;
            adInfo.requestAdId = this.request.getAdId();
            adInfo.requestTime = System.currentTimeMillis();
            adInfo.index = index;
            adInfo.adId = this.request.getAdId();
            adInfo.platform = adSource.platform;
            adInfo.appId = adSource.appId;
            adInfo.placementId = adSource.placementId;
            adInfo.adCount = this.request.getAdCount();
            adInfo.slotCount = this.request.getSlotCount();
            adInfo.gameType = this.request.getExtra("gametype");
            adInfo.foregroundFlag = ActivityTracker.hasMultipleForegrounds() ? "1" : "0";
            adInfo.retryCount = this.request.getRetryCount();
            adInfo.vivoStyle = "1".equals(this.request.getExtra("vivostyle"));
            adInfo.extraData = adSource.extraData;
            adInfo.extraFlag = adSource.extraFlag;
            adInfo.extraTag = adSource.extraTag;
            ReportManager.reportRequest(adInfo);
            Loader loader = MediationManager.getInstance().getLoader(adSource.getLoaderKey());
            SourceLoadCallback sourceCallback = new SourceLoadCallback(this.level, adInfo, this.session, loadState, size, sb, this.errorCallback, this.callback, this.levelCallback);
            loader.load(SdkContext.getInstance().getContext(), adInfo, sourceCallback);
        }
    }

    /**
     * Fired by the round timer. Levels 1 and 2 report a timeout failure to levelCallback and level
     * 4 sends code 4 to errorCallback, each only if its flag is still unclaimed. It does not set
     * isLoading, so the loop may keep requesting sources and late successes still reach the cache.
     */
    private void handleTimeout() {
        if (this.level == 1 && this.session.level1Done.compareAndSet(false, true)) {
            this.levelCallback.onLevelFailed(this.level, "level1:timeout");
        } else if (this.level == 2 && this.session.level2Done.compareAndSet(false, true)) {
            this.levelCallback.onLevelFailed(this.level, "level2:timeout");
        } else if (this.level == 4 && this.session.done.compareAndSet(false, true)) {
            notifyTimeout(this.errorCallback);
        }
    }

    /**
     * Returns at once; the round runs in an IMMEDIATE-priority task tagged Mediation-Roll, so
     * results arrive only through the callbacks.
     */
    public void start() {
        SdkContext.getInstance().submitTask(new PriorityTask() {
            @Override
            public String getTag() {
                return "Mediation-Roll";
            }

            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public void run() {
                MediationLoader.this.loadAds();
            }
        });
    }
}
