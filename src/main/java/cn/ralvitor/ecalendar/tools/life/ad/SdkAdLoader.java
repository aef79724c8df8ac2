/*
 * Loader for SdkNativeAd. Each load requests a single ad and passes the user's sex code and the
 * configured ad page title. Ads whose title holds a blocked keyword are dropped, and the rest are
 * wrapped as BaiduAdBean and used to serve queued requests. Errors and empty results go to the
 * base failure path, which hands the queue to the listener. It does not refill itself, and it
 * allows 6 seconds per load.
 */
package cn.ralvitor.ecalendar.tools.life.ad;

import android.app.Activity;

import cn.ralvitor.ecalendar.AdRequest;
import cn.ralvitor.ecalendar.SdkAdData;
import cn.ralvitor.ecalendar.SdkNativeAd;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.BaiduAdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK广告加载器
 */
public class SdkAdLoader extends BaseAdLoader {
    private SdkNativeAd sdkAd;

    public SdkAdLoader(Activity activity, AdLoader listener, int adRes) {
        // This constructor keeps the Activity in the base class; the position-id constructor below
        // does not.
        super(activity, listener);
        // Picks the ad position from adRes. Values 0, 1, 2, 3 and 5 each have their own position,
        // and any other value, including 4, uses the default.
        switch (adRes) {
            case 0:
                sdkAd = new SdkNativeAd(activity, "YOUR_SDK_APP_ID", "YOUR_POSITION_ID_0", new SdkAdListener());
                break;
            case 1:
                sdkAd = new SdkNativeAd(activity, "YOUR_SDK_APP_ID", "YOUR_POSITION_ID_1", new SdkAdListener());
                break;
            case 2:
                sdkAd = new SdkNativeAd(activity, "YOUR_SDK_APP_ID", "YOUR_POSITION_ID_2", new SdkAdListener());
                break;
            case 3:
                sdkAd = new SdkNativeAd(activity, "YOUR_SDK_APP_ID", "YOUR_POSITION_ID_3", new SdkAdListener());
                break;
            case 5:
                sdkAd = new SdkNativeAd(activity, "YOUR_SDK_APP_ID", "YOUR_POSITION_ID_5", new SdkAdListener());
                break;
            default:
                sdkAd = new SdkNativeAd(activity, "YOUR_SDK_APP_ID", "YOUR_POSITION_ID_DEFAULT", new SdkAdListener());
                break;
        }

    }

    public SdkAdLoader(Activity activity, String posId, AdLoader listener) {
        super(listener);
        // The caller supplies the position id directly.
        sdkAd = new SdkNativeAd(activity, "YOUR_SDK_APP_ID", posId, new SdkAdListener());
    }

    @Override
    protected void loadAd() {
        int sex = SyncManager.getInstance(ApplicationManager.ctx).getSex();
        // Remaps the stored sex code before sending it: -1 becomes 0 and 0 becomes 2. Any other
        // value is sent unchanged, so 1 stays 1.
        if (sex == -1) {
            sex = 0;
        } else if (sex == 0) {
            sex = 2;
        }
        String posTitle = SettingsManager2.getInstance(ApplicationManager.ctx).getAdPageTitle();
        // Asks for one ad per load, however many requests are queued.
        AdRequest adRequest = new AdRequest.AdRequestBuilder().addParam("sex", String.valueOf(sex)).addParam("page_title", posTitle).setAdCount(1).build();
        sdkAd.load(adRequest);
    }

    /**
     * 释放SDK
     */
    @Override
    protected void releaseSdk() {
        // Drops the SDK reference; the base release calls this as its last step.
        sdkAd = null;
    }

    @Override
    protected boolean isRepeatable() {
        return false;
    }

    @Override
    protected int getTimeout() {
        return 6000;
    }

    private class SdkAdListener implements SdkNativeAd.SdkAdCallback {
        @Override
        public void onAdsLoaded(List<SdkAdData> adList) {
            try {
                prepareLoad();
                int size = adList != null ? adList.size() : 0;
                for (int i = 0; i < size; i++) {
                    SdkAdData packAd = adList.get(i);
                    // Ads whose title contains a blocked word are dropped. If all are dropped,
                    // the pending requests are handed to the listener as on a failure.
                    if (!KeywordFilter.containsBlockedWord(packAd.getTitle(), ApplicationManager.ctx)) {
                        BaiduAdBean ad = new BaiduAdBean(packAd);
                        if (adCache == null) {
                            adCache = new ArrayList<AdBean>();
                        }
                        adCache.add(ad);
                    }
                }
                // The check covers the whole cache, which is not cleared for this non-repeatable
                // loader. Ads left from an earlier batch are therefore dispatched even when every
                // ad in this batch was dropped.
                if (adCache != null && adCache.size() > 0) {
                    dispatchPending();
                } else {
                    onLoadFailed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdError(String reason) {
            // An SDK error skips the cache and hands the queue on immediately.
            onLoadFailed();
        }
    }

}
