/*
 * Static string helpers: lenient number parsing that falls back instead of throwing, number and
 * boolean formatting, and null-tolerant choice of the longer or shorter string. Also blank checks,
 * an http prefix test and hex MD5 hashing.
 */
package com.dallara.shadow.util;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * String 常用操作
 */

public class StringUtil {

    /**
     * Any exception, from null or malformed input, yields defValue. "1.5" gives 1.5f, while "abc"
     * gives defValue.
     */
    public static float parseFloat(String str, float defValue) {
        try {
            return Float.valueOf(str);
        } catch (Exception e) {
        }
        return defValue;

    }

    /**
     * Same fallback rule as parseFloat; "12.0" is not a valid long and returns defValue.
     */
    public static long parseLong(String str, long defValue) {
        try {
            return Long.valueOf(str);
        } catch (Exception e) {
        }
        return defValue;

    }


    public static String floatToString(float value) {
        return value + "";
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    public static String longToString(long value) {
        return String.valueOf(value);
    }


    /**
     * Turns null or "" into the literal text "null". Whitespace-only strings pass through
     * unchanged.
     */
    public static String emptyToNullText(String s) {
        return TextUtils.isEmpty(s) ? "null" : s;
    }

    /**
     * 获取更长的字符串
     */
    public static String longerOf(String a, String b) {
        if (a == null) {
            return b;
        } else if (b == null) {
            return a;
        }

        // Ties go to a, so equal-length inputs return the first argument.
        return a.length() >= b.length() ? a : b;
    }


    /**
     * Encodes true as "1" and false as "0".
     */
    public static String boolToString(boolean b) {
        if (b) {
            return "1";
        }
        return "0";
    }

    /**
     * 获取更短的字符串
     */
    public static String shorterOf(String a, String b) {
        if (a == null) {
            return b;
        } else if (b == null) {
            return a;
        }

        // Ties go to b, the opposite of longerOf; "ab" and "cd" give "cd".
        return a.length() >= b.length() ? b : a;
    }

    public static boolean isHttpUrl(String url) {
        // Tests only the start of the text. Any string beginning with "http", which includes every
        // "https" one, returns true.
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"));
    }

    /**
     * After trimming, treats null, empty text and the word "null" in any case as empty. The "null"
     * text produced by emptyToNullText therefore counts as empty here.
     */
    public static boolean isNullOrEmpty(String str) {
        if (str == null ||
                "".equalsIgnoreCase(str.trim()) ||
                "null".equalsIgnoreCase(str.trim())) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 on null or malformed input, so a result of 0 does not tell a parsed "0" apart from
     * a failure.
     */
    public static int parseInt(String str) {
        try {
            return Integer.valueOf(str);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 字符串转换为字符串MD5
     *
     * @param cond 字符串
     * @return MD5 值，输入为空或转换失败时返回 null
     */
    public static String md5(String cond) {
        // Input that is blank by isNullOrEmpty returns null without hashing; the text "null" does
        // too.
        if (isNullOrEmpty(cond)) {
            return null;
        }
        try {
            // getBytes uses the platform default charset, so non-ASCII input is hashed as bytes in
            // that encoding.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(cond.getBytes());
            StringBuffer hex = new StringBuffer();
            for (byte b : bytes) {
                // For a negative byte, %02x prints the byte plus 256. Each byte therefore adds
                // exactly two lowercase hex digits, giving 32 characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }




}
