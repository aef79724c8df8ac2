/*
 * Runs a splash waterfall. load adds a SplashView to the caller's container and starts a dedicated
 * HandlerThread. That thread's first message arms an overall timer, then walks up to three
 * configured platforms, and each presenter shows into the view on the main thread. A one-permit
 * semaphore spaces the requests by the per-platform timeout unless an ad shows first.
 * SplashCallback relays presenter events. A show cancels the timer and destroys the other started
 * presenters. lock and the finished, timedOut and displayed flags decide whether the caller hears
 * onAdPresent, onTimeout or onError.
 */
package com.dallara.shadow.mediation.engine;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dallara.shadow.device.SdkContext;
import android.util.Log;
import com.dallara.shadow.mediation.AdLoader;
import com.dallara.shadow.mediation.config.PlatformConfig;
import com.dallara.shadow.mediation.config.SlotConfigFactory;
import com.dallara.shadow.mediation.config.SplashSlotConfig;
import com.dallara.shadow.mediation.listener.AdPresenter;
import com.dallara.shadow.mediation.listener.AdShowCallback;
import com.dallara.shadow.mediation.listener.AdView2;
import com.dallara.shadow.mediation.listener.PlaybackListener;
import com.dallara.shadow.mediation.model.AdInfo;
import com.dallara.shadow.mediation.model.AdRequest;
import com.dallara.shadow.mediation.model.BaseAdItem;
import com.dallara.shadow.mediation.report.ReportListener;
import com.dallara.shadow.mediation.report.ReportManager;
import com.dallara.shadow.mediation.view.SplashView;
import com.dallara.shadow.lifecycle.ActivityTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 开屏广告处理器
 */
public class SplashLoader implements Handler.Callback, AdLoader {
    /**
     * Guards finished, timedOut, displayed and loadState.shown and adapters, because the loader
     * thread, the timeout message and main-thread callbacks all touch them.
     */
    public Object lock = new Object();
    public boolean finished = false;
    /**
     * Set when the overall timer fires before any show or total failure. showIn then destroys the
     * ad that arrives instead of displaying it.
     */
    public boolean timedOut = false;
    /**
     * Set when every platform has failed, so that a later timer message does not also report a
     * timeout.
     */
    public boolean displayed = false;

    public Handler handler;

    public SplashSlotConfig slotConfig;
    public String slotId;

    public Activity activity;
    public SplashView splashView;
    public AdShowCallback listener;
    public AdRequest loadParams;

    public List<PlatformConfig> platforms;
    public LoadState loadState;
    /**
     * Per-platform wait in milliseconds. It is used as the semaphore wait, and multiplied by the
     * platform count for the overall timer.
     */
    public long timeout;

    public SplashLoader(String slotId) {
        this.slotId = slotId;
        this.slotConfig = SlotConfigFactory.create(
                slotId, 3,
                null);
    }

    @Override
    public void load(Activity activity, ViewGroup container, AdRequest param, AdShowCallback listener) {
        // An unavailable slot posts onError on the main thread and returns before any view or
        // thread is created.
        if (!slotConfig.isAvailable()) {
            notifyError(listener);
            return;
        }

        // Reset under lock because the timeout message and callbacks from an earlier load on this
        // same object read these flags there.
        synchronized (lock) {
            finished = false;
            timedOut = false;
            displayed = false;
        }
        this.activity = activity;
        this.loadParams = param;
        this.listener = listener;
        this.splashView = new SplashView(activity);
        container.addView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        this.timeout = SdkContext.getInstance().clampTimeout(
                3, slotConfig.getTimeout());
        startLoad();
    }

    private void startLoad() {
        List<PlatformConfig> platforms = slotConfig.getPlatforms();
        // At most the first three platforms are tried. The copy keeps the stored list apart from
        // the config's own list.
        if (platforms.size() > 3) {
            platforms = new ArrayList<>(platforms.subList(0, 3));
        }
        this.platforms = platforms;

        // Each load starts its own thread with priority -20, and only quitHandler ends it.
        HandlerThread thread = new HandlerThread(
                "splash-load-ad", -20);
        thread.start();

        handler = new Handler(thread.getLooper(), this);
        // Message 1 moves the blocking platform loop off the caller's thread.
        handler.sendEmptyMessage(1);
    }

