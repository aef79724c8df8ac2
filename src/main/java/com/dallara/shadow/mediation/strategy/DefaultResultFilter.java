/*
 * Decides from resultCode alone: codes 2, 3, 5 and 6 are refused, and every other code is allowed.
 */
package com.dallara.shadow.mediation.strategy;

/**
 * 投放结果过滤器
 */
public class DefaultResultFilter implements ResultFilter {

    @Override
    public boolean isAllowed(String slotId, int resultCode, int adsInSlot, String scope) {
        // Example: resultCode 4 passes all four checks and returns true.
        if (resultCode == 3) {
            return false;
        }
        if (resultCode == 2) {
            return false;
        }
        if (resultCode == 5) {
            return false;
        }
        if (resultCode == 6) {
            return false;
        }
        return true;
    }

}
