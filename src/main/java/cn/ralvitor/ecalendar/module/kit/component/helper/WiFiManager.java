/*
 * Wraps the platform Wi-Fi and connectivity services behind a process-wide singleton. It answers
 * enabled and connected queries, returns scan and connection data, and maps signal strength and
 * encryption. NetworkBroadcastReceiver turns supplicant and network-state broadcasts into numbered
 * Messages on one static Handler. The Handler forwards those Messages to a single connect listener
 * and a single enable listener. All of this state is static, so the receiver can only reach
 * listeners after they are registered through the instance.
 */
package cn.ralvitor.ecalendar.module.kit.component.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.module.kit.component.type.WifiEncryption;

import java.util.List;

public class WiFiManager {

    private static WiFiManager instance = null;
    /**
     * Stays null until getInstance first runs the constructor. Until then, the instance queries
     * return false or null.
     */
    static WifiManager wifiManager = null;
    private static ConnectivityManager connectivityManager = null;
    /**
     * Created when the class loads. new Handler() binds to the Looper of the loading thread, so
     * callbacks run on that thread.
     */
    private static WifiMessageHandler messageHandler = new WifiMessageHandler();
    /**
     * Each listener kind holds only one slot. Setting a listener replaces the previous one, and
     * removing it clears whoever holds the slot.
     */
    private static WifiConnectListener connectListener;
    private static WifiEnableListener enableListener;

