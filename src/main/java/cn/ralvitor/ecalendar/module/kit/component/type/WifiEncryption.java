/*
 * Encryption kinds used as the result of WiFiManager.getEncryption.
 */
package cn.ralvitor.ecalendar.module.kit.component.type;

public enum WifiEncryption {
    /**
     * 0
     */
    OPEN,

    /**
     * 1
     */
    WEP,

    /**
     * 2
     */
    WPA,

    /**
     * 3
     */
    WPA2
}