    private void notifyError(AdShowCallback listener) {
        if (listener != null) {
            SdkContext.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onError();
                }
            });
        }
    }

    private void loadPlatforms(AdRequest param, List<PlatformConfig> platforms) {
        int platformCount = platforms.size();
        loadState = new LoadState();

        for (int i = 0; i < platformCount; i++) {
            PlatformConfig platform = platforms.get(i);
            AdPresenter adapter =
                    MediationManager.getInstance().getAdapter(platform.adapterId);
            if (adapter == null) {
                continue;
            }

            // 等待一个空位
            try {
                // The single permit is returned only by showIn. The first platform therefore
                // starts at once, and each later one waits for a show or for timeout ms. The loop
                // proceeds even if the wait expires or is interrupted. Example: with timeout 3000,
                // three platforms and no show, requests start near 0, 3000 and 6000 ms.
                loadState.slots.tryAcquire(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // ignore
            }
            // 正式开始请求
            loadState.started.incrementAndGet();

            synchronized (lock) {
                // Checked after the wait so that no platform starts once an ad has shown. adapters
                // records each started presenter so showIn can destroy the rest.
                if (loadState.shown) {
                    break;
                }

                loadState.adapters.add(adapter);
            }

            // 上报请求
            final AdInfo info = new AdInfo();
            long startTime = System.currentTimeMillis();
            info.batchId = SdkContext.getInstance().getBatchId();
            info.platform = platform.platform;
            info.appKey = platform.appKey;
            info.placementKey = platform.placementKey;
            info.priority = platform.priority;
            info.adId = param.getAdId();
            info.startTime = startTime;
            // index is the 1-based position in the capped list, so skipped platforms still use up
            // a number.
            info.index = i + 1;
            info.slotId = slotId;
            info.adapterId = platform.adapterId;
            info.appId = platform.appId;
            info.placementId = platform.placementId;
            info.adCount = param.getAdCount();
            info.slotCount = param.getSlotCount();
            info.extra1 = platform.extra1;
            info.extra2 = platform.extra2;
            info.foreground = ActivityTracker.hasMultipleForegrounds() ? "1" : "0";

            ReportManager.reportStart(info);

            Log.d("xm", "launch splash request platform=" + info.platform + "   batch=" + info.batchId);

            final FrameLayout container = splashView.getContainer();

            final AdView2 callback = new SplashCallback(info, adapter);
            // Presenters run on the main thread, and this task is posted ahead of other queued
            // work.
            SdkContext.getInstance().getMainHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    adapter.show(activity, info, container, callback);
                }
            });
        }
    }

    private void quitHandler() {
        try {
            // Quitting ends the thread and drops any pending timeout message. Exceptions are
            // swallowed, so a second call from another callback is tolerated.
            handler.getLooper().quit();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // The overall deadline is the per-platform timeout times the capped count. Example:
            // 3000 ms × 3 = 9000 ms, which is the third request's start near 6000 ms plus its own
            // wait.
            long timeout = this.timeout * platforms.size();
            handler.sendEmptyMessageDelayed(9, timeout);

            loadPlatforms(loadParams, platforms);
        } else if (msg.what == 9) {
            // 加载超时
            synchronized (lock) {
                // finished means showIn already ran, so a timeout message that slipped through has
                // nothing to report.
                if (finished) {
                    return false;
                }
                // displayed means onDestroy already sent onError, so no second outcome is sent.
                if (!displayed) {
                    timedOut = true;
                    listener.onTimeout();
                    quitHandler();
                }
            }
        }

        return false;
    }

    /**
     * One instance per started platform. It records result and timing on that platform's AdInfo
     * and relays the presenter's events to the caller's listener.
     */
    public class SplashCallback implements AdView2 {
        public AdInfo request;
        public AdPresenter adapter;
        public BaseAdItem splashAd;

        public SplashCallback(AdInfo request, AdPresenter adapter) {
            this.request = request;
            this.adapter = adapter;
        }

        @Override
        public boolean showIn(ViewGroup container, BaseAdItem splashAd) {
            synchronized (lock) {
                // Read once under lock so that the cleanup loop and the return value agree on
                // whether the timer already fired.
                boolean timedOut = SplashLoader.this.timedOut;

                finished = true;
                handler.removeMessages(9);

                loadState.shown = true;
                // 清理同批次的广告
                int count = loadState.adapters.size();

                for (int i = 0; i < count; i++) {
                    AdPresenter adapter = loadState.adapters.get(i);
                    if (this.adapter == adapter) {
                        // If the timer fired first, even the ad that arrived is destroyed and the
                        // view emptied.
                        if (timedOut) {
                            adapter.destroy();
                            splashView.setAdContainer(null);
                        } else {
                            splashView.setAdContainer(container);
                            this.splashAd = splashAd;
                            this.splashAd.setAdInfo(request);

                            // 上报显示
                            ReportManager.reportShow(this.splashAd);
                        }
                    } else {
                        adapter.destroy();
                    }
                }

                if (!timedOut) {
                    // A video ad gets one ReportListener attached both as its report listener and
                    // as its playback listener.
                    if (splashAd.isVideo()) {
                        // 视频件上报
                        ReportListener track = new ReportListener(splashAd);
                        splashAd.setReportListener(track);
                        splashAd.addPlaybackListener((PlaybackListener) track);
                    }

                    listener.onAdPresent();
                }

                // Returning the permit wakes the loader thread, which then sees shown and stops
                // starting platforms.
                loadState.slots.release();
                // true tells the presenter its ad is on screen. After a timeout the result is
                // false.
                return !timedOut;
            }
        }

        @Override
        public void onShow() {
            // A result of 1 marks success. onError2 records 0 along with the presenter's code and
            // message, and both paths go through reportFinish.
            request.finishTime = System.currentTimeMillis();
            request.result = 1;

            ReportManager.reportFinish(request);

            Log.d("xm", "finish splash request platform=" + request.platform + "   batch=" + request.batchId + "   success");
        }

        @Override
        public void onError2(int errId, String errMsg) {
            request.finishTime = System.currentTimeMillis();
            request.result = 0;
            request.errorCode = errId;
            request.errorMessage = errMsg;

            ReportManager.reportFinish(request);

            Log.d("xm", "finish splash request platform=" + request.platform + "   batch=" + request.batchId +
                    "   code=" + errId + "   message=" + errMsg);

        }

        @Override
        public void onClick() {
            // 上报点击
            ReportManager.reportClick(splashAd);
            listener.onAdClick();
            // Click, close and reward each end the loader thread.
            quitHandler();
        }

        @Override
        public void onClose() {
            listener.onAdSkip();
            quitHandler();
        }

        @Override
        public void onReward() {
            listener.onAdDismiss();
            quitHandler();
        }

        @Override
        public void onDestroy() {
            // Destroyed presenters are counted outside the lock. Once an ad has shown, nothing
            // more is reported.
            loadState.failCount++;

            if (loadState.shown) {
                return;
            }

            // onError is sent only when the count reaches the capped platform count, for example 3
            // of 3, and the timer has not fired. displayed is set first so that a late timeout
            // message stays silent.
            if (loadState.failCount == platforms.size()) {
                if (timedOut) {
                    return;
                }
                synchronized (lock) {
                    if (timedOut) {
                        return;
                    }
                    displayed = true;
                    listener.onError();
                    quitHandler();
                }
            }
        }
    }

    /**
     * Created anew by each loadPlatforms run. It holds this batch's shown flag, fail and start
     * counts, the one-permit semaphore and the started presenters.
     */
    public class LoadState {
        public boolean shown = false;
        public int failCount;
        public AtomicInteger started = new AtomicInteger(0);
        public Semaphore slots = new Semaphore(1);
        public List<AdPresenter> adapters = new ArrayList<>(3);
    }
}
