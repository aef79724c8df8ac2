/*
 * Decides from slot, result code, ad count and scope whether a result is allowed.
 */
package com.dallara.shadow.mediation.strategy;

/**
 * 投放结果过滤
 */
public interface ResultFilter {

    boolean isAllowed(String slotId, int resultCode, int adsInSlot, String scope);
}
