/*
 * Loads a batch of feed ads and passes them into the cache and dispatch flow of BaseAdLoader. The
 * constructor builds the native loader and the slot request once, and each loadAd reuses them.
 * loadAd sends the request from a background thread. The listener wraps each returned item in an
 * AdBean and skips titles that the channel filter rejects. It then calls dispatchPending if the
 * cache holds ads, or reports a failed load to the base class otherwise.
 */
package cn.ralvitor.ecalendar.tools.life.ad;

import android.app.Activity;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.ChannelUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.ToutiaoAdBean;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader2 extends BaseAdLoader {
    private TTAdNative adNative;
    private AdSlot adSlot;

    public FeedAdLoader2(Activity context, String adId, AdLoader adLoader) {
        super(adLoader);
        adNative = AdSdkManager.getAdManager().createAdNative(context);
        // Each request asks for up to 3 ads with images accepted at 690x388. The adId passed in is
        // the code id.
        adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setAdCount(3)
                .build();
    }

    @Override
    protected void loadAd() {
        // The request is started from a background runnable. An exception thrown by loadFeedAd
        // there is caught and printed, so none of the listener's callbacks runs for that attempt.
        ApplicationManager.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    adNative.loadFeedAd(adSlot, new FeedListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void releaseSdk() {
        // Drops the native loader created in the constructor.
        adNative = null;
    }

    @Override
    protected int getTimeout() {
        return 6000;
    }

    @Override
    protected boolean isRepeatable() {
        return true;
    }

    private class FeedListener implements TTAdNative.FeedAdListener {

        @Override
        public void onError(int i, String s) {
            onLoadFailed();
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            try {
                prepareLoad();
                // A null list counts as zero items. No item is added then, so the check below
                // decides by whatever adCache already holds.
                int size = list != null ? list.size() : 0;
                for (int i = 0; i < size; i++) {
                    TTFeedAd item = list.get(i);
                    if (ChannelUtils.isFilteredTitle(item.getTitle(), ApplicationManager.appContext)) {
                        continue;
                    }
                    AdBean ad = new ToutiaoAdBean(item);
                    // adCache is inherited from BaseAdLoader and created here only when the first
                    // item passes the title filter.
                    if (adCache == null) {
                        adCache = new ArrayList<>();
                    }
                    UiUtils.printLog("jdoe toutiao ad " + ad.getDesc() + (item.getImageMode() == 5));
                    adCache.add(ad);
                }

                // dispatchPending is called only when the cache holds at least one ad; otherwise
                // the load counts as failed.
                if (adCache != null && adCache.size() > 0) {
                    dispatchPending();
                } else {
                    onLoadFailed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
