/*
 * Loads one feed ad by trying a queue of sdk and position id pairs in order until one of them
 * returns an ad. loadFeedAd2 builds the queue from the item's primary and backup pairs, adds a
 * toutiao pair with a built-in id when hasToutiao ends false, and calls loadNext. loadNext sends
 * the head of the queue to the matching sdk-specific loader. Each loader either passes a found ad
 * to the listener or calls skipCandidate, which removes that pair and calls loadNext again. When
 * the queue runs out, the listener gets onAdFailed; the queue is replaced on every loadFeedAd2
 * call.
 */
package cn.ralvitor.ecalendar.tools.life.ad;

import android.app.Activity;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.SdkNativeAd;
import cn.ralvitor.ecalendar.SdkAdData;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.custom.ad.CustomAdCallback;
import cn.ralvitor.ecalendar.custom.ad.CustomAdData;
import cn.ralvitor.ecalendar.custom.ad.CustomAdSdk;
import cn.ralvitor.ecalendar.manager.ChannelUtils;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.BaiduAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.GdtAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.HtAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.KuaimaAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.ToutiaoAdBean;
import cn.ralvitor.ecalendar.AdRequest;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.obvenix.cbxlib.ad.NativeAdListener;
import com.obvenix.cbxlib.ad.NativeAdSecond;
import com.obvenix.cbxlib.ad.NativeInfo;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class FeedAdLoader {
    private Activity activity;
    private FeedAdListener2 listener;
    /**
     * Pending pairs in try order; the head is the pair currently loading, and it is removed only
     * when it fails.
     */
    private List<AdSlotInfo> candidates;
    /**
     * Most recent hongtu ad object; it is destroyed when another hongtu load starts and is also
     * wrapped in the bean handed to the listener.
     */
    private NativeAdSecond nativeAd;

    public void setListener(FeedAdListener2 listener) {
        this.listener = listener;
    }

    public FeedAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadAd(AdItem item) {
        loadFeedAd2(item);
    }

    public void loadFeedAd2(AdItem item) {
        // A null item ends at once with onAdFailed and two empty strings, and no sdk is contacted.
        if (item == null) {
            if (listener != null) {
                listener.onAdFailed("", "");
            }
            return;
        }
        Logger.d("Feed :" + "\ntargetAdId=" + item.adId + "\ntargetSdk=" + item.sdk + "\nbackupAdId=" + item.backupAdId + "\n" +
                 "backupSdk=" + item.backupSdk);
        candidates = new ArrayList<>();
        boolean hasToutiao = false;
        // A pair is queued only when both its sdk name and its id are non-empty. hasToutiao is
        // reassigned by each pair that is added, so when both pairs are added its final value
        // comes from the backup pair.
        if (!StringUtils.isEmpty(item.sdk) && !StringUtils.isEmpty(item.adId)) {
            hasToutiao = StringUtils.equals(item.sdk, "toutiao");
            candidates.add(new AdSlotInfo(item.sdk, item.adId));
        }
        if (!StringUtils.isEmpty(item.backupSdk) && !StringUtils.isEmpty(item.backupAdId)) {
            hasToutiao = StringUtils.equals(item.backupSdk, "toutiao");
            candidates.add(new AdSlotInfo(item.backupSdk, item.backupAdId));
        }

        // Example: a gdt primary and no backup give [gdt, toutiao default]; a gdt primary with a
        // toutiao backup gives only those two.
        if (!hasToutiao) {
            candidates.add(new AdSlotInfo("toutiao", "YOUR_TOUTIAO_POS_ID_DEFAULT"));
        }
        loadNext();
    }

    // Loads the first remaining candidate; failures drop it and move on
    private void loadNext() {
        // Reached when the queue was built empty or when every pair has been skipped; the message
        // comes from the activity's string resources.
        if (candidates == null || candidates.isEmpty()) {
            if (listener != null) {
                listener.onAdFailed("", activity.getString(R.string.ad_get_failed));
            }
        } else {
            AdSlotInfo slotInfo = candidates.get(0);
            // A null head or an unknown sdk name is skipped and the next candidate is tried.
            if (slotInfo != null) {
                if (StringUtils.equals(slotInfo.sdk, "toutiao")) {
                    loadToutiaoAd(slotInfo);
                } else if (StringUtils.equals(slotInfo.sdk, "baidu")) {
                    loadBaiduAd(slotInfo);
                } else if (StringUtils.equals(slotInfo.sdk, "gdt")) {
                    loadGdtAd(slotInfo);
                } else if (StringUtils.equals(slotInfo.sdk, "kuaima")) {
                    loadKmAd(slotInfo);
                } else if (StringUtils.equals(slotInfo.sdk, "hongtu")) {
                    loadHongtuAd(slotInfo);
                } else {
                    skipCandidate(slotInfo);
                }
            } else {
                skipCandidate(slotInfo);
            }
        }
    }

    /**
     * Sends the first ad of the custom sdk result wrapped as a KuaimaAdBean; a load failure and a
     * no-ad reply both skip to the next pair.
     */
    private void loadKmAd(final AdSlotInfo slotInfo) {
        CustomAdSdk sdk = new CustomAdSdk(activity, slotInfo.sdk, slotInfo.adId, new CustomAdCallback() {
            @Override
            public void onAdLoaded(List<CustomAdData> list) {
                // A null or empty result skips to the next candidate.
                if (list == null || list.isEmpty()) {
                    skipCandidate(slotInfo);
                    return;
                }
                if (listener != null) {
                    listener.onFeedAdLoaded(new KuaimaAdBean(list.get(0)));
                }
            }

            @Override
            public void onLoadFailed() {
                Logger.d("loadKmFeedAd error");
                skipCandidate(slotInfo);
            }

            @Override
            public void onNoAd() {
                Logger.d("loadKmFeedAd no ad");
                skipCandidate(slotInfo);
            }
        });
        sdk.load();
    }

    private void loadGdtAd(final AdSlotInfo slotInfo) {
        // Requests one ad with loadData(1). On load, the first ad whose title ChannelUtils does
        // not filter is sent, and if every title is filtered the first ad is sent anyway. Example:
        // titles [filtered, kept] send the second ad.
        NativeUnifiedAD adManager = new NativeUnifiedAD(activity, slotInfo.adId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // An empty list moves on to the next candidate.
                if (list == null || list.isEmpty()) {
                    skipCandidate(slotInfo);
                    return;
                }
                NativeUnifiedADData temp = null;
                for (int i = 0; i < list.size(); i++) {
                    String title = list.get(i).getTitle();
                    if (!ChannelUtils.isFilteredTitle(title, ApplicationManager.context)) {
                        temp = list.get(i);
                        if (listener != null) {
                            listener.onFeedAdLoaded(new GdtAdBean(list.get(i)));
                        }
                        break;
                    }
                }
                if (temp == null && listener != null) {
                    listener.onFeedAdLoaded(new GdtAdBean(list.get(0)));
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.d("loadGdtFeedAd error=" + adError.getErrorMsg());
                skipCandidate(slotInfo);
            }
        });
        adManager.loadData(1);
    }

    private void loadBaiduAd(final AdSlotInfo slotInfo) {
        // Uses the same title filtering and first-ad fallback as the gdt path, wrapping the ad as
        // a BaiduAdBean; an error string skips to the next pair.
        SdkNativeAd sdk = new SdkNativeAd(activity, "YOUR_BAIDU_APP_ID", slotInfo.adId, new SdkNativeAd.SdkAdCallback() {
            @Override
            public void onAdsLoaded(List<SdkAdData> list) {
                if (list == null || list.isEmpty()) {
                    skipCandidate(slotInfo);
                    return;
                }
                SdkAdData temp = null;
                for (int i = 0; i < list.size(); i++) {
                    String title = list.get(i).getTitle();
                    if (!ChannelUtils.isFilteredTitle(title, ApplicationManager.context)) {
                        temp = list.get(i);
                        if (listener != null) {
                            listener.onFeedAdLoaded(new BaiduAdBean(list.get(i)));
                        }
                        break;
                    }
                }
                if (temp == null && listener != null) {
                    listener.onFeedAdLoaded(new BaiduAdBean(list.get(0)));
                }
            }

            @Override
            public void onAdError(String error) {
                Logger.d("loadBdFeedAd error=" + error);
                skipCandidate(slotInfo);
            }
        });

        // Maps the stored sex value to the one sent with the request
        int sex = SyncManager.getInstance(ApplicationManager.context).getSex();
        // Example: -1 is sent as 0 and 0 is sent as 2, while any other value, such as 1, is sent
        // unchanged.
        if (sex == -1) {
            sex = 0;
        } else if (sex == 0) {
            sex = 2;
        }

        String pageTitle = SettingsManager2.getInstance(ApplicationManager.context).getAdPageTitle();

        // The request carries the mapped sex and the stored ad page title and asks for a single
        // ad.
        sdk.load(new AdRequest.AdRequestBuilder().addParam("sex", String.valueOf(sex))
        .addParam("page_title", pageTitle).setAdCount(1).build());
    }

    /**
     * Requests one ad with deep links enabled and an accepted image size of 690 by 388. It then
     * applies the same title filtering and first-ad fallback as the other loaders, and an error
     * code skips to the next pair.
     */
    private void loadToutiaoAd(final AdSlotInfo slotInfo) {
        TTAdNative adManager = AdSdkManager.getAdManager().createAdNative(activity);
        adManager.loadFeedAd(new AdSlot.Builder().setCodeId(slotInfo.adId)
                             .setSupportDeepLink(true)
                             .setImageAcceptedSize(690, 388)
                             .setAdCount(1).build(),
                             new TTAdNative.FeedAdListener() {
                                 @Override
                                 public void onFeedAdLoad(List<TTFeedAd> list) {
                                     if (list == null || list.isEmpty()) {
                                         skipCandidate(slotInfo);
                                         return;
                                     }
                                     TTFeedAd temp = null;
                                     for (int i = 0; i < list.size(); i++) {
                                         String title = list.get(i).getTitle();
                                         if (!ChannelUtils.isFilteredTitle(title, ApplicationManager.context)) {
                                             temp = list.get(i);
                                             if (listener != null) {
                                                 listener.onFeedAdLoaded(new ToutiaoAdBean(list.get(i)));
                                             }
                                             break;
                                         }
                                     }
                                     if (temp == null && listener != null) {
                                         listener.onFeedAdLoaded(new ToutiaoAdBean(list.get(0)));
                                     }
                                 }

                                 @Override
                                 public void onError(int i, String s) {
                                     Logger.d("loadTtFeedAd error=" + s);
                                     skipCandidate(slotInfo);
                                 }
                             });
    }

    /**
     * Destroying the previous object first keeps one hongtu request alive per loader. On success
     * the bean wraps both the ad object and the returned info, and a failure message skips to the
     * next pair.
     */
    private void loadHongtuAd(final AdSlotInfo slotInfo) {
        if (nativeAd != null) {
            nativeAd.adDestroy();
        }
        nativeAd = new NativeAdSecond(activity, slotInfo.adId, new NativeAdListener() {
            @Override
            public void onAdcomplete(NativeInfo info) {
                if (info != null && listener != null) {
                    listener.onFeedAdLoaded(new HtAdBean(nativeAd, info));
                }
            }

            @Override
            public void onAdFail(String s) {
                Logger.d("loadHtFeedAd error=" + s);
                skipCandidate(slotInfo);
            }
        });
        nativeAd.obtain();
    }

    /**
     * Removes the pair with List.remove(Object), so a null pair removes the first null entry, and
     * then tries the next pair. Exceptions are logged rather than thrown, so they do not propagate
     * into the sdk callback that called this.
     */
    private void skipCandidate(AdSlotInfo slotInfo) {
        try {
            if (candidates != null && !candidates.isEmpty()) {
                candidates.remove(slotInfo);
            }
            loadNext();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * onFeedAdLoaded receives the chosen ad wrapped in the bean type of its sdk. onAdFailed gets
     * two empty strings for a null item, and an empty first argument with the resource message
     * once the queue is used up.
     */
    public interface FeedAdListener2 {
        void onFeedAdLoaded(AdBean item);

        void onAdFailed(String s, String s2);
    }
}
