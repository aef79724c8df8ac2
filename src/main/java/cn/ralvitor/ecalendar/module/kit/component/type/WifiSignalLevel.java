/*
 * Names the five signal levels with their display labels and numbers 0 to 4, the same range that
 * WiFiManager.getSignalLevel produces. The labels are read from ApplicationManager.context when
 * the enum first loads, so that context must already be set. GENERAL and MEDIUM share one label,
 * as do FINE and EXCELLENT.
 */
package cn.ralvitor.ecalendar.module.kit.component.type;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;

public enum WifiSignalLevel {
    /**
     * 信号差
     */
    BAD(ApplicationManager.context.getString(R.string.wifi_signal_bad), 0),
    /**
     * 信号一般
     */
    GENERAL(ApplicationManager.context.getString(R.string.wifi_signal_general), 1),
    /**
     * 信号一般
     */
    MEDIUM(ApplicationManager.context.getString(R.string.wifi_signal_general), 2),
    /**
     * 信号较好
     */
    FINE(ApplicationManager.context.getString(R.string.wifi_signal_fine), 3),
    /**
     * 信号极好
     */
    EXCELLENT(ApplicationManager.context.getString(R.string.wifi_signal_fine), 4);

    public String label;
    public int level;

    WifiSignalLevel(String label, int level) {
        this.label = label;
        this.level = level;
    }
}
