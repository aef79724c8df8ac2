package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.net.AdDexIconBean;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.ChannelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdList {
    public ArrayList<AdItem> adList = new ArrayList<>();

    /**
     * Parses a JSON array of ad objects into AdList. Empty or null input returns null, but
     * malformed JSON returns an empty AdList, because root is created before the array is parsed.
     * mSettingsMgr must be non-null whenever the array has items. Only JSONException is caught, so
     * other exceptions reach the caller.
     */
    public static AdList parse(String adListJson, SettingsManager2 mSettingsMgr) {
        if (TextUtils.isEmpty(adListJson))
            return null;
        // On a parse error the partly filled list is still returned
        AdList root = null;
        try {
            root = new AdList();
            JSONArray ja = new JSONArray(adListJson);
            int ja_len = ja.length();
            if (ja_len > 0) {
                // Replaces the field's initial list. An empty array keeps that initial empty list.
                root.adList = new ArrayList<>();
                for (int j = 0; j < ja_len; j++) {
                    JSONObject obj = ja.getJSONObject(j);
                    AdItem ad = new AdItem();
                    ad.id = obj.optLong("id");
                    ad.dexId = obj.optString("dexid");
                    ad.key = obj.optString("key");
                    ad.actionUrl = obj.optString("actionUrl");
                    ad.actionTitle = obj.optString("actionTitle");
                    ad.desc = obj.optString("desc");
                    ad.title = obj.optString("title");
                    ad.iconUrl = obj.optString("iconUrl");
                    ad.actionType = obj.optString("actionType");
                    ad.npath = obj.optString("npath");
                    ad.returnType = obj.optString("returnType");
                    ad.postId = obj.optInt("postId");
                    ad.requireUserId = obj.optInt("requireUserid");
                    ad.redRemindTime = obj.optLong("redRemindTime");
                    // A missing "inbox" key means 1, whereas optInt alone would give 0.
                    if (obj.has("inbox"))
                        ad.inbox = obj.optInt("inbox");
                    else
                        ad.inbox = 1;
                    ad.innerType = obj.optString("innerType");
                    ad.isHot = obj.optInt("isHot");
                    ad.keyName = obj.optString("keyName");
                    ad.banner = obj.optString("banner");
                    ad.sdk = obj.optString("sdk_type");
                    ad.sourceType = obj.optString("sourceType");
                    ad.priority = obj.optInt("priority");
                    ad.posId = obj.optLong("posId");
                    ad.callbackData = obj.optString("callbackData");
                    ad.isAnchor = obj.optInt("is_anchor");
                    ad.advertiser = obj.optString("advertiser");
                    ad.postShare = obj.optString("postShare");
                    ad.bannerCArc = obj.optString("bannerCArc");
                    ad.bannerCBut = obj.optString("bannerCBut");
                    ad.limitTime = obj.optLong("limitTime", 0);
                    ad.limitView = obj.optInt("limitView", 0);
                    ad.music = obj.optString("music");
                    ad.delayTime = obj.optLong("delayTime", 0);
                    ad.startTime = obj.optLong("startTime");
                    ad.endTime = obj.optLong("stopTime");
                    ad.category = obj.optString("category");
                    ad.fixOrder = obj.optInt("fixOrder");
                    ad.shape = obj.optString("shape");
                    ad.musicName = obj.optString("musicName");
                    ad.musicSinger = obj.optString("musicSinger");
                    ad.musicUrlAction = obj.optString("musicUrlAction");
                    ad.musicFrom = obj.optString("musicFrom");
                    ad.shapeJson = obj.optString("shapeJson");
                    ad.musicSourceUrl = obj.optString("musicSourceUrl");
                    ad.images = obj.optString("images");
                    ad.totalPage = obj.optInt("totalPage");
                    ad.pageSize = obj.optInt("page_size");
                    ad.viewOther = obj.optString("viewOther");
                    ad.clickOther = obj.optString("clickOther");
                    ad.dspDownload = obj.optString("dspDownload");
                    // "flag" defaults to 1 when the key is missing. Most other int fields default
                    // to 0.
                    ad.flag = obj.optInt("flag", 1);
                    ad.subtitle = obj.optString("subtitle");
                    ad.extJson = obj.optString("extJson");
                    ad.order = obj.optInt("order");
                    ad.domain = obj.optString("domain");

                    // optString returns "" for a missing key, so returnType and npath are never
                    // null here. Native items with npath "17" use the one global setting instead
                    // of a per-id setting.
                    if (ad.returnType.equals("native") && ad.npath.equals("17")) {
                        ad.isRedRemind = mSettingsMgr.isNativeRedRemind();
                    } else {
                        long t = System.currentTimeMillis();
                        // Until redRemindTime passes, no red mark is shown. A missing time reads
                        // as 0, which is always past, so the per-id setting decides.
                        if (t < ad.redRemindTime) {
                            ad.isRedRemind = false;
                        } else {
                            ad.isRedRemind = mSettingsMgr.isRedRemind(ad.id);
                        }
                    }

                    if (!StringUtils.isEmpty(ad.extJson)) {
                        // A malformed extJson throws here and stops the whole loop. Items parsed
                        // before it stay in the list, and later ones are dropped.
                        JSONObject objExt = new JSONObject(ad.extJson);
                        ad.backupSdk = objExt.optString("backupSdk");
                        ad.adId = objExt.optString("adId");
                        ad.backupAdId = objExt.optString("backupAdId");
                        // shieldVip defaults to 1 only when extJson is present. Without extJson
                        // the field keeps its initial value.
                        ad.shieldVip = objExt.optInt("shieldVip", 1);
                        ad.pkg = objExt.optString("pkg");
                        ad.wakeUpLink = objExt.optString("wake_up_link");
                        // multIcons is assigned only when the key exists. Otherwise it keeps its
                        // initial value.
                        if (objExt.has("mult_icons")) {
                            ad.multIcons = AdDexIconBean.parseBean(objExt.optJSONArray("mult_icons"));
                        }
                    }

                    root.adList.add(ad);
                }
            }
        } catch (JSONException e) {
            Logger.logError(e.getMessage());
        }
        return root;
    }

    public static void open(Context context, AdItem ad, int fromType) {
        openAd(context, ad, fromType, false, false, false);
    }

    public static void open(Context context, AdItem ad, int fromType, boolean fromLoadingView) {
        openAd(context, ad, fromType, fromLoadingView, false, false);
    }

    /**
     * Does nothing when no intent can be built. A failing startActivity is logged rather than
     * thrown.
     */
    public static void openAd(Context context, AdItem ad, int fromType, boolean fromLoadingView, boolean needShareBtn, boolean needRequireUserId) {
        Intent intent = buildIntent(context, ad, fromType, fromLoadingView, needShareBtn, needRequireUserId);
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.logError(e.getMessage());
            }
        }
    }

    /**
     * Tries sources in order: the wake-up link into an installed app, then resolveActionUrl, then
     * a WebViewActivity for actionUrl. Returns null when none applies or any step throws.
     */
    public static Intent buildIntent(Context context, AdItem ad, int fromType, boolean fromLoadingView, boolean needShareBtn, boolean needRequireUserId) {
        if (context == null || ad == null) return null;
        boolean result = false;
        Intent intent = new Intent();
        try {
            // All three are required: a package name, a link, and the app installed on the device.
            if (StringUtils.isEmpty(ad.pkg) || StringUtils.isEmpty(ad.wakeUpLink)
                    || !ChannelUtils.isAppInstalled(context, ad.pkg)) {
                result = false;
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.wakeUpLink));
                // The link is used only if some activity resolves it, so that startActivity does
                // not fail for an unhandled URI.
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                if (list != null && list.size() > 0) {
                    // NEW_TASK is required when the context is not an Activity, such as an
                    // application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    result = true;
                } else {
                    result = false;
                }
            }
            if (!result) {
                // The intent passed here is whichever one was built last: the empty one, or the
                // unresolved wake-up intent.
                if (UiUtils.resolveActionUrl(context, ad.actionUrl, intent)){
                    result = true;
                } else if (!StringUtils.isEmpty(ad.actionUrl)) {
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("fromLoadingView", fromLoadingView);
                    intent.putExtra("webUrl", ad.actionUrl);
                    intent.putExtra("webTitle", ad.title);
                    intent.putExtra("md", fromType);
                    intent.putExtra("ad_item_id", ad.id);
                    intent.putExtra("is_anchor", ad.isAnchor);
                    intent.putExtra("domain", ad.domain);
                    // The extra is added only to hide the share button. When the button is wanted,
                    // the key is absent.
                    if (!needShareBtn)
                        intent.putExtra("isNeedHideShareBtn", true);
                    if (needRequireUserId) {
                        intent.putExtra("requireUserid", ad.requireUserId);
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
            result = false;
            Logger.logError(e.getMessage());
        }
        if (result)
            return intent;
        return null;
    }

    /**
     * Same wake-up checks as buildIntent, but starts the app directly and never falls back to
     * actionUrl. A null ad fails inside the try block, so the method returns false.
     */
    public static boolean tryLaunchApp(Context context, AdItem ad) {
        boolean result = false;
        try {
            if (StringUtils.isEmpty(ad.pkg) || StringUtils.isEmpty(ad.wakeUpLink)
                    || !ChannelUtils.isAppInstalled(context, ad.pkg)) {
                result = false;
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.wakeUpLink));
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                if (list != null && list.size() > 0) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    result = true;
                } else {
                    result = false;
                }
            }
        } catch (Exception e) {
            result = false;
            Logger.logError(e.getMessage());
        }
        return result;
    }
}
