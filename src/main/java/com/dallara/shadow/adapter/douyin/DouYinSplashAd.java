/*
 * Wraps one SDK AdMetaProvider as a SingleSourceAd seeded from NativeResultMapper, and always
 * reports layout type 3 and no video.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.fs.AdMetaProvider;
import com.dallara.shadow.mediation.model.SingleSourceAd;

public class DouYinSplashAd extends SingleSourceAd {
    public AdMetaProvider adData;

    public DouYinSplashAd(AdMetaProvider adData) {
        super(NativeResultMapper.mapNativeResult(adData));
        this.adData = adData;
    }

    @Override
    public int getLayoutType() {
        return 3;
    }

    @Override
    public boolean isVideo() {
        return false;
    }
}
