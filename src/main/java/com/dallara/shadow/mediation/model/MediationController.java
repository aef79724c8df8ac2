/*
 * Sorts a placement's sources by level into lists for 1, 2 and every other value, which is treated
 * as level 4, then runs one MediationLoader per level in turn, all sharing one LoadSession. The
 * loaders for levels 1 and 2 report failure through a LevelListener, which starts the next level
 * that has sources and carries the error text gathered so far. The level-4 loader gets no
 * listener, so nothing follows it. When no level is left to run, the session's done flag guards a
 * single error 90002 posted to the main thread.
 */
package com.dallara.shadow.mediation.model;

import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.config.AdSourceConfig;
import com.dallara.shadow.mediation.listener.AdBase;
import com.dallara.shadow.mediation.listener.AdCache;
import com.dallara.shadow.mediation.listener.LoadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one placement level by level: level 1, then level 2, then the waterfall of level 4. A level
 * without sources is skipped; the last level's failure goes to the caller.
 */
public class MediationController<T extends AdBase> {

    /**
     * Lets a level's loader hand control back when that level ended without an ad.
     */
    public interface LevelListener<T> {

        void onLevelFailed(int level, String message);

    }

    public final AdRequest request;
    public final AdCache<T> cache;
    public final LoadCallback<T> callback;
    public final List<AdSourceConfig> level1 = new ArrayList<>();
    public final List<AdSourceConfig> level2 = new ArrayList<>();
    public final List<AdSourceConfig> level4 = new ArrayList<>();
    /**
     * Created by start; startLevel reads it, so start must run before any level.
     */
    public LoadSession session;

    public MediationController(AdRequest request, AdCache<T> cache, List<AdSourceConfig> sources,
            LoadCallback<T> callback) {
        this.request = request;
        this.cache = cache;
        this.callback = callback;
        // Any level other than 1 or 2, such as 0 or 3, lands in level4.
        for (AdSourceConfig source : sources) {
            if (source.level == 1) {
                level1.add(source);
            } else if (source.level == 2) {
                level2.add(source);
            } else {
                level4.add(source);
            }
        }
    }

    /**
     * The deadline gives each level its own budget: up to three sources times the timeout.
     */
    public void start() {
        long timeout = request.getTimeout();
        // Levels 1 and 2 each count at most one timeout and level 4 at most three: with 2, 0 and 5
        // sources and a 3000 ms timeout the budget is (1 + 0 + 3) * 3000 = 12000 ms.
        long budget = (Math.min(1, level1.size()) + Math.min(1, level2.size())
                + Math.min(3, level4.size())) * timeout;
        session = new LoadSession(System.currentTimeMillis() + budget);
        // Starts at level 1; if level 1 has no sources, startLevel falls through to the next level
        // that has some.
        startLevel(1, "");
    }

    private void startLevel(int level, final String errors) {
        LevelListener<T> next = new LevelListener<T>() {
            @Override
            public void onLevelFailed(int failed, String message) {
                // Failure at level 1 asks for level 2 and any other failure for level 4; messages
                // are appended in order with no separator.
                startLevel(failed == 1 ? 2 : 4, errors + message);
            }
        };
        if (level == 1 && !level1.isEmpty()) {
            new MediationLoader<>(1, request, session, cache, level1, next, callback).start();
        } else if (level <= 2 && !level2.isEmpty()) {
            new MediationLoader<>(2, request, session, cache, level2, next, callback).start();
        } else if (!level4.isEmpty()) {
            // Built without a listener, so level 4 is the last level run.
            new MediationLoader<>(4, request, session, cache, level4, callback).start();
        } else if (session.done.compareAndSet(false, true) && callback != null) {
            // When no level ran at all, errors is empty and the message becomes "no source".
            final String message = errors.isEmpty() ? "no source" : errors;
            SdkContext.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new AdException(90002, message));
                }
            });
        }
    }

}
