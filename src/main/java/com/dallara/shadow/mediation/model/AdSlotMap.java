/*
 * Holds AdSlot2 instances keyed by integer type; putSlot replaces any slot already stored for that
 * type, and getSlot returns null when none is stored.
 */
package com.dallara.shadow.mediation.model;

import android.util.SparseArray;

public class AdSlotMap {
    public final SparseArray<com.dallara.shadow.mediation.listener.AdSlot2> slots = new SparseArray<>();

    public com.dallara.shadow.mediation.listener.AdSlot2 getSlot(int type) {
        return this.slots.get(type);
    }

    public void putSlot(int type, com.dallara.shadow.mediation.listener.AdSlot2 slot) {
        this.slots.put(type, slot);
    }
}
