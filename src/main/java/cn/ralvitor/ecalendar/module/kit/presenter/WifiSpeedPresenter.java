/*
 * Presents a Wi-Fi speed screen. It registers itself as the singleton's connect and enable
 * listener. It checks the connection, measures throughput from TrafficStats deltas, shows the
 * signal score, and pings to show delay. Connect and enable callbacks schedule a recheck. clear()
 * must be called at the end to drop the listeners, subscriptions and pending callbacks.
 */
package cn.ralvitor.ecalendar.module.kit.presenter;

import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.os.Handler;

import org.greenrobot.eventbus.EventBus;

import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.module.kit.view.WifiSpeedView;
import cn.ralvitor.ecalendar.module.kit.component.event.WifiRefreshEvent;
import cn.ralvitor.ecalendar.module.kit.component.helper.WiFiManager;
import cn.ralvitor.ecalendar.module.kit.model.TrafficSpeed;
import cn.ralvitor.ecalendar.module.kit.model.WifiInfoHelper;
import cn.ralvitor.ecalendar.module.kit.model.entity.WiFiInfo;

public class WifiSpeedPresenter implements BasePresenter, WiFiManager.WifiConnectListener, WiFiManager.WifiEnableListener {
    private WifiSpeedView mView;

    /**
     * mWifiInfo holds the platform connection info. mWiFiInfo holds the app's scored entity built
     * from it.
     */
    private WifiInfo mWifiInfo;
    private WiFiInfo mWiFiInfo;
    private TrafficSpeed mSpeed;
    private rx.subscriptions.CompositeSubscription mCompositeSubscription;

    public WifiSpeedPresenter(WifiSpeedView view) {
        mCompositeSubscription = new rx.subscriptions.CompositeSubscription();
        mView = view;
        mSpeed = new TrafficSpeed(ApplicationManager.context);
        // Replaces any listeners another presenter registered, because the singleton keeps only
        // one of each.
        WiFiManager.getInstance(ApplicationManager.context).setConnectListener(this);
        WiFiManager.getInstance(ApplicationManager.context).setEnableListener(this);
    }

    /**
     * mLastTime of 0 marks that no baseline sample exists yet.
     */
    private long mLastRxBytes = 0;
    private long mLastTxBytes = 0;
    private long mLastTime = 0;
    /**
     * Bound to the Looper of the constructing thread, so both runnables run there.
     */
    private Handler mHandler = new Handler();
    private final Runnable mCheckWiFiRunnable = new Runnable() {
        @Override
        public void run() {
            checkCurrentWifiInfo();
        }
    };
    /**
     * Samples throughput in two passes. On the first run (mLastTime 0), it only stores the
     * baseline and reposts itself after 2000 ms. On the second run, say at 2000 ms later, it
     * passes millisecond=2000 and the byte deltas to TrafficSpeed, refreshes the score, and shows
     * the speed, then stops.
     */
    private final Runnable mHandlerRunnable = new Runnable() {
        @Override
        public void run() {
            long curRxBytes = TrafficStats.getTotalRxBytes();
            long curTxBytes = TrafficStats.getTotalTxBytes();

            long bytes = curRxBytes - mLastRxBytes;
            // Despite its name, packets holds the transmitted-byte delta.
            long packets = curTxBytes - mLastTxBytes;
            long time = System.currentTimeMillis();
            long millisecond = time - mLastTime;

            // Starts a new ping subscription on every run, including the baseline run.
            observeNetworkDelay();
            if (mLastTime > 0) {
                TrafficSpeed.SpeedValue total = mSpeed.getTotal();
                mSpeed.update(millisecond, bytes, packets);
                if (mWifiInfo != null) {
                    getWifiSignalScore(mWifiInfo);
                }
                if (mWiFiInfo != null) {
                    // Speed is shown only after getWifiSignalScore has filled mWiFiInfo.
                    mView.showSpeed(mWifiInfo, mWiFiInfo, total.text + total.unit);
                }

                mHandler.removeCallbacks(mHandlerRunnable);
            } else {
                mHandler.postDelayed(this, 2000);
            }
            mLastRxBytes = curRxBytes;
            mLastTxBytes = curTxBytes;
            // The baseline is stored on every run. A later direct call therefore takes the update
            // branch at once, measuring against the time of the previous sample.
            mLastTime = time;
        }
    };

