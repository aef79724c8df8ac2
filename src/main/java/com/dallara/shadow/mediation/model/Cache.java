/*
 * Keeps ads of one type in a two-level tree. A root cache, built without a placement id, has no
 * pool and hands out one child per placement through get; each child owns its own
 * ActivityBoundPool. load on a child can serve a pooled ad first, then builds a
 * MediationController from the placement's registry sources to load into that pool. Only placement
 * caches have a pool for load to use.
 */
package com.dallara.shadow.mediation.model;

import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.config.AdSourceConfig;
import com.dallara.shadow.mediation.engine.MediationManager;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.util.AdUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一类广告的队列缓存：每个广告位一个子缓存，各有自己的广告池
 */
public class Cache<T> {

    /**
     * Ads of every level (1, 2 and 4) match a take.
     */
    public static final int ALL_LEVELS = 7;

    public final int type;
    public final String placementId;
    /**
     * Children keyed by placement id, filled by get.
     */
    public final Map<String, Cache<T>> placements = new HashMap<>();
    /**
     * Null on the root cache; each placement cache has its own pool.
     */
    public final ActivityBoundPool pool;

    public Cache(int type) {
        this(type, null);
    }

    public Cache(int type, String placementId) {
        this.type = type;
        this.placementId = placementId;
        this.pool = placementId == null ? null : new ActivityBoundPool(4);
    }

    /**
     * The placement's cache, created on first use.
     */
    public synchronized Cache<T> get(String placementId) {
        Cache<T> cache = placements.get(placementId);
        if (cache == null) {
            cache = new Cache<>(type, placementId);
            placements.put(placementId, cache);
        }
        return cache;
    }

    /**
     * With useCache, a pooled ad goes to the callback first; then loading starts only with
     * executeNow, to refill the pool. Without a pooled ad the placement's sources are loaded.
     */
    public void load(boolean executeNow, boolean useCache, AdRequest request, final LoadCallback<T> callback) {
        // target becomes null once a pooled ad has answered, so the refill load has no callback to
        // report to.
        LoadCallback<T> target = callback;
        if (useCache) {
            // Takes a pooled ad of any level and removes it from the pool.
            final T ad = (T) pool.take(ALL_LEVELS, true);
            if (ad != null) {
                // Posted to the main thread, so the callback runs after this call, not inside it.
                SdkContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoad(ad);
                    }
                });
                if (!executeNow) {
                    return;
                }
                target = null;
            }
        }
        if (request.getAdId() == null) {
            request.setAdId(placementId);
        }
        // The timeout is clamped per ad type before the controller derives its deadline budget
        // from it.
        request.setTimeout(AdUtil.clampTimeout(type, request.getTimeout()));
        List<AdSourceConfig> sources = AdSourceConfig.parse(
                MediationManager.getInstance().getAdRegistry().getSlot(placementId));
        // The controller loads into this placement's pool.
        new MediationController(request, pool, sources, target).start();
    }

}
