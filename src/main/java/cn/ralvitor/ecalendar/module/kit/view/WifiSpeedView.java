package cn.ralvitor.ecalendar.module.kit.view;

import android.net.wifi.WifiInfo;

import cn.ralvitor.ecalendar.common.component.view.BaseView;
import cn.ralvitor.ecalendar.module.kit.component.type.WifiSignalLevel;
import cn.ralvitor.ecalendar.module.kit.model.entity.WiFiInfo;

/**
 * View for the Wi-Fi speed screen. Every call comes from WifiSpeedPresenter.
 */
public interface WifiSpeedView extends BaseView {
    /**
     * 显示wifi已经连接
     */
    void showWifiConnected();

    /**
     * 显示wifi断开
     */
    void showWifiDisconnected();

    /**
     * 更新wifi实时网速
     *
     * @param wifiInfo wifi信息
     * @param speed    wifi实时网速
     */
    void showSpeed(WifiInfo wifiInfo, WiFiInfo wiFiInfo, String speed);

    /**
     * 显示wifi信号和质量
     *
     * @param score       wifi信号评分
     * @param signalLevel wifi信号强度
     */
    void showSignalLevel(int score, WifiSignalLevel signalLevel);

    /**
     * 显示网络延迟
     *
     * @param delay 延迟
     */
    void showDelay(String delay);
}