    /**
     * 检查当前wifi是否已经有连接
     */
    public void checkCurrentWifiInfo() {
        if (WiFiManager.getInstance(ApplicationManager.context).isWifiConnected()) {
            mWifiInfo = WiFiManager.getInstance(ApplicationManager.context).getConnectionInfo();
            Logger.debug("check current wifi info, " + mWifiInfo);

            if (mWifiInfo == null || StringUtils.isEqual(mWifiInfo.getBSSID(), "<none>")) {
                mView.showWifiDisconnected();
            } else {
                mView.showWifiConnected();
                mHandlerRunnable.run();
            }
        } else {
            mView.showWifiDisconnected();
        }
        // Posted whether or not the connection is up, so subscribers refresh in both cases.
        EventBus.getDefault().post(new WifiRefreshEvent());
    }

    private void getWifiSignalScore(WifiInfo wifiInfo) {
        mWiFiInfo = WifiInfoHelper.getOrCreateWifiInfo(wifiInfo);
        Logger.debug("wifi info cache, " + mWiFiInfo.toString() + ", enhanceCd=" + mWiFiInfo.isEnhanceCD() + ", enhanceExpired=" + mWiFiInfo.isExpired());
        showWiFiSignalInfo();
    }

    public void enhanceWiFiInfo() {
        // Does nothing until a signal score has been cached by a connected check.
        if (mWiFiInfo != null) {
            WifiInfoHelper.enhanceWifi(mWiFiInfo);
            showWiFiSignalInfo();

            EventBus.getDefault().post(new WifiRefreshEvent());
        }
    }

    private void showWiFiSignalInfo() {
        if (mWiFiInfo != null) {
            mView.showSignalLevel(mWiFiInfo.getScore(), WifiInfoHelper.toSignalLevel(mWiFiInfo.getScore()));
        }
    }

    @Override
    public void onWiFiConnectLog(String ss) {
        Logger.debug("on wifi connect log, " + ss);
    }

    @Override
    public void onWiFiConnectSuccess(String ssid) {
        Logger.debug("on wifi connect success, " + ssid);
        // Removing the pending check before posting a new one merges bursts into a single check
        // 500 ms after the last event. For example, duplicate success messages produce only one
        // check.
        mHandler.removeCallbacks(mCheckWiFiRunnable);
        mHandler.postDelayed(mCheckWiFiRunnable, 500);
    }

    @Override
    public void onWiFiConnectFailure(String ssid) {
        Logger.debug("on wifi connect failure, " + ssid);
    }

    @Override
    public void onWifiEnabled(boolean enable) {
        mHandler.removeCallbacks(mCheckWiFiRunnable);
        mHandler.postDelayed(mCheckWiFiRunnable, 500);
    }

    /**
     * 观测网络延迟
     */
    private void observeNetworkDelay() {
        // The ping runs on the io scheduler and its result is shown on the main thread. Errors are
        // only printed.
        mCompositeSubscription.add(
                WifiInfoHelper.pingBaidu()
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(delay -> {
                            mView.showDelay(delay);
                        }, Throwable::printStackTrace));
    }

    @Override
    public void clear() {
        // Subscriptions are unsubscribed and the static listener slots are cleared. Both runnables
        // are removed so that nothing touches the view after teardown.
        mCompositeSubscription.clear();
        WiFiManager.getInstance(ApplicationManager.context).removeConnectListener();
        WiFiManager.getInstance(ApplicationManager.context).removeEnableListener();
        mHandler.removeCallbacks(mHandlerRunnable);
        mHandler.removeCallbacks(mCheckWiFiRunnable);
    }
}
