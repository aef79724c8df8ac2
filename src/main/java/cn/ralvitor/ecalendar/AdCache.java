/*
 * Holds one calendar ad image for an app-wide singleton, and for icon-mode ads a map of per-day
 * icon bitmaps. loadAd asks the ad SDK for "today", then "holiday" (both skipped while a fresh
 * sync is active), then "small_video" JSON, and takes the first parsed item. It then downloads
 * that item's image. Only on success are currentAd and adBitmap set; for icon-mode "today" ads,
 * loadIcons then fetches the icons one after another before the callback fires. The getters and
 * onIconClick read this shared state and return nothing while a sync is active.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.net.AdDexIconBean;
import cn.ralvitor.ecalendar.bean.net.VideoCalendarBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.text.DateUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ImageManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.eloader.core.LoadException;
import cn.ralvitor.eloader.core.request.LoadMode;
import cn.ralvitor.eloader.image.ImageLoader.ImageLoadCallback;
import cn.ralvitor.eloader.image.ImageLoader.ImageResult;
import cn.psea.sdk.PeacockManager;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class AdCache {
    /**
     * Created lazily by getInstance and cleared by reset; public, so callers can also read it
     * directly.
     */
    public static AdCache instance;

    /**
     * Application context taken in getInstance, kept for the singleton's whole lifetime and used
     * for settings, image loading and starting activities.
     */
    private Context context;

    /**
     * Assigned only in the image-load success callback, so it stays null from the start of loadAd
     * until the download finishes.
     */
    private Bitmap adBitmap;

    private cn.ralvitor.ecalendar.bean.AdItem currentAd;

    /**
     * True only when the chosen "today" ad reports isIconAd; holiday and video ads leave it false.
     */
    private boolean iconMode = false;
    /**
     * 0 无
     * 1 today
     * 2 holiday
     * 3 small_video
     */
    private int adType = 0;

    /**
     * Position in iconList of the next icon to download. It survives between loadAd calls and is
     * reset to 0 only when loadIcons runs with no icon map.
     */
    private int iconIndex = 0;

    /**
     * Keyed by each icon's showTime string; getIconBitmap looks it up with the year followed by a
     * two-digit month and day, so month 5 appears as "05". A null map means no icons are cached.
     */
    private ConcurrentHashMap<String, Bitmap> iconBitmaps;

    /**
     * Taken from the "today" ad's multIcons.list just before loadIcons starts.
     */
    private List<AdDexIconBean.IconBean> iconList;

    /**
     * Called once the ad image has loaded (and, in icon mode, after the icon loop ends); it is not
     * called when the main image fails.
     */
    public interface AdLoadCallback {
        void onLoaded();
    }

    private AdCache(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized; only the first caller's context is used, converted to the application
     * context, and later contexts are ignored.
     */
    public static AdCache getInstance(Context context) {
        if (instance == null) {
            instance = new AdCache(context.getApplicationContext());
        }
        return instance;
    }

    public Bitmap getAdBitmap() {
        if (AppInfoManager.getInstance().isSyncActive()) {
            return null;
        }
        // A recycled bitmap can't be drawn, so it is reported as absent.
        if (adBitmap == null || adBitmap.isRecycled()) {
            return null;
        }
        return adBitmap;
    }

    public cn.ralvitor.ecalendar.bean.AdItem getAd() {
        return currentAd;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * State is cleared first so the getters return null until the new image arrives; the ad SDK
     * call, parsing and the video-record read run on the calling thread.
     */
    public void loadAd(AdLoadCallback callback) {
        currentAd = null;
        adBitmap = null;
        iconMode = false;
        adType = 0;

        PeacockManager peacockManager = PeacockManager.getInstance(context, AppConstants.peacockAppKey);
        cn.ralvitor.ecalendar.bean.AdItem ad = null;

        if (!AppInfoManager.getInstance().isSyncActiveFresh()) {
            String adJSON = peacockManager.getCommonADJSONData(context, 36, "today");
            if (!TextUtils.isEmpty(adJSON)) {
                AdList adList = AdList.parse(adJSON, SettingsManager2.getInstance(context));
                // Only the first parsed item is ever used.
                if (adList.adList != null && adList.adList.size() > 0) {
                    ad = adList.adList.get(0);
                    iconMode = ad.isIconAd();
                    // A non-icon ad drops the cached icons, while an icon ad keeps them so
                    // loadIcons can skip or resume downloading.
                    if (!iconMode) {
                        iconBitmaps = null;
                    }
                    adType = 1;
                }
            } else {
                iconBitmaps = null;
            }
            if (ad == null) {
                adJSON = peacockManager.getCommonADJSONData(context, 36, "holiday");
                if (!TextUtils.isEmpty(adJSON)) {
                    AdList adList = AdList.parse(adJSON, SettingsManager2.getInstance(context));
                    if (adList.adList != null && adList.adList.size() > 0) {
                        ad = adList.adList.get(0);
                        adType = 2;
                    }
                }
            }
        }
        // The video slot is also tried during a fresh sync, when today and holiday were skipped.
        if (ad == null) {
            String adJSON = peacockManager.getCommonADJSONData(context, 36, "small_video");
            if (!TextUtils.isEmpty(adJSON)) {
                AdList adList = AdList.parse(adJSON, SettingsManager2.getInstance(context));
                if (adList.adList != null && adList.adList.size() > 0) {
                    // A failure while reading or parsing the stored record leaves ad null, so no
                    // ad is shown on this load.
                    try {
                        String videoAdJson = SettingsManager2.getInstance(ApplicationManager.appContext).getVideoCalendarRecord();
                        if (!StringUtils.isEmpty(videoAdJson)) {
                            Gson gson = new Gson();
                            VideoCalendarBean videoAdBean = gson.fromJson(videoAdJson, VideoCalendarBean.class);
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                            String today = DateUtils.formatToday(format);

                            // Same id as the stored record: shown only if the record's date is
                            // today. Different id: shown and the record is replaced. So a given
                            // video ad is picked only on the day it was first recorded.
                            if (StringUtils.equals(videoAdBean.id, String.valueOf(adList.adList.get(0).id))) {
                                if (StringUtils.equals(today, videoAdBean.date)) {
                                    ad = recordVideoAd(adList.adList.get(0));
                                }
                            } else {
                                ad = recordVideoAd(adList.adList.get(0));
                            }
                        } else {
                            ad = recordVideoAd(adList.adList.get(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (ad != null) {
            if (!TextUtils.isEmpty(ad.imageUrl)) {
                final cn.ralvitor.ecalendar.bean.AdItem finalAd = ad;
                // The outcome arrives asynchronously through the callback below; the trailing
                // arguments go straight to the loader.
                ImageManager.getInstance(context).getImageLoader().load(ad.imageUrl, new ImageLoadCallback() {
                    @Override
                    public void onLoaded(ImageResult result, boolean isFromLocal) {
                        if (result != null && result.getBitmap() != null) {
                            currentAd = finalAd;
                            adBitmap = result.getBitmap();
                            // In icon mode the callback is left to loadIcons and is not called
                            // here when the ad isn't a "today" ad with an icon list.
                            if (iconMode) {
                                if (adType == 1 && finalAd.multIcons != null) {
                                    iconList = finalAd.multIcons.list;
                                    loadIcons(callback);
                                }
                            } else if (callback != null) {
                                callback.onLoaded();
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(LoadException e) {
                        currentAd = null;
                        adBitmap = null;
                    }
                }, AppConstants.imageMaxWidth, LoadMode.AUTO, false
                        , true);
            }
        } else {
            iconBitmaps = null;
        }
    }

    /**
     * Loads icons one at a time, starting at iconIndex (or 0 when no icons are cached) and recursing
     * after each success. The callback fires when the map size equals the list size, or on the
     * first error. Duplicate showTime values share one entry, so the map can stay smaller than the
     * list; once iconIndex passes the end, the callback fires as well.
     */
    private void loadIcons(final AdLoadCallback callback) {
        if (iconBitmaps != null && iconList != null &&
                (iconBitmaps.size() == iconList.size() || iconIndex >= iconList.size()) && callback != null) {
            callback.onLoaded();
            return;
        }
        // No map means nothing has been cached yet, so downloading restarts from the first icon.
        if (iconBitmaps == null) {
            iconIndex = 0;
        }
        // An empty list or an out-of-range index returns without calling the callback.
        if (iconList != null && !iconList.isEmpty() && iconIndex >= 0 && iconIndex < iconList.size()) {
            final AdDexIconBean.IconBean icon = iconList.get(iconIndex);
            ImageManager.getInstance(context).getImageLoader().load(icon.icon, new ImageLoadCallback() {
                @Override
                public void onLoaded(ImageResult result, boolean isFromLocal) {
                        if (result != null && result.getBitmap() != null) {
                            // Advanced before recursing so the next call fetches the following
                            // icon.
                            iconIndex++;
                            if (iconBitmaps == null) {
                                iconBitmaps = new ConcurrentHashMap<>(16);
                            }
                            // A later icon with the same showTime replaces the earlier bitmap.
                            iconBitmaps.put(icon.showTime, result.getBitmap());
                            if (iconBitmaps.size() == iconList.size() || iconIndex >= iconList.size()) {
                                if (callback != null) {
                                    callback.onLoaded();
                                }
                            } else {
                                loadIcons(callback);
                            }
                        }
                }

                @Override
                public void onLoadFailed(LoadException e) {
                    // iconIndex is not advanced here, so the next loadIcons call with an existing
                    // map retries the same icon.
                    if (callback != null) {
                        callback.onLoaded();
                    }
                }
            }, AppConstants.imageMaxWidth, LoadMode.AUTO, false
                    , true);
        }
    }

    public Bitmap getIconBitmap(int year, int month, int day) {
        if (AppInfoManager.getInstance().isSyncActive()) {
            return null;
        }
        if (iconBitmaps != null) {
            // Builds the same key format the map was filled with from showTime.
            String date = year + UiUtils.toTwoDigits(month) + UiUtils.toTwoDigits(day);
            Bitmap bitmap = iconBitmaps.get(date);
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Uses the first icon whose showTime matches the tapped day and whose actionUrl is not empty.
     * The app's scheme handler is tried first; if it declines, the URL opens in WebViewActivity
     * under the "webUrl" extra.
     */
    public void onIconClick(int year, int month, int day) {
        if (AppInfoManager.getInstance().isSyncActive()) {
            return;
        }
        if (iconBitmaps != null && iconList != null && !iconList.isEmpty()) {
            String date = year + UiUtils.toTwoDigits(month) + UiUtils.toTwoDigits(day);
            for (AdDexIconBean.IconBean icon : iconList) {
                if (!StringUtils.isEmpty(icon.actionUrl) &&
                        StringUtils.equals(date, icon.showTime)) {
                    if (!UiUtils.handleSchemeUrl(ApplicationManager.appContext, icon.actionUrl)) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("webUrl", icon.actionUrl);
                        // context 为 Application，需要新任务栈
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sets adType to 3 and saves today's date with the ad id as JSON; loadAd's date check reads
     * this record on later loads.
     */
    private cn.ralvitor.ecalendar.bean.AdItem recordVideoAd(cn.ralvitor.ecalendar.bean.AdItem ad) {
        adType = 3;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        VideoCalendarBean vc = new VideoCalendarBean(DateUtils.formatToday(format), String.valueOf(ad.id));
        Gson gson = new Gson();
        SettingsManager2.getInstance(ApplicationManager.appContext).setVideoCalendarRecord(gson.toJson(vc));
        return ad;
    }

    public static void reset() {
        // The next getInstance builds a fresh cache with no ad, bitmaps or icon position.
        instance = null;
    }

    /**
     * 曝光统计
     */
    public void reportView() {
        // currentAd is set only after the image loads, so nothing is reported before then.
        if (currentAd != null) {
            StatisticsUtil.reportAdEvent("view", currentAd.id, 99, currentAd.statsTag, "", "");
        }
    }

    /**
     * 点击统计
     */
    public void reportClick() {
        if (currentAd != null) {
            StatisticsUtil.reportAdEvent("click", currentAd.id, 99, currentAd.statsTag, "", "");
        }
    }
}
