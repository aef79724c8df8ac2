/*
 * Holds one Wi-Fi network's name, BSSID, scores and two timestamps, and answers time-window
 * questions by comparing those timestamps with the current clock. Identity is the BSSID alone:
 * equals and hashCode use only bssID, so entries with the same BSSID but different names or scores
 * count as the same network.
 */
package cn.ralvitor.ecalendar.module.kit.model.entity;

import cn.ralvitor.ecalendar.common.text.StringUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * WiFi信息实体类
 */

public class WiFiInfo implements Serializable {
    /**
     * Cooldown window: 5 × 60 × 1000 = 300000 ms, five minutes.
     */
    private static final long ENHANCE_CD_TIME = 5 * 60 * 1000;
    /**
     * Expiry window: 30 × 60 × 1000 = 1800000 ms, thirty minutes.
     */
    private static final long ENHANCE_EXPIRE_TIME = 30 * 60 * 1000;

    private String wifiName;
    private String bssID;
    private int score;
    private int enhanceScore;
    private long lastEnhanceTime;
    private long lastRandomTime;

    private boolean showedNotify;//是否已经显示过提醒

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getEnhanceScore() {
        return enhanceScore;
    }

    public void setEnhanceScore(int enhanceScore) {
        this.enhanceScore = enhanceScore;
    }

    public void setLastEnhanceTime(long lastEnhanceTime) {
        this.lastEnhanceTime = lastEnhanceTime;
    }

    public void setLastRandomTime(long lastRandomTime) {
        this.lastRandomTime = lastRandomTime;
    }

    /**
     * A zero timestamp means never set and is never expired; a value set 31 minutes ago gives
     * 1860000 > 1800000, so true.
     */
    public boolean isExpired() {
        return lastRandomTime > 0 && System.currentTimeMillis() - lastRandomTime > ENHANCE_EXPIRE_TIME;
    }

    /**
     * True while under five minutes have passed: set 2 minutes ago gives 120000 < 300000, so true;
     * a zero timestamp gives false.
     */
    public boolean isEnhanceCD() {
        return lastEnhanceTime > 0 && System.currentTimeMillis() - lastEnhanceTime < ENHANCE_CD_TIME;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getBssID() {
        return bssID;
    }

    public void setBssID(String bssID) {
        this.bssID = bssID;
    }

    public boolean isShowedNotify() {
        return showedNotify;
    }

    public void setShowedNotify(boolean showedNotify) {
        this.showedNotify = showedNotify;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WiFiInfo that = (WiFiInfo) o;
        return StringUtils.isEqual(bssID, that.bssID);
    }

    @Override
    public int hashCode() {
        return hash(bssID);
    }

    /**
     * Arrays.hashCode over the varargs array; for a single null bssID the result is 31.
     */
    private int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        // Both time fields print as milliseconds elapsed since the stored value; an unset zero
        // prints the current epoch time.
        return "WiFiInfo{" +
                "wifiName='" + wifiName + '\'' +
                ", bssID='" + bssID + '\'' +
                ", score=" + score +
                ", enhanceScore=" + enhanceScore +
                ", lastEnhanceTime=" + (System.currentTimeMillis() - this.lastEnhanceTime) +
                ", lastRandomTime=" + (System.currentTimeMillis() - this.lastRandomTime) +
                ", showedNotify=" + showedNotify +
                '}';
    }
}
