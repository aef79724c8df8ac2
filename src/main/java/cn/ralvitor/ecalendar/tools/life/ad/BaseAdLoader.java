/*
 * Template for ad loaders. Subclasses start an SDK load, and their callbacks feed results back
 * through prepareLoad, adCache and dispatchPending. Callers ask for an ad with obtainAd: a cached
 * ad is returned directly, otherwise the request is queued and answered later through its
 * AdCallback. Each load arms a timeout message on a Handler; when it fires, or a subclass calls
 * onLoadFailed, the queued requests go to the AdLoader listener through loadQueue. The
 * loadingInProgress and dispatching flags divert requests that arrive mid-hand-off into
 * waitingRequests, which are merged back afterwards.
 */
package cn.ralvitor.ecalendar.tools.life.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告加载基类
 */
public abstract class BaseAdLoader {
    /**
     * Requests waiting for the next batch of ads, served oldest first.
     */
    protected List<AdLoader.AdEntry> pendingRequests;
    protected List<AdBean> adCache;
    protected SettingsManager2 settings;
    protected Activity activity;
    /**
     * 加载超时消息标记
     */
    protected static int MSG_LOAD = 1000;
    /**
     * Receives the queued requests through loadQueue on timeout or failure; release sets it to
     * null.
     */
    protected AdLoader listener;
    /**
     * 上次请求广告时的时间戳，单位：毫秒
     */
    protected long lastRequestTime = 0;
    /**
     * 广告缓存过期时间
     */
    protected long expireTime;
    /**
     * 广告缓存时长，单位：毫秒
     */
    protected static long cacheDuration = 20 * 60 * 1000;
    /**
     * 准备加载，在这期间所有的广告请求全部等待
     */
    protected boolean loadingInProgress = false;
    /**
     * 广告加载handler
     */
    protected Handler handler;
    /**
     * 广告分发中标记，防止广告分发过程中有新的广告请求出现
     */
    protected boolean dispatching = false;
    /**
     * 缓存分发结束后的等待队列
     */
    protected List<AdLoader.AdEntry> waitingRequests;
    /**
     * 标记timer是否可以执行
     */
    public boolean canSchedule = true;

    /**
     * 加载广告
     */
    protected abstract void loadAd();

    /**
     * 获取广告超时时间，单位：毫秒
     *
     * @return 超时时间，单位：毫秒
     */
    protected abstract int getTimeout();

    /**
     * 释放SDK
     */
    protected abstract void releaseSdk();

    /**
     * 是否可循环调用
     *
     * @return true：可循环调用，false：不可循环调用
     */
    protected abstract boolean isRepeatable();

    public BaseAdLoader(Activity activity, AdLoader listener) {
        this.listener = listener;
        this.activity = activity;
        adCache = new ArrayList<AdBean>();
        // Created without a Looper argument, so it binds to the thread running the constructor,
        // and timeout messages are handled on that thread.
        handler = new LoadHandler();
        settings = SettingsManager2.getInstance(activity);
    }

    public BaseAdLoader(AdLoader listener) {
        this(null, listener);
    }

