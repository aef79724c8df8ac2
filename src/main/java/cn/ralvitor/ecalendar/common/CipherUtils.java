package cn.ralvitor.ecalendar.common;

import android.util.Base64;

/**
 * Tokens the app sends to its backend: the bytes in Base64, one line.
 */
public class CipherUtils {

    public static String encrypt(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
