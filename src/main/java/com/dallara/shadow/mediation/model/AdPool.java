/*
 * Bounded, insertion-ordered cache of ads, guarded by the pool's own lock through synchronized
 * methods. take and hasAvailable scan from the oldest item, deleting shown or expired ones as they
 * pass, and match an item whose priority shares a bit with the requested type; put appends and,
 * when full, evicts one item first.
 */
package com.dallara.shadow.mediation.model;

import com.dallara.shadow.mediation.listener.AdBase;
import com.dallara.shadow.mediation.listener.AdCache;

import java.util.LinkedList;

public class AdPool<T extends AdBase> implements AdCache<T> {

    public final LinkedList<T> items;
    public final int capacity;

    public AdPool(int capacity) {
        this.capacity = capacity;
        this.items = new LinkedList<>();
    }

    @Override
    public synchronized T take(int type, boolean cleanup) {
        // i only advances past kept items, because a removal shifts the next item into slot i.
        // Example: priority 4 against type 6 gives 4 & 6 = 4, a match; against type 1 it gives 0.
        for (int i = 0; i < items.size(); ) {
            T t = items.get(i);
            AdItem2 item = (AdItem2) t;
            if (item.isShown() || item.isExpired()) {
                items.remove(t);
                continue;
            }

            int priority = item.getPriority();
            if ((priority & type) > 0) {
                // With cleanup false the item stays in the pool, and a later take can return it
                // again.
                if (cleanup) {
                    items.remove(i);
                }
                return t;
            }

            ++i;
        }
        return null;
    }

    @Override
    public synchronized T put(T t) {
        T removed = null;
        // Capacity must be at least 1: at 0 evictOne runs on an empty list and removeFirst throws
        // NoSuchElementException.
        if (items.size() >= capacity) {
            removed = evictOne();
        }
        items.add(t);
        return removed;
    }

    @Override
    public synchronized boolean hasAvailable(int feedsType) {
        for (int i = 0; i < items.size(); ) {
            T t = items.get(i);
            AdItem2 item = (AdItem2) t;
            if (item.isShown() || item.isExpired()) {
                items.remove(t);
                continue;
            }

            int priority = item.getPriority();
            if ((priority & feedsType) > 0) {
                return true;
            }
            ++i;
        }
        return false;
    }

    // Removes the last expired or shown ad, otherwise the oldest one.
    private T evictOne() {
        T res = null;
        for (T t : items) {
            AdItem2 item = (AdItem2) t;
            if (item.isExpired() || item.isShown()) {
                res = t;
            }
        }

        if (res != null) {
            items.remove(res);
            return res;
        }

        return items.removeFirst();
    }

}
