/*
 * Caches one ad loader per sdk and position id in a single process-wide instance, and routes load,
 * show and click calls to those loaders. Each load call first reduces the given type strings to a
 * comma list of known sdk names. It takes the first name as the sdk to use and passes the rest
 * along as the fallback order. The chosen loader's obtainAd result is then handed straight to the
 * caller's AdCallback. The loader map is built lazily and emptied by destroy, which release calls
 * before dropping the instance so that the next getInstance starts fresh.
 */
package cn.ralvitor.ecalendar.tools.life.ad;

import android.app.Activity;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.KuaimaAdBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AdLoader {

    /**
     * Receives the sdk name actually used, the remaining fallback sdk names and the ad bean
     * returned by the loader.
     */
    public interface AdCallback {
        void onResult(String adType, String sdkOrder, AdBean adBean);
    }

    public static class AdEntry {
        public AdCallback callback;
        public String posId, adType;

        public AdEntry(AdCallback callback, String posId, String adType) {
            this.callback = callback;
            this.posId = posId;
            this.adType = adType;
        }

        /**
         * Two entries are equal only when they hold the same callback instance; posId and adType
         * are not compared, so list lookups by entry match on the callback alone.
         */
        @Override
        public boolean equals(Object obj) {
            try {
                if (this == obj)
                    return true;

                if (!(obj instanceof AdEntry))
                    return false;

                return callback == ((AdEntry) obj).callback;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    private static AdLoader instance;
    private Activity activity;
    private HashMap<String, BaseAdLoader> loaders;

    /**
     * Only the activity from the first call after a release is kept; later calls get the existing
     * instance whatever activity they pass.
     */
    public static AdLoader getInstance(Activity act) {
        if (instance == null)
            instance = new AdLoader(act);
        return instance;
    }

    public static void release() {
        if (instance != null)
            instance.destroy();
        instance = null;
    }

    private AdLoader(Activity act) {
        activity = act;
    }

    /**
     * Finds or creates the loader for an sdk name, choosing the subclass by the first of kuaima,
     * toutiao and baidu that the name contains. Any other name, including an empty one, falls
     * through to a gdt loader cached under "gdt" plus the id, so all unmatched names share one
     * loader per id. Example: adType "" with viewType 1 takes its id from the gdt branch of
     * getAdId. The first lookup, keyed by the bare id, misses, and a GdtNativeAdLoader is then
     * created with its flag set to true.
     */
    private BaseAdLoader getAdLoader(String adType, String posId, int viewType) {
        // null becomes an empty string so the contains checks and the key concatenation below do
        // not fail.
        adType = adType == null ? "" : adType;

        if (loaders == null)
            loaders = new HashMap<>();

        String adId = getAdId(adType, posId, viewType);

        // The key joins the sdk name and the resolved id, so one sdk can hold several loaders, one
        // per position id.
        String key = adType + adId;

        BaseAdLoader loader = null;

        if (loaders.containsKey(key)) {
            loader = loaders.get(key);
        } else if (adType.contains("kuaima")) {
            loader = new CustomAdLoader(activity, adType, adId, this);
            loaders.put(key, loader);
        } else if (adType.contains("toutiao")) {
            loader = new FeedAdLoader2(activity, adId, this);
            loaders.put(key, loader);
        } else if (adType.contains("baidu")) {
            loader = new SdkAdLoader(activity, adId, this);
            loaders.put(key, loader);
        } else {
            key = "gdt" + adId;
            if (loaders.containsKey(key)) {
                loader = loaders.get(key);
            } else {
                loader = new GdtNativeAdLoader(activity, adId, this, viewType == 1);
                loaders.put(key, loader);
            }
        }
        return loader;
    }

    // Picks the built-in position id for the sdk and view type, or keeps the given one
    private String getAdId(String adType, String posId, int viewType) {
        String adId = posId;

        // For kuaima, toutiao and baidu, a listed view type overrides posId; otherwise posId is
        // kept unless it is empty. Example: toutiao with viewType 2 and posId "p" returns "p".
        if (adType.contains("kuaima")) {
            if (viewType == 3)
                adId = "YOUR_KUAIMA_POS_ID_1";
            else if (viewType == 4)
                adId = "YOUR_KUAIMA_POS_ID_2";
            else if (viewType == 5)
                adId = "YOUR_KUAIMA_POS_ID_3";
            else if (TextUtils.isEmpty(posId))
                adId = "YOUR_KUAIMA_POS_ID_DEFAULT";
        } else if (adType.contains("toutiao")) {
            if (viewType == 7)
                adId = "YOUR_TOUTIAO_POS_ID_1";
            else if (viewType == 8)
                adId = "YOUR_TOUTIAO_POS_ID_2";
            else if (TextUtils.isEmpty(posId))
                adId = "YOUR_TOUTIAO_POS_ID_DEFAULT";
        } else if (adType.contains("baidu")) {
            if (viewType == 1)
                adId = "YOUR_BAIDU_POS_ID_1";
            else if (TextUtils.isEmpty(posId))
                adId = "YOUR_BAIDU_POS_ID_DEFAULT";
        } else {
            // The gdt branch never uses the passed posId: view types 1, 2 and 6 have their own
            // ids, and every other type gets the default one.
            if (viewType == 1)
                adId = "YOUR_GDT_POS_ID_1";
            else if (viewType == 2)
                adId = "YOUR_GDT_POS_ID_2";
            else if (viewType == 6)
                adId = "YOUR_GDT_POS_ID_3";
            else
                adId = "YOUR_GDT_POS_ID_DEFAULT";
        }
        return adId;
    }

    /**
     * Joins adType and recTypes, splits on commas and keeps, in their original order, only the
     * tokens that contain gdt, kuaima, toutiao or baidu. Example: "gdt" and "baidu,foo,toutiao"
     * give "gdt,baidu,toutiao". Empty tokens and unknown names are dropped, and two empty inputs
     * give an empty string.
     */
    private String filterAdTypes(String adType, String recTypes) {
        adType = adType == null ? "" : adType;
        recTypes = recTypes == null ? "" : recTypes;

        StringBuffer buffer = new StringBuffer();

        if (!TextUtils.isEmpty(adType) || !TextUtils.isEmpty(recTypes)) {
            String types = adType + "," + recTypes;
            String[] strings = types.split(",");

            for (String adT : strings) {
                if (adT.contains("gdt") || adT.contains("kuaima") || adT.contains("toutiao") || adT.contains("baidu")) {
                    buffer.append(adT);
                    buffer.append(",");
                }
            }
            // Removes the trailing comma left by the loop; the length check keeps an empty buffer
            // from being touched.
            if (buffer.length() > 0)
                buffer.deleteCharAt(buffer.lastIndexOf(","));
        }

        return buffer.toString();
    }

    /**
     * Works like loadAd, but the loader is picked by the ad style in type rather than by sdk name
     * and position id. It is always an SdkAdLoader, whichever sdk comes first in the list.
     */
    public void loadBaidu(AdBean needFill, AdCallback callback, String adType, String recTypes, int type) {
        try {
            String types = filterAdTypes(adType, recTypes);
            String street = "", sdkOrder = "";
            if (TextUtils.isEmpty(types)) {
                types = "";
            } else if (types.contains(",")) {
                street = types.substring(0, types.indexOf(","));
                sdkOrder = types.substring((types.indexOf(",") + 1), types.length());
                types = street;
            }

            if (loaders == null)
                loaders = new HashMap<>();

            // Baidu loaders are cached per ad style
            String posId = "";
            // Each style gets its own key in the shared loader map; type 4 and any type above 5
            // share the default key.
            if (type == 0) {
                posId = "baidu_more";
            } else if (type == 1) {
                posId = "baidu_one";
            } else if (type == 2) {
                posId = "baidu_big";
            } else if (type == 3) {
                posId = "baidu_detail";
            } else if (type == 5) {
                posId = "baidu_splash";
            } else {
                posId = "baidu_default";
            }

            BaseAdLoader loader = null;

            if (loaders.containsKey(posId)) {
                loader = loaders.get(posId);
            } else {
                loader = new SdkAdLoader(activity, this, type);
                loaders.put(posId, loader);
            }

            // The callback is passed into obtainAd and is also called directly below with whatever
            // obtainAd returned.
            needFill = loader.obtainAd(needFill, callback, types, sdkOrder);

            if (callback != null)
                callback.onResult(types, sdkOrder, needFill);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the sdk and its fallback order from the type strings, then uses the loader cached
     * for that sdk, position id and view type.
     */
    public void loadAd(AdBean needFill, AdCallback callback, String adType, String recTypes, String posId, int viewType) {
        try {
            String types = filterAdTypes(adType, recTypes);
            String street = "", sdkOrder = "";
            if (TextUtils.isEmpty(types)) {
                types = "";
            } else if (types.contains(",")) {
                street = types.substring(0, types.indexOf(","));
                sdkOrder = types.substring((types.indexOf(",") + 1), types.length());
                types = street;
            }

            BaseAdLoader loader = getAdLoader(types, posId, viewType);
            needFill = loader.obtainAd(needFill, callback, types, sdkOrder);

            if (callback != null)
                callback.onResult(types, sdkOrder, needFill);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drains the list from the front, so the caller's list is empty afterwards. Each entry is
     * loaded with an empty position id and view type 0. Unlike loadAd, the entry's adType is used
     * as given, without filtering it to known sdk names.
     */
    public void loadQueue(List<AdEntry> entries) {
        try {
            BaseAdLoader loader = null;
            // Holds the fallback sdk types that follow the first one
            StringBuffer sdkOrder = new StringBuffer();
            while (entries.size() > 0) {
                // The buffer is reused across entries, so it is cleared first to keep the previous
                // entry's fallback order out of this one.
                sdkOrder.delete(0, sdkOrder.length());
                AdEntry entry = entries.remove(0);
                AdCallback callback = entry.callback;
                String types = entry.adType;

                if (TextUtils.isEmpty(types)) {
                    types = "";
                } else if (types.contains(",")) {
                    int i = types.indexOf(",");
                    String shop = types.substring(0, i);
                    // Appending the whole string and then deleting through the first comma leaves
                    // only the fallback part: "toutiao,gdt" with i = 7 leaves "gdt".
                    sdkOrder.append(types);
                    sdkOrder.delete(0, i + 1);
                    types = shop;
                }

                loader = getAdLoader(types, "", 0);
                // An empty type resolves to the shared gdt loader, and that loader's canSchedule
                // flag is switched off here.
                if (TextUtils.isEmpty(types))
                    loader.canSchedule = false;

                UiUtils.logDebug("jdoe jump adType = " + types + "  sdkOrder = " + sdkOrder.toString());

                AdBean needFill = loader.obtainAd(null, callback, types, sdkOrder.toString());

                if (callback != null)
                    callback.onResult(types, sdkOrder.toString(), needFill);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from binding is caught and printed, so a failed bind leaves the layout holding
     * the new bean.
     */
    public void showAd(AdBean adBean, ETADLayout layout, int width, int height) {
        try {
            layout.adBean = adBean;
            layout.bindAd(width, height, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kuaima beans are clicked through performClick with the layout's getMd value and other beans
     * through onClicked. The layout's onAdClicked runs in both cases unless an exception stops it
     * first.
     */
    public void clickAd(AdBean adBean, ETADLayout view) {
        try {
            if (adBean instanceof KuaimaAdBean)
                ((KuaimaAdBean) adBean).performClick(view.getMd());
            else
                adBean.onClicked(view);
            view.onAdClicked();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is stored here; every cached loader is asked to remove the requests tied to this
     * callback, and with no loaders yet it does nothing.
     */
    public void setCallback(AdCallback callback) {
        try {
            if (loaders != null) {
                Iterator<BaseAdLoader> iterator = loaders.values().iterator();
                while (iterator.hasNext()) {
                    BaseAdLoader loader = iterator.next();
                    loader.removeRequests(callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases every cached loader, then drops the map and the activity reference; getAdLoader and
     * loadBaidu build a new empty map on their next use.
     */
    public void destroy() {
        try {
            if (loaders != null) {
                Iterator<BaseAdLoader> iterator = loaders.values().iterator();
                while (iterator.hasNext()) {
                    iterator.next().release();
                }

                if (loaders != null) {
                    loaders.clear();
                    loaders = null;
                }
            }
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
