package com.obvenix.cbxlib.ad;

import android.content.Context;

/**
 * The extra ad that a click on a splash may start (clickAdId, configured for placement adId). It
 * would come from an outside ad network, so there is none: execute() does nothing.
 */
public class ClickAdTask {
    private final String mClickAdId;
    private final String mAdId;

    public ClickAdTask(Context context, String clickAdId, String adId) {
        mClickAdId = clickAdId;
        mAdId = adId;
    }

    public void execute() {
    }
}
