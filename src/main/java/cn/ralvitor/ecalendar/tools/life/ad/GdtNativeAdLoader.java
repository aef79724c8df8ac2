/*
 * Loader for the com.qq.e unified native ad SDK. Each load requests either one ad or the count
 * kept in settings. Ads whose title ChannelUtils blocks are filtered out, and the rest are cached
 * as GdtAdBean and dispatched to queued requests. As a repeatable loader, each new batch replaces
 * the cache and a refill starts when the cache empties; a load allows 6 seconds.
 */
package cn.ralvitor.ecalendar.tools.life.ad;

import android.app.Activity;

import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.ChannelUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.GdtAdBean;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通媒体广告加载器
 */
public class GdtNativeAdLoader extends BaseAdLoader {
    private NativeUnifiedAD nativeAd;
    /**
     * When true, each load asks for one ad regardless of the configured count.
     */
    private boolean singleLoad;

    public GdtNativeAdLoader(Activity activity, String id, AdLoader listener, boolean single) {
        super(listener);
        this.singleLoad = single;
        nativeAd = new NativeUnifiedAD(activity, id, new GdtAdListener());
        nativeAd.setVideoPlayPolicy(1);
        nativeAd.setVideoADContainerRender(1);
    }

    @Override
    protected void loadAd() {
        if (nativeAd != null) {
            if (singleLoad) {
                nativeAd.loadData(1);
            } else {
                nativeAd.loadData(settings.getGdtAdCount());
            }
        }
    }

    /**
     * 释放SDK
     */
    @Override
    protected void releaseSdk() {
        nativeAd = null;
    }

    @Override
    protected boolean isRepeatable() {
        return true;
    }

    @Override
    protected int getTimeout() {
        return 6000;
    }

    private class GdtAdListener implements NativeADUnifiedListener {
        @Override
        public void onNoAD(AdError adError) {
            // Only logged, with no failure signalled, so queued requests are handed on when the
            // timeout set by scheduleTimeout fires.
            Logger.log("gdt media ad error=" + adError.getErrorMsg());
        }

        @Override
        public void onADLoaded(List<NativeUnifiedADData> adList) {
            try {
                // Cancels the timeout and clears the previous batch before the new ads are added.
                prepareLoad();
                AdBean ad;
                int size = adList != null ? adList.size() : 0;
                for (int i = 0; i < size; i++) {
                    NativeUnifiedADData packAd = adList.get(i);
                    // Ads whose title ChannelUtils reports as blocked are skipped.
                    if (!ChannelUtils.isBlocked(packAd.getTitle(), ApplicationManager.ctx)) {
                        ad = new GdtAdBean(packAd);
                        if (adCache == null) {
                            adCache = new ArrayList<AdBean>();
                        }
                        UiUtils.debugLog("alice gdt media ad " + ad.getDesc() + "  " + (packAd.getAdPatternType() == 2));
                        adCache.add(ad);
                    }
                }
                // If every ad was filtered out, nothing is dispatched here and the requests stay
                // pending for a later load.
                if (adCache != null && adCache.size() > 0) {
                    dispatchPending();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