    /**
     * 请求广告
     */
    public AdBean obtainAd(AdBean preAd, AdLoader.AdCallback callback, String adType, String sdk) {
        UiUtils.debugLog("alice adType = " + adType + "  sdkOrder = " + sdk);
        try {
            // Reuses the caller's previous ad until it has been shown the configured number of
            // times. With a limit of 3, showNum goes 1, 2, 3, and the fourth call falls through to
            // get a new ad.
            if (preAd != null && preAd.showNum < settings.getShowLimit()) {
                preAd.showNum++;
                return preAd;
            }
            // While a hand-off or dispatch loop is reading pendingRequests, the request is parked
            // in waitingRequests and null is returned; the ad arrives later through the callback.
            if (loadingInProgress || dispatching) {
                AdLoader.AdEntry entry = new AdLoader.AdEntry(callback, adType, sdk);
                if (waitingRequests == null) {
                    waitingRequests = new ArrayList<AdLoader.AdEntry>();
                }
                // The duplicate check relies on AdEntry equality, so the same request is not
                // queued twice.
                if (!waitingRequests.contains(entry)) {
                    waitingRequests.add(entry);
                }
                return null;
            }
            // A cached ad is handed out only before expireTime, which is twenty minutes after the
            // last successful load.
            if (adCache != null && adCache.size() > 0 && System.currentTimeMillis() < expireTime) {
                AdBean ad = adCache.remove(0);
                ad.showNum = 1;
                // Repeatable loaders start refilling as soon as the last cached ad is taken.
                if (isRepeatable() && adCache.size() == 0) {
                    tryLoadAd();
                }
                return ad;
            } else {
                AdLoader.AdEntry entry = new AdLoader.AdEntry(callback, adType, sdk);
                if (pendingRequests == null) {
                    pendingRequests = new ArrayList<AdLoader.AdEntry>();
                }
                if (!pendingRequests.contains(entry)) {
                    pendingRequests.add(entry);
                }
                // Null is returned here too; the queued callback is later served by
                // dispatchPending, or by the listener after a timeout.
                tryLoadAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 尝试加载广告，如果有网络就加载，没有不加载
     */
    protected void tryLoadAd() {
        // Without a connection nothing starts, so queued requests wait until a later call finds
        // the network.
        if (UiUtils.isNetworkConnected(ApplicationManager.ctx)) {
            // A zero time means no load is outstanding. Otherwise a new load starts only once the
            // previous one is older than the timeout plus 10 ms, for example after 6,010 ms with a
            // 6,000 ms timeout.
            if (lastRequestTime == 0) {
                lastRequestTime = System.currentTimeMillis();
                // The timeout is armed before loadAd, so a result that arrives during loadAd can
                // still cancel it in prepareLoad.
                scheduleTimeout();
                loadAd();
            } else if (System.currentTimeMillis() - lastRequestTime > getTimeout() + 10) {
                lastRequestTime = System.currentTimeMillis();
                scheduleTimeout();
                loadAd();
            }
        }
    }

    /**
     * 广告加载完成后的准备，可循环调用的广告将缓存广告清空，只存新的广告
     */
    protected void prepareLoad() {
        cancelTimeout();
        // Marks the new batch fresh for cacheDuration (20 minutes), and clears lastRequestTime so
        // the next tryLoadAd may start at once.
        expireTime = System.currentTimeMillis() + cacheDuration;
        lastRequestTime = 0;
        // Non-repeatable loaders keep leftover ads and append the new batch behind them.
        if (isRepeatable() && adCache != null) {
            adCache.clear();
        }
    }

    /**
     * 取消超时计时
     */
    protected void cancelTimeout() {
        if (handler == null) {
            handler = new LoadHandler();
        }
        // loadingInProgress is cleared only when a timeout was actually pending.
        if (handler.hasMessages(MSG_LOAD)) {
            loadingInProgress = false;
            handler.removeMessages(MSG_LOAD);
        }
    }

    @SuppressLint("HandlerLeak")
    protected class LoadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_LOAD) {
                try {
                    // Held true while the listener processes the queue, so obtainAd and
                    // dispatchPending leave pendingRequests alone; new requests go to
                    // waitingRequests meanwhile.
                    loadingInProgress = true;
                    listener.loadQueue(pendingRequests);
                    loadingInProgress = false;
                    lastRequestTime = 0;
                    // Requests that arrived during the hand-off join the pending list, and a fresh
                    // load is tried for them.
                    if (waitingRequests != null && waitingRequests.size() > 0) {
                        pendingRequests.addAll(waitingRequests);
                        waitingRequests.clear();
                        tryLoadAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void scheduleTimeout() {
        // Setting canSchedule to false suppresses only the next timeout, because the flag is reset
        // to true right afterwards.
        if (canSchedule) {
            cancelTimeout();
            handler.sendEmptyMessageDelayed(MSG_LOAD, getTimeout());
        }
        canSchedule = true;
    }

    protected void onLoadFailed() {
        if (handler == null) {
            handler = new LoadHandler();
        }
        cancelTimeout();
        // Posted with no delay, so a failure takes the same path as a timeout.
        handler.sendEmptyMessage(MSG_LOAD);
    }

    /**
     * 通过回调分发缓存的广告
     */
    protected void dispatchPending() {
        if (loadingInProgress) {
            return;
        }
        // Keeps obtainAd from touching the queues while ads are being paired off.
        dispatching = true;
        try {
            // Pairs cached ads with requests in order. Three requests and two ads serve the first
            // two, and the third stays pending while a new load is tried.
            while (pendingRequests != null && pendingRequests.size() > 0) {
                if (adCache != null && adCache.size() > 0) {
                    AdBean ad = adCache.remove(0);
                    ad.showNum = 1;
                    AdLoader.AdEntry entry = pendingRequests.remove(0);
                    AdLoader.AdCallback callback = entry.callback;
                    // An entry with a null callback still uses up an ad.
                    if (callback != null) {
                        callback.onResult(entry.posId, entry.adType, ad);
                    }
                } else {
                    tryLoadAd();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This also runs after the early return, so requests parked during dispatch are merged
            // and served by a recursive call.
            dispatching = false;
            if (waitingRequests != null && waitingRequests.size() > 0) {
                pendingRequests.addAll(waitingRequests);
                waitingRequests.clear();
                dispatchPending();
            }
        }
    }

    /**
     * 取消所有与当前callback有关的广告请求
     *
     * @param callback 回调
     */
    public void removeRequests(AdLoader.AdCallback callback) {
        try {
            // A probe entry with empty type and sdk, so matches depend on AdEntry equality. The
            // loops repeat because List.remove takes out only the first match.
            AdLoader.AdEntry entry = new AdLoader.AdEntry(callback, "", "");
            if (pendingRequests != null && pendingRequests.size() > 0) {
                while (pendingRequests.contains(entry)) {
                    pendingRequests.remove(entry);
                }
            }
            if (waitingRequests != null && waitingRequests.size() > 0) {
                while (waitingRequests.contains(entry)) {
                    waitingRequests.remove(entry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            listener = null;
            activity = null;
            if (adCache != null) {
                adCache.clear();
                adCache = null;
            }
            if (pendingRequests != null) {
                pendingRequests.clear();
                pendingRequests = null;
            }
            if (waitingRequests != null) {
                waitingRequests.clear();
                waitingRequests = null;
            }
            // The timer is cancelled before the handler is dropped, so no timeout message remains
            // queued after release.
            if (handler != null) {
                cancelTimeout();
                handler = null;
            }
            releaseSdk();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
