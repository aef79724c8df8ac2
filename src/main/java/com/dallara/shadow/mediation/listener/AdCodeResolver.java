/*
 * Maps platform name and code to a type, and slot ids to keys.
 */
package com.dallara.shadow.mediation.listener;

/**
 * 平台码与广告位 key 的解析
 */
public interface AdCodeResolver {

    int toPlatformType(String name, String code);

    String buildKey(String slotId);
}
