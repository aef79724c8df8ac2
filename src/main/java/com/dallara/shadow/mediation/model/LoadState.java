/*
 * Holds shared load bookkeeping: a single-permit semaphore, so at most one holder at a time, plus
 * atomic counters and a loading flag that callers can update without extra locking.
 */
package com.dallara.shadow.mediation.model;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LoadState {

    public Semaphore loadSemaphore = new Semaphore(1);
    public AtomicInteger loadCount = new AtomicInteger(0);
    public AtomicBoolean isLoading = new AtomicBoolean(false);
    public AtomicInteger failCount = new AtomicInteger(0);

}