    private WiFiManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    /**
     * Uses double-checked locking, so only the first caller's context is used. Later calls ignore
     * their argument, and only the application context is kept.
     */
    public static WiFiManager getInstance(Context context) {
        if(null == instance){
            synchronized (WiFiManager.class){
                if(null == instance){
                    instance = new WiFiManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public boolean isWifiConnected() {
        if (connectivityManager != null) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Returns true only when Wi-Fi is the active network. If a mobile network is active
            // while Wi-Fi is also connected, this returns false.
            return activeNetInfo != null && activeNetInfo.isConnected() && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } else {
            return false;
        }
    }

    /**
     * 获取Wifi连接信息
     */
    public  WifiInfo getConnectionInfo() {
        // Returns null unless Wi-Fi is both enabled and the active connected network, so callers
        // must check for null.
        if (wifiManager != null && isWifiEnabled()
                && isWifiConnected()) {
            return wifiManager.getConnectionInfo();
        } else {
            return null;
        }
    }

    /**
     * 获取扫描到的wifi
     *
     * @return 扫描到的wifi
     */
    public List<ScanResult> getScanResults() {
        // Returns null, not an empty list, when the service is missing or the call throws. The
        // exception is only logged.
        List<ScanResult> results = null;
        try {
            if (wifiManager != null) {
                results = wifiManager.getScanResults();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return results;
    }

    public int getSignalLevel(int rssi) {
        // With 5 levels, the platform maps rssi into the range 0 to 4; for example, a very weak
        // signal gives 0.
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    public WifiEncryption getEncryption(@NonNull ScanResult result) {
        String capabilities = result.capabilities;
        // WPA is checked first, so "[WPA2-PSK-CCMP][ESS]" matches here and returns WPA.
        // "[WEP][ESS]" returns WEP, and "[ESS]" falls through to OPEN.
        if (capabilities.contains("WPA")) {
            return WifiEncryption.WPA;
        } else if (capabilities.contains("WEP")) {
            return WifiEncryption.WEP;
        }
        return WifiEncryption.OPEN;
    }

    public void setEnableListener(WifiEnableListener listener) {
        enableListener = listener;
    }

    public void removeEnableListener() {
        enableListener = null;
    }

    /**
     * Delivers broadcast results on the Handler's thread. Codes: 0 enabled, 1 disabled, 4
     * supplicant log, 5 connect success, 6 connect failure. For codes 4 to 6, obj carries a
     * String.
     */
    private static class WifiMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A listener that is not registered makes the message a no-op. Codes that are not
            // listed are ignored.
            switch (msg.what) {
                case 1:
                    // wifi disabled
                    if (enableListener != null) {
                        enableListener.onWifiEnabled(false);
                    }
                    break;
                case 0:
                    // wifi enabled
                    if (enableListener != null) {
                        enableListener.onWifiEnabled(true);
                    }
                    break;
                case 4:
                    // supplicant state log
                    if (connectListener != null) {
                        String ss = (String) msg.obj;
                        connectListener.onWiFiConnectLog(ss);
                    }
                    break;
                case 5:
                    // connect success
                    if (connectListener != null) {
                        String ss = (String) msg.obj;
                        connectListener.onWiFiConnectSuccess(ss);
                    }
                    break;
                case 6:
                    // connect failure
                    if (connectListener != null) {
                        String ss = (String) msg.obj;
                        connectListener.onWiFiConnectFailure(ss);
                    }
                    break;
            }
        }
    }

    public static class NetworkBroadcastReceiver extends BroadcastReceiver {
        /**
         * Starts true, so a COMPLETED supplicant state is ignored until a DISCONNECTED or INACTIVE
         * state has cleared this flag. The flag belongs to each receiver instance.
         */
        private boolean connectPending = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // Fetched locally because the receiver does not depend on the singleton having been
            // created.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            String action = intent.getAction();
            switch (action) {
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    // Network status has changed.
                    WifiInfo info = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    // Success is reported only once the supplicant has finished associating. The
                    // 1000 ms delay gives the connection time to settle before listeners act.
                    if (info != null && info.getSupplicantState() == SupplicantState.COMPLETED) {
                        String ssid = info.getSSID();
                        Logger.info("onReceive: 网络连接成功 ssid = " + ssid);
                        Message connectedMessage = Message.obtain();
                        connectedMessage.what = 5;
                        connectedMessage.obj = ssid;
                        messageHandler.sendMessageDelayed(connectedMessage, 1000);
                    }
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    // Supplicant state has changed.
                    SupplicantState supl_state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                    // Every supplicant change is first forwarded as a code 4 log message, before
                    // the state-specific handling below.
                    Message message = Message.obtain();
                    message.what = 4;
                    message.obj = supl_state.toString();
                    message.obj = supl_state.toString();
                    messageHandler.sendMessage(message);
                    switch (supl_state) {
                        case DISCONNECTED:
                            // WIFI 断开连接
                            connectPending = false;
                            break;
                        // An inactive supplicant is treated as a failed attempt. The SSID is
                        // reported with code 6, then the network is disabled and disconnected so
                        // it is not retried. The log shows true only if both calls succeeded.
                        case INACTIVE:
                            // 没有连接的认证是不活动的
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            if (wifiInfo != null) {
                                Message fm = Message.obtain();
                                fm.what = 6;
                                fm.obj = wifiInfo.getSSID();
                                messageHandler.sendMessage(fm);

                                boolean disableNetwork = wifiManager.disableNetwork(wifiInfo.getNetworkId());
                                boolean disconnect = wifiManager.disconnect();
                                Logger.debug("onReceive: 断开连接  =  " + (disableNetwork && disconnect));
                            }
                            connectPending = false;
                            break;
                        // Reports success at most once for each clear of the flag. After a
                        // DISCONNECTED state, the first COMPLETED sends code 5 after 1000 ms and
                        // sets the flag, so repeated COMPLETED states are then skipped.
                        case COMPLETED:
                            WifiInfo wifi = wifiManager.getConnectionInfo();
                            Logger.debug("onReceive: WIFI_CONNECT_SUCCESS: // 完成  " + wifi);
                            if (wifi == null || connectPending) {
                                break;
                            }
                            Message successMessage = Message.obtain();
                            successMessage.what = 5;
                            successMessage.obj = wifi.getSSID();
                            messageHandler.sendMessageDelayed(successMessage, 1000);
                            connectPending = true;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callbacks arrive on messageHandler's thread. The success message can come from both
     * broadcast actions, so it may arrive twice for one connection.
     */
    public interface WifiConnectListener {
        /**
         * WIFI连接打印日志回调
         *
         * @param ss
         */
        void onWiFiConnectLog(String ss);

        /**
         * WIFI连接成功回调
         *
         * @param ssid
         */
        void onWiFiConnectSuccess(String ssid);

        /**
         * WIFI连接失败回调
         *
         * @param ssid
         */
        void onWiFiConnectFailure(String ssid);
    }

    public void setConnectListener(WifiConnectListener listener) {
        connectListener = listener;
    }

    public void removeConnectListener() {
        connectListener = null;
    }

    public interface WifiEnableListener {

        void onWifiEnabled(boolean enabled);
    }
}
