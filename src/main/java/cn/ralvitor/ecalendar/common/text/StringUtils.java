package cn.ralvitor.ecalendar.common.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * Null-safe string checks. isEqual, textEquals and matches are the same test as equals under the
 * names some callers use.
 */
public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * An IPv4 address as the system gives it (lowest byte first) in dotted form, e.g. "192.168.1.5".
     */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * A MAC address in capitals, e.g. "02:00:00:AA:BB:CC"; "" for none.
     */
    public static String formatMac(String mac) {
        return mac == null ? "" : mac.toUpperCase(java.util.Locale.US);
    }

    /**
     * "" for null, else the text itself.
     */
    public static String emptyIfNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * True for null, "" or only whitespace.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * Two nulls are equal; null never equals a string.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean textEquals(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    public static boolean matches(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    /**
     * False when either side is null.
     */
    public static boolean contains(CharSequence str, CharSequence part) {
        if (str == null || part == null) {
            return false;
        }
        return str.toString().contains(part);
    }

    /**
     * Whether the text holds any of the words; false when either is null.
     */
    public static boolean containsAny(String text, List<String> words) {
        if (text == null || words == null) {
            return false;
        }
        for (String word : words) {
            if (!isEmpty(word) && text.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text with every occurrence of each keyword in the given colour.
     */
    public static SpannableStringBuilder highlight(String text, List<String> keywords, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || keywords == null) {
            return builder;
        }
        for (String keyword : keywords) {
            if (isEmpty(keyword)) {
                continue;
            }
            for (int start = text.indexOf(keyword); start >= 0; start = text.indexOf(keyword, start + keyword.length())) {
                builder.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
