package com.obvenix.cbxlib.ad;

import android.util.Log;

/**
 * Result of one tracking request sent by {@link com.obvenix.cbxlib.ad.net.TrackSender}; the
 * default only logs it.
 */
public class TrackCallback {
    private static final String TAG = "TrackCallback";

    public void onResult(int requestCode, int responseCode, Object tag) {
        Log.d(TAG, "track " + requestCode + " answered " + responseCode);
    }
}
