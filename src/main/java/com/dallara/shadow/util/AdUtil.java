/*
 * Static helpers that validate ad type codes, derive a hash key from type, subtype and count,
 * clamp timeouts, and draw numbers from a shared Random created lazily.
 */
package com.dallara.shadow.util;

import java.util.Random;

public class AdUtil {

    public static Random random;

    /**
     * Rejects bad codes first, then hashes the text "advType+subType+count". For example, 1, 2, 3
     * hashes "1+2+3". Equal inputs always give equal keys, but different inputs can collide.
     */
    public static int hashParams(int advType, int subType, int count) {
        checkAdvType(advType);
        checkSubType(subType);
        return String.format("%d+%d+%d", advType, subType, count).hashCode();
    }

    /**
     * Type 2 accepts 1..5000 ms and falls back to 3000. Any other type accepts 1..3000 and falls
     * back to 1500, so type 1 with 4000 gives 1500.
     */
    public static long clampTimeout(int type, long timeout) {
        if (2 == type) {
            if (timeout <= 0L || timeout > 5000L) {
                timeout = 3000L;
            }
        } else if (timeout <= 0L || timeout > 3000L) {
            timeout = 1500L;
        }

        return timeout;
    }

    /**
     * Accepts subtypes 1, 2, 4, 5 and 6; any other value, including 3, throws
     * IllegalArgumentException.
     */
    public static void checkSubType(int subType) {
        switch (subType) {
            case 1:
            case 2:
            case 4:
            case 6:
            case 5:
                return;
        }
        throw new IllegalArgumentException("invalid subType");
    }

    /**
     * Accepts advTypes 1, 2, 3, 4 and 6; any other value, including 5, throws.
     */
    public static void checkAdvType(int advType) {
        switch (advType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                return;
        }
        throw new IllegalArgumentException("invalid advType");
    }

    /**
     * bound must be positive or Random.nextInt throws. Results lie in 0..bound-1.
     */
    public static int nextRandom(int bound) {
        if (random == null) {
            random = new Random();
        }
        return random.nextInt(bound);
    }

    /**
     * val kept within wMin..wMax.
     */
    public static int boundInRange(int val, int wMax, int wMin) {
        // The maximum comes before the minimum in the arguments. If wMin exceeds wMax the result
        // is always wMin; for example, (5, 3, 4) gives 4.
        return Math.max(wMin, Math.min(wMax, val));
    }





}
