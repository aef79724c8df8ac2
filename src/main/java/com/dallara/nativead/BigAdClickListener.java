/*
 * Forwards a click on whatever view it is attached to onto the wrapped ad view's clickView through
 * performClick, so the ad's own click handling runs.
 */
package com.dallara.nativead;

import android.view.View;

import com.sylavex.cooperativestorelib.widget.HHBigAdMeterialView;

/**
 * 描述:点击时转发给广告视图上的点击控件
 */

public class BigAdClickListener implements View.OnClickListener {

    public final HHBigAdMeterialView adView;

    public BigAdClickListener(HHBigAdMeterialView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View view) {
        adView.clickView.performClick();
    }
}
