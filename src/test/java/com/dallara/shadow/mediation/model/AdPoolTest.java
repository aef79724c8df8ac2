/*
 * Tests AdPool's choice of ad and its eviction, using ads built as dynamic proxies so that only
 * shown, expired and priority are set.
 */
package com.dallara.shadow.mediation.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;

/**
 * The mediation ad pool: which ad a request takes and which one a full pool gives up.
 */
public class AdPoolTest {

    /** An ad that answers only what the pool asks: shown, expired and its priority. */
    private static AdItem2 ad(int priority, boolean shown, boolean expired) {
        // A java.lang.reflect.Proxy over AdItem2. Identity equals and hashCode let the pool find
        // and remove this exact ad. Every other method returns null, which throws
        // NullPointerException on unboxing if its return type is primitive.
        return (AdItem2) Proxy.newProxyInstance(AdItem2.class.getClassLoader(), new Class<?>[]{AdItem2.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPriority": return priority;
                        case "isShown": return shown;
                        case "isExpired": return expired;
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        default: return null;
                    }
                });
    }

    @Test
    public void takeMatchesPriorityBitsAndDropsShownOrExpiredAds() {
        AdPool<AdItem2> pool = new AdPool<>(5);
        AdItem2 shown = ad(4, true, false);
        AdItem2 expired = ad(4, false, true);
        AdItem2 banner = ad(1, false, false);
        AdItem2 feed = ad(4, false, false);
        for (AdItem2 a : Arrays.asList(shown, expired, banner, feed)) {
            pool.put(a);
        }

        // Mask 2 shares no bit with priority 4 (100) or 1 (001), so no ad is available for it.
        assertFalse(pool.hasAvailable(2));
        // 6 & 4 = 4, so feed matches. The shown and expired ads with priority 4 are passed over.
        // With false the ad stays in the pool, as the next take shows.
        assertSame(feed, pool.take(6, false));
        assertSame(feed, pool.take(6, true));
        // true removed feed, so no ad with a matching bit is left. Then 3 & 1 = 1 picks banner.
        assertNull(pool.take(6, true));
        assertSame(banner, pool.take(3, false));
        // Only banner is left. The shown and expired ads were dropped while the pool was searched.
        assertTrue(pool.items.equals(Arrays.asList(banner)));
    }

    @Test
    public void fullPoolEvictsAShownAdBeforeTheOldest() {
        AdPool<AdItem2> pool = new AdPool<>(2);
        AdItem2 oldest = ad(4, false, false);
        AdItem2 shown = ad(4, true, false);
        pool.put(oldest);
        pool.put(shown);

        // put returns the ad it evicts. With two ads in a pool of 2, the shown one goes first even
        // though it is newer.
        assertSame(shown, pool.put(ad(4, false, false)));
        // With no shown ad left, the oldest one is evicted. The pool stays at its limit of 2.
        assertSame(oldest, pool.put(ad(4, false, false)));
        assertTrue(pool.items.size() == 2);
    }
}
