package com.obvenix.cbxlib.ad;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes report payloads for a URL parameter (Base64 of the UTF-8 text).
 */
public class EncodeUtil {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
