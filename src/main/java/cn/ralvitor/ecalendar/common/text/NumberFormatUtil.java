package cn.ralvitor.ecalendar.common.text;

import java.math.BigDecimal;

/**
 * Numbers as the pages show them.
 */
public class NumberFormatUtil {

    /**
     * A price without trailing zeros: 12.0 gives "12", 12.50 gives "12.5".
     */
    public static String formatPrice(float price) {
        return new BigDecimal(String.valueOf(price)).stripTrailingZeros().toPlainString();
    }

    /**
     * A count, in units of ten thousand with one decimal from 10000 on: 12345 gives "1.2万".
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return formatPrice(count / 1000 / 10f) + "万";
    }

    /**
     * A count in units of ten thousand with one decimal, without the unit: 12345 gives "1.2".
     */
    public static String formatLargeCount(long count) {
        return formatPrice(count / 1000 / 10f);
    }

    /**
     * A random whole number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        return min + new java.util.Random().nextInt(max - min + 1);
    }
}
