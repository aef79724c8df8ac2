/*
 * Ad loader backed by CustomAdSdk. It wraps each returned ad in a LiyueAd, serves queued requests
 * from them, and sends both "no ad" and load errors to the base class failure path. It does not
 * reload when its cache empties, and it allows 10 seconds per load.
 */
package cn.ralvitor.ecalendar.tools.life.ad;

import android.app.Activity;

import cn.ralvitor.ecalendar.custom.ad.CustomAdCallback;
import cn.ralvitor.ecalendar.custom.ad.CustomAdData;
import cn.ralvitor.ecalendar.custom.ad.CustomAdSdk;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.LiyueAd;

import java.util.ArrayList;
import java.util.List;

public class CustomAdLoader extends BaseAdLoader {
    private CustomAdSdk customAd;

    public CustomAdLoader(Activity context, String channel, String adSign, AdLoader listener) {
        // Uses the listener-only constructor, so the base class keeps no Activity; the SDK is
        // given the context directly.
        super(listener);
        customAd = new CustomAdSdk(context, channel, adSign, new CustomAdListener());
    }

    @Override
    protected void loadAd() {
        if (customAd != null) {
            customAd.load();
        }
    }

    @Override
    protected void releaseSdk() {
        // After this, loadAd does nothing because the SDK reference is null.
        customAd = null;
    }

    @Override
    protected int getTimeout() {
        return 10000;
    }

    @Override
    protected boolean isRepeatable() {
        return false;
    }

    private class CustomAdListener implements CustomAdCallback {
        @Override
        public void onAdsLoaded(List<CustomAdData> adList) {
            try {
                prepareLoad();
                int size = adList != null ? adList.size() : 0;
                for (int i = 0; i < size; i++) {
                    CustomAdData packAd = adList.get(i);
                    LiyueAd ad = new LiyueAd(packAd);
                    if (adCache == null) {
                        adCache = new ArrayList<AdBean>();
                    }
                    adCache.add(ad);
                }
                // The cache is not cleared for this non-repeatable loader, so leftovers from an
                // earlier batch also count here.
                if (adCache != null && adCache.size() > 0) {
                    dispatchPending();
                } else {
                    // Qualified with the outer class because an unqualified call would reach the
                    // listener's own onLoadFailed.
                    CustomAdLoader.this.onLoadFailed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onNoAd() {
            // Goes through the listener's onLoadFailed, which forwards to the loader.
            onLoadFailed();
        }

        @Override
        public void onLoadFailed() {
            CustomAdLoader.this.onLoadFailed();
        }
    }

}
