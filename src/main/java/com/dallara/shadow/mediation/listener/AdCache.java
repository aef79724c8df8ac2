package com.dallara.shadow.mediation.listener;

/**
 * 广告缓存
 */
public interface AdCache<T extends AdBase> {

    /**
     * 取出一条与 type 匹配的广告，cleanup 为 true 时同时移出缓存
     */
    T take(int type, boolean cleanup);

    /**
     * 放入一条广告，返回因此被挤出的广告，或 null
     */
    T put(T t);

    boolean hasAvailable(int type);
}
