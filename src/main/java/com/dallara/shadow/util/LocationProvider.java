/*
 * Builds a GeoPoint or a timestamp from the newest last-known location across all enabled
 * providers. Each public method queries the providers again on every call.
 */
package com.dallara.shadow.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 最近一次的系统定位，没有定位权限时为空
 */
public class LocationProvider {

    public static GeoPoint getLocation(Context context) {
        Location location = lastLocation(context);
        return location == null ? null
                : new GeoPoint((float) location.getLatitude(), (float) location.getLongitude());
    }

    /**
     * When the last location was taken, 0 without one.
     */
    public static long getLocationTime(Context context) {
        Location location = lastLocation(context);
        return location == null ? 0 : location.getTime();
    }

    private static Location lastLocation(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                // Keeps the fix with the largest time, so an older GPS fix loses to a newer
                // network fix; on a tie the first provider's fix stays.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            return best;
        } catch (SecurityException e) {
            return null;
        }
    }

}
