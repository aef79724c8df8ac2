package com.dallara.shadow.mediation.model;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One load of a placement across its levels: done once an ad or the final error went to the
 * caller; levelNDone once level N ended.
 */
public class LoadSession {

    public final AtomicBoolean done = new AtomicBoolean(false);
    public final AtomicBoolean level1Done = new AtomicBoolean(false);
    public final AtomicBoolean level2Done = new AtomicBoolean(false);
    /**
     * Wall-clock time by which the whole load must end.
     */
    public final long deadline;

    public LoadSession(long deadline) {
        this.deadline = deadline;
    }

}
