/*
 * Shows one interstitial ad for an AdItem, trying a primary slot and then a backup slot. loadAds
 * builds the slot list from the item's sdk/adId pairs, and loadNext always loads the head of that
 * list. Each handled failure removes that slot and calls loadNext again. When the list is empty
 * the callback gets a failure with a localized message. A TT express ad is rendered and shown once
 * rendering succeeds, while a GDT interstitial is shown as a popup as soon as it is received. View
 * and click events are reported with the content id, position and location JSON kept in fields.
 */
package cn.ralvitor.ecalendar.tools.life.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.text.DisplayUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.JsonObject;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class InteractionAdLoader {
    /**
     * Optional; each failure path checks it for null before calling it.
     */
    private LoadCallback callback;
    /**
     * Slots still to try, in order; index 0 is the one being loaded, and failed slots are removed.
     */
    private List<AdSlotInfo> adSlots;
    /**
     * Kept so that the next loadGdt can close and destroy the previous interstitial before
     * creating a new one.
     */
    private UnifiedInterstitialAD interstitialAd;
    private long contentId;
    /**
     * Position reported with each event; -1 until loadAds sets it.
     */
    private int adPosition = -1;
    /**
     * Location payload sent with each reported event; empty until setLocation is called.
     */
    private String locationJson = "";
    private Activity activity;

    public InteractionAdLoader(Activity context) {
        this.activity = context;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    /**
     * A null item fails at once with an empty slot id and message, unlike an exhausted list, which
     * carries the localized text. A pair with an empty sdk or adId is left out, so if both pairs
     * are incomplete loadNext fails straight away.
     */
    public void loadAds(AdItem info, int position) {
        if (info == null) {
            if (callback != null) {
                callback.onFail("", "");
            }
            return;
        }
        contentId = info.id;
        adPosition = position;
        Logger.debug("Feed :\ntargetAdId=" + info.adId + "\ntargetSdk=" + info.sdk + "\nbackupAdId=" + info.backupAdId + "\nbackupSdk=" + info.backupSdk
                + "\uFF0C CId=" + contentId + "\uFF0Cmd=" + adPosition);
        adSlots = new ArrayList<>();
        if (!StringUtils.isEmpty(info.sdk) && !StringUtils.isEmpty(info.adId)) {
            adSlots.add(new AdSlotInfo(info.sdk, info.adId));
        }
        if (!StringUtils.isEmpty(info.backupSdk) && !StringUtils.isEmpty(info.backupAdId)) {
            adSlots.add(new AdSlotInfo(info.backupSdk, info.backupAdId));
        }
        loadNext();
    }

    /**
     * Produces {"CURRENT_LOCATION": loc}, which is used only by events reported after this call.
     */
    public void setLocation(String loc) {
        JsonObject json = new JsonObject();
        json.addProperty("CURRENT_LOCATION", loc);
        locationJson = json.toString();
    }

    /**
     * Dispatches on the sdk name of the head slot: "toutiao" and "gdt" load through that SDK, and
     * any other name is removed before the next slot is tried. For example, with slots named "abc"
     * then "gdt", the first is dropped and loadGdt runs for the second.
     */
    private void loadNext() {
        if (adSlots == null || adSlots.isEmpty()) {
            if (callback != null) {
                callback.onFail("", activity.getString(R.string.ad_get_failed));
            }
            return;
        }
        final AdSlotInfo slot = adSlots.get(0);
        if (slot != null) {
            if (StringUtils.equals(slot.sdk, "toutiao")) {
                loadToutiao(slot);
            } else if (StringUtils.equals(slot.sdk, "gdt")) {
                loadGdt(slot);
            } else {
                removeSlotAndReload(slot);
            }
        }
    }

    private void loadToutiao(final AdSlotInfo slot) {
        // The accepted express width is the screen width minus 40dp, converted from pixels to dp.
        // The height is passed as 0.
        int width = DisplayUtils.getScreenWidth(activity);
        float adWidth = UiUtils.px2dip(activity, width - UiUtils.dip2px(activity, 40f));
        AdSdkManager.getAdManager().createAdNative(activity).loadInteractionExpressAd(
                new AdSlot.Builder()
                        .setCodeId(slot.adId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(adWidth, 0f)
                        .setImageAcceptedSize(690, 388)
                        .build(),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int i, String message) {
                        Logger.debug("loadTtInteractionAd error=" + message);
                        removeSlotAndReload(slot);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty result is handled like an error, so the backup slot gets its
                        // turn.
                        if (ads == null || ads.isEmpty()) {
                            removeSlotAndReload(slot);
                            return;
                        }
                        TTNativeExpressAd ad = ads.get(0);
                        // The listener is attached before render() because the ad is shown from
                        // onRenderSuccess.
                        bindExpressListener(ad);
                        ad.render();
                    }
                }
        );
    }

    /**
     * The view event is reported and the ad shown only in onRenderSuccess. A render failure is
     * only logged and does not move on to the next slot.
     */
    private void bindExpressListener(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Logger.debug("toutiao interaction express ad has dismiss");
            }

            @Override
            public void onAdClicked(View view, int type) {
                Logger.debug("toutiao interaction express ad has clicked  " + type);
                StatisticsUtil.reportAdEvent("click", contentId, adPosition, 0, "", locationJson);
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.debug("toutiao interaction ad Show");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.debug("toutiao interaction express ad render failed: " + msg + " code " + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.debug("toutiao interaction ad RenderSuccess=");
                StatisticsUtil.reportAdEvent("view", contentId, adPosition, 0, "", locationJson);
                ad.showInteractionExpressAd(activity);
            }
        });
    }

    private void loadGdt(final AdSlotInfo slot) {
        // Clears any interstitial left from an earlier attempt before the field is replaced.
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new UnifiedInterstitialAD(activity, slot.adId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Shows whatever interstitial the field holds when the callback fires.
                if (interstitialAd != null) {
                    interstitialAd.showAsPopupWindow();
                }
            }

            @Override
            public void onVideoCached() {
                Logger.debug("gdt interaction ad on video cached");
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.debug("gdt interaction has no ad returned");
                // No fill is the only GDT failure here that falls back to the next slot.
                removeSlotAndReload(slot);
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                StatisticsUtil.reportAdEvent("view", contentId, adPosition, 0, "", locationJson);
            }

            @Override
            public void onADClicked() {
                Logger.debug("gdt onADClicked");
                StatisticsUtil.reportAdEvent("click", contentId, adPosition, 0, "", locationJson);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                Logger.debug("gdt onADClosec");
            }
        });
        // Video options are applied before loadAD so that they affect this request.
        configureVideo(interstitialAd);
        interstitialAd.loadAD();
    }

    private void configureVideo(UnifiedInterstitialAD ad) {
        VideoOption option = new VideoOption.Builder()
                .build();
        ad.setVideoOption(option);
        int policy = getVideoPlayPolicy(option.getAutoPlayPolicy(), activity);
        ad.setVideoPlayPolicy(policy);
    }

    /**
     * 1 and 2 pass through unchanged. 0 becomes 1 on a connected Wi-Fi network and 2 otherwise.
     * Any other value maps to 0.
     */
    private int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        if (autoPlayPolicy == 1) {
            return 1;
        }
        if (autoPlayPolicy == 2) {
            return 2;
        }
        if (autoPlayPolicy == 0) {
            // Autoplay only when Wi-Fi is connected
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return (info != null && info.isConnected()) ? 1 : 2;
        }
        return 0;
    }

    /**
     * Removes the given slot and loads the new head. An exception thrown along the way is logged
     * and ends the chain without a callback.
     */
    private void removeSlotAndReload(AdSlotInfo slot) {
        try {
            if (adSlots != null && !adSlots.isEmpty()) {
                adSlots.remove(slot);
            }
            loadNext();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Only failures are reported; a successful load shows itself as the displayed ad.
     */
    public interface LoadCallback {
        void onFail(String slotId, String message);
    }
}
