/*
 * Returns a new SplashAd2 per call, so each presenter keeps its own failed and finished flags.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.shadow.mediation.listener.AdPresenter;
import com.dallara.shadow.mediation.listener.AdSlot2;

public class SplashAdFactory implements AdSlot2 {
    @Override
    public AdPresenter createPresenter() {
        return new SplashAd2();
    }
}
