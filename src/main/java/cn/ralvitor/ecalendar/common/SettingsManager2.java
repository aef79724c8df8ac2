package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.gson.know.KnowSearchHintKeywordsBean;
import cn.ralvitor.ecalendar.module.kit.model.entity.WiFiInfo;

/**
 * The app's own state: launch and version counters, server switches, ad and push settings,
 * permission requests and small caches. Kept in the SharedPreferences file "ECalendarUserData".
 * Defaults describe a fresh install: no version code stored yet (0), nothing launched, nothing
 * asked.
 */
public class SettingsManager2 {
    private static SettingsManager2 sInstance;
    private final SharedPreferences mPrefs;

    private SettingsManager2(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("ECalendarUserData", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsManager2 getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SettingsManager2(context);
        }
        return sInstance;
    }

    // plain values

    /** The user's birth profile for the almanac (AlmanacUserInfo JSON), "" when unset. */
    public String getAlmanacUserInfo() {
        return getString("almanac_user_info", "");
    }

    public void setAlmanacUserInfo(String json) {
        putString("almanac_user_info", json);
    }

    /**
     * Birth data given before the profile was made ({name, sex, birthday_date, birthday_time}),
     * moved into the almanac profile when the day card shows today; "" when none.
     */
    public String getPendingBirthInfo() {
        return getString("pending_birth_info", "");
    }

    public void setPendingBirthInfo(String json) {
        putString("pending_birth_info", json);
    }

    /** Whether an answer to the user's feedback is unread. */
    public void setFeedbackUnread(boolean unread) {
        putBoolean("feedback_unread", unread);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    // version and launches

    /** Version code of the last run; 0 on a fresh install. */
    public int getLastVersionCode() {
        return mPrefs.getInt("last_version_code", 0);
    }

    public void setLastVersionCode(int code) {
        mPrefs.edit().putInt("last_version_code", code).apply();
    }

    public String getVersionName() {
        return mPrefs.getString("version_name", "");
    }

    public void setVersionName(String name) {
        mPrefs.edit().putString("version_name", name).apply();
    }

    /** Channel of the last run. */
    public String getChannel() {
        return mPrefs.getString("channel", "");
    }

    public void setChannel(String channel) {
        mPrefs.edit().putString("channel", channel).apply();
    }

    public long getLastUpgradeTime() {
        return mPrefs.getLong("upgrade_time", 0L);
    }

    public void setUpgradeTime(long time) {
        mPrefs.edit().putLong("upgrade_time", time).apply();
    }

    /** True on the first run of a newly installed version. */
    public void setFirstLaunch(boolean first) {
        mPrefs.edit().putBoolean("first_launch", first).apply();
    }

    public boolean isFirstLaunch() {
        return mPrefs.getBoolean("first_launch", false);
    }

    public int getVersionLaunchCount() {
        return mPrefs.getInt("version_launch_count", 0);
    }

    public void setVersionLaunchCount(int count) {
        mPrefs.edit().putInt("version_launch_count", count).apply();
    }

    public int getLaunchCount() {
        return mPrefs.getInt("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        mPrefs.edit().putInt("launch_count", count).apply();
    }

    public int getStartCount() {
        return mPrefs.getInt("start_count", 0);
    }

    public void setStartCount(int count) {
        mPrefs.edit().putInt("start_count", count).apply();
    }

    /** Day of the last launch as "yyyyMMdd"; "" before the first one. */
    public String getLastLaunchDate() {
        return mPrefs.getString("last_launch_date", "");
    }

    public void setLastLaunchDate(String date) {
        mPrefs.edit().putString("last_launch_date", date).apply();
    }

    public int getDailyLaunchCount() {
        return mPrefs.getInt("daily_launch_count", 0);
    }

    public void setDailyLaunchCount(int count) {
        mPrefs.edit().putInt("daily_launch_count", count).apply();
    }

    public boolean needResourceUpdate() {
        return mPrefs.getBoolean("need_resource_update", false);
    }

    public void setNeedResourceUpdate(boolean need) {
        mPrefs.edit().putBoolean("need_resource_update", need).apply();
    }

    public boolean needThemeReset() {
        return mPrefs.getBoolean("need_theme_reset", false);
    }

    public void setNeedThemeReset(boolean need) {
        mPrefs.edit().putBoolean("need_theme_reset", need).apply();
    }

    public void setSkinUpgraded(boolean upgraded) {
        mPrefs.edit().putBoolean("skin_upgraded", upgraded).apply();
    }

    // server switches (tab config)

    public void setTabHeight(double height) {
        mPrefs.edit().putFloat("tab_height", (float) height).apply();
    }

    public void setClientConfigOpen(boolean open) {
        mPrefs.edit().putBoolean("client_config_open", open).apply();
    }

    public void setLySplashOpen(boolean open) {
        mPrefs.edit().putBoolean("ly_splash_open", open).apply();
    }

    public void setFortuneOpen(boolean open) {
        mPrefs.edit().putBoolean("fortune_open", open).apply();
    }

    public boolean isSyLoginOpen() {
        return mPrefs.getBoolean("sy_login_open", true);
    }

    public void setSyLoginOpen(boolean open) {
        mPrefs.edit().putBoolean("sy_login_open", open).apply();
    }

    // ads

    /** Set from the server switch; ads are on until the server turns them off. */
    public void setAdsDisabled(boolean disabled) {
        mPrefs.edit().putBoolean("ads_disabled", disabled).apply();
    }

    public boolean isAdEnabled() {
        return !mPrefs.getBoolean("ads_disabled", false);
    }

    /** Whether ads are kept from the channels listed in the BLOCK_AD_CHANNELS meta-data. */
    public boolean isAdBlockEnabled() {
        return mPrefs.getBoolean("ad_block_enabled", true);
    }

    public long getAdFetchTime() {
        return mPrefs.getLong("ad_fetch_time", 0L);
    }

    public void setAdFetchTime(long time) {
        mPrefs.edit().putLong("ad_fetch_time", time).apply();
    }

    public long getLastShownAdId() {
        return mPrefs.getLong("last_shown_ad_id", 0L);
    }

    public void setLastShownAdId(long id) {
        mPrefs.edit().putLong("last_shown_ad_id", id).apply();
    }

    public int getLastShownAdIndex() {
        return mPrefs.getInt("last_shown_ad_index", 0);
    }

    public void setLastShownAdIndex(int index) {
        mPrefs.edit().putInt("last_shown_ad_index", index).apply();
    }

    /** How many times one feed ad is shown before a new one is loaded. */
    public int getShowLimit() {
        return mPrefs.getInt("ad_show_limit", 3);
    }

    /** How many native ads one GDT request asks for. */
    public int getGdtAdCount() {
        return mPrefs.getInt("gdt_ad_count", 3);
    }

    /** Comma-separated words; ads whose title has one are dropped. */
    public String getBlockedKeywords() {
        return mPrefs.getString("blocked_keywords", "");
    }

    /** Title of the page sent with ad requests. */
    public String getAdPageTitle() {
        return mPrefs.getString("ad_page_title", "");
    }

    /** Whether the red mark of the ad with this id is still to be shown. */
    public boolean isRedRemind(long adId) {
        return mPrefs.getBoolean("red_remind_" + adId, true);
    }

    public boolean isNativeRedRemind() {
        return mPrefs.getBoolean("native_red_remind", true);
    }

    // calendar page ads

    /** The red-mark time of the ad with this id that was seen, 0 when none was. */
    public long getRedRemindShown(long adId) {
        return mPrefs.getLong("red_remind_shown_" + adId, 0L);
    }

    public void setRedRemindShown(long adId, long redRemindTime) {
        mPrefs.edit().putLong("red_remind_shown_" + adId, redRemindTime).apply();
    }

    /** "id,redRemindTime" of the last banner ad clicked. */
    public String getBannerAdClicked() {
        return mPrefs.getString("banner_ad_clicked", "");
    }

    public void setBannerAdClicked(String idAndTime) {
        mPrefs.edit().putString("banner_ad_clicked", idAndTime).apply();
    }

    /** Whether the user closed the ad with this id. */
    public boolean isAdClosed(long adId) {
        return mPrefs.getBoolean("ad_closed_" + adId, false);
    }

    /** JSON of the small-video ad shown on the calendar and the day it was shown. */
    public String getVideoCalendarRecord() {
        return mPrefs.getString("video_calendar_record", "");
    }

    public void setVideoCalendarRecord(String json) {
        mPrefs.edit().putString("video_calendar_record", json).apply();
    }

    // push and reminders

    /** Region of the holidays shown: "cn", "hk", "ma" or "tw". */
    public String getRegion() {
        return mPrefs.getString("region", "cn");
    }

    public String getPushTags() {
        return mPrefs.getString("push_tags", "");
    }

    public void setPushTags(String tags) {
        mPrefs.edit().putString("push_tags", tags).apply();
    }

    public boolean isPushTypeOn(int type) {
        return mPrefs.getBoolean("push_type_" + type, true);
    }

    public void setPushTypeOn(int type, boolean on) {
        mPrefs.edit().putBoolean("push_type_" + type, on).apply();
    }

    public boolean isPushTypeEnabled(int type) {
        return isPushTypeOn(type);
    }

    /**
     * Whether a push of this type may be shown. The content (a link) does not change the answer.
     */
    public boolean isPushAllowed(int type, String content) {
        return isPushTypeOn(type);
    }

    public boolean isWeatherNoticeOn() {
        return mPrefs.getBoolean("weather_notice_on", true);
    }

    public void setWeatherNoticeOn(boolean on) {
        mPrefs.edit().putBoolean("weather_notice_on", on).apply();
    }

    public boolean isEverydayPushOn() {
        return mPrefs.getBoolean("everyday_push_on", true);
    }

    public void setEverydayPushOn(boolean on) {
        mPrefs.edit().putBoolean("everyday_push_on", on).apply();
    }

    public void setEverydayPushFlag(int flag) {
        mPrefs.edit().putInt("everyday_push_flag", flag).apply();
    }

    /** Time of the everyday push in minutes after midnight (default 8:00). */
    public int getEverydayPushTime() {
        return mPrefs.getInt("everyday_push_time", 8 * 60);
    }

    public void setEverydayPushTime(int minutes) {
        mPrefs.edit().putInt("everyday_push_time", minutes).apply();
    }

    /** Time of festival reminders as hour * 100 + minute; -1 while none was chosen. */
    public int getFestivalRemindTime() {
        return mPrefs.getInt("festival_remind_time", -1);
    }

    public void setFestivalRemindTime(int time) {
        mPrefs.edit().putInt("festival_remind_time", time).apply();
    }

    /** Hour of festival reminders; 10 while no time was chosen. */
    public int getFestivalRemindHour() {
        int time = getFestivalRemindTime();
        return time == -1 ? 10 : time / 100;
    }

    public int getFestivalRemindMinute() {
        int time = getFestivalRemindTime();
        return time == -1 ? 0 : time % 100;
    }

    /** 0: silent, 1: ringing. */
    public int getRemindWay() {
        return mPrefs.getInt("remind_way", 1);
    }

    public void setRemindWay(int way) {
        mPrefs.edit().putInt("remind_way", way).apply();
    }

    /** Ring of the lock-screen reminder; 0 means none. */
    public int getRingMode() {
        return mPrefs.getInt("ring_mode", 0);
    }

    /** 1: unlocking the lock-screen reminder opens the app; otherwise the day list shows. */
    public int getRemindShowMode() {
        return mPrefs.getInt("remind_show_mode", 0);
    }

    public void setDailyRemindShowing(boolean showing) {
        mPrefs.edit().putBoolean("daily_remind_showing", showing).apply();
    }

    /** Remembers the ring switch of a built-in festival notice (negative ids). */
    public void setRingState(String dataId, boolean ring) {
        mPrefs.edit().putBoolean("ring_state_" + dataId, ring).apply();
    }

    /** JSON array of festival tips ("t" tip, "d" date key). */
    public String getFestivalTips() {
        return mPrefs.getString("festival_tips", "");
    }

    public void setBirthCardNew(boolean isNew) {
        mPrefs.edit().putBoolean("birth_card_new", isNew).apply();
    }

    public void setCollectBless(boolean collect) {
        mPrefs.edit().putBoolean("collect_bless", collect).apply();
    }

    // charging screen

    public boolean isProtectionEnabled() {
        return mPrefs.getBoolean("charging_protection", true);
    }

    public void setProtectionEnabled(boolean enabled) {
        mPrefs.edit().putBoolean("charging_protection", enabled).apply();
    }

    public void setLastPromptTime(long time) {
        mPrefs.edit().putLong("charging_last_prompt_time", time).apply();
    }

    public boolean shouldShowSettingTip() {
        return mPrefs.getBoolean("charging_setting_tip", true);
    }

    /** false once the tip has been shown, so it is not shown again. */
    public void setSettingTipShown(boolean showAgain) {
        mPrefs.edit().putBoolean("charging_setting_tip", showAgain).apply();
    }

    // permissions

    public boolean isPermissionRequested(String permission) {
        return mPrefs.getBoolean("permission_requested_" + permission, false);
    }

    public void setPermissionRequested(String permission, boolean requested) {
        mPrefs.edit().putBoolean("permission_requested_" + permission, requested).apply();
    }

    // cached content

    public String getCalendarCardsJson() {
        return mPrefs.getString("calendar_cards_json", "");
    }

    /**
     * Texts of particular dates, [{"d": "yyyyMMdd", "t": text}], as the server gave them; "" when
     * none were given.
     */
    public String getDateTextJson() {
        return mPrefs.getString("date_text_json", "");
    }

    public void setCalendarCardsJson(String json) {
        mPrefs.edit().putString("calendar_cards_json", json).apply();
    }

    public String getUserInfo() {
        return mPrefs.getString("user_info", "");
    }

    public int getFortuneCardIndex() {
        return mPrefs.getInt("fortune_card_index", 0);
    }

    public long getDailyContentTime() {
        return mPrefs.getLong("daily_content_time", 0L);
    }

    public void setDailyContentTime(long time) {
        mPrefs.edit().putLong("daily_content_time", time).apply();
    }

    public int getDailyContentId() {
        return mPrefs.getInt("daily_content_id", 0);
    }

    public void setDailyContentId(int id) {
        mPrefs.edit().putInt("daily_content_id", id).apply();
    }

    public void setCardContentTime(long time) {
        mPrefs.edit().putLong("card_content_time", time).apply();
    }

    public void setCardContentId(int id) {
        mPrefs.edit().putInt("card_content_id", id).apply();
    }

    // membership

    /** Switch that VipModel reads before it filters the member privilege list. */
    public boolean isPrivilegeHidden() {
        return mPrefs.getBoolean("privilege_hidden", false);
    }

    public void saveCommonContent(String content) {
        mPrefs.edit().putString("vip_common_content", content).apply();
    }

    public void saveVipContent(String content) {
        mPrefs.edit().putString("vip_content", content).apply();
    }

    // community publishing

    /** Whether a new post is also shared to the fish pool; on until the user turns it off. */
    public boolean isFishShareOn() {
        return mPrefs.getBoolean("fish_share_on", true);
    }

    public void setFishShareOn(boolean on) {
        mPrefs.edit().putBoolean("fish_share_on", on).apply();
    }

    /** Whether the user is asked for a nickname before posting (set after a first login). */
    public boolean isNeedRenameNick() {
        return mPrefs.getBoolean("need_rename_nick", false);
    }

    public void setNeedRenameNick(boolean need) {
        mPrefs.edit().putBoolean("need_rename_nick", need).apply();
    }

    // weather

    /** Row id of the weather city shown last; -1 when none was shown yet. */
    public int getLastCityId() {
        return mPrefs.getInt("weather_last_city_id", -1);
    }

    public void setLastCityId(int id) {
        mPrefs.edit().putInt("weather_last_city_id", id).apply();
    }

    /** "id,startTime" of the last click on the weather ad with this id. */
    public String getAdClickRecord(long id) {
        return mPrefs.getString("weather_ad_click_" + id, "");
    }

    public void saveAdClickRecord(long id, String record) {
        mPrefs.edit().putString("weather_ad_click_" + id, record).apply();
    }

    // cache cleaner

    /** Bytes left to clean after the last scan or clean; the calendar's clean card shows it. */
    public long getCacheSize() {
        return mPrefs.getLong("last_cache_size", 0L);
    }

    public void setLastCacheSize(long size) {
        mPrefs.edit().putLong("last_cache_size", size).apply();
    }

    public void setLastCleanTime(long time) {
        mPrefs.edit().putLong("last_clean_time", time).apply();
    }

    public long getLastCleanTime() {
        return mPrefs.getLong("last_clean_time", 0L);
    }

    // dream tool and wishing garden

    /** Version of the downloaded dream package; 0 while none was downloaded. */
    public int getDreamDataVersion() {
        return mPrefs.getInt("dream_data_version", 0);
    }

    public void setDreamDataVersion(int version) {
        mPrefs.edit().putInt("dream_data_version", version).apply();
    }

    /** Day (yyyyMMdd) of the user's last wish; one wish a day. */
    public int getLastWishDate() {
        return mPrefs.getInt("last_wish_date", 0);
    }

    public void setLastWishDate(int date) {
        mPrefs.edit().putInt("last_wish_date", date).apply();
    }

    /** When the feed's seen-items record was last trimmed (ms); 0 before the first time. */
    public long getLastClearTime() {
        return mPrefs.getLong("last_clear_time", 0L);
    }

    public void setLastClearTime(long time) {
        mPrefs.edit().putLong("last_clear_time", time).apply();
    }

    // knowledge search hints

    /** The day (yyyyMMdd) the search hints were stored; "" before the first time. */
    public String getHintDate() {
        return mPrefs.getString("know_hint_date", "");
    }

    public void setHintDate(String date) {
        mPrefs.edit().putString("know_hint_date", date).apply();
    }

    public ArrayList<KnowSearchHintKeywordsBean.HintDataBean> getHintData() {
        ArrayList<KnowSearchHintKeywordsBean.HintDataBean> list = new Gson().fromJson(mPrefs.getString("know_hint_data", "[]"),
                new TypeToken<ArrayList<KnowSearchHintKeywordsBean.HintDataBean>>() {
                }.getType());
        return list == null ? new ArrayList<KnowSearchHintKeywordsBean.HintDataBean>() : list;
    }

    public void setHintData(ArrayList<KnowSearchHintKeywordsBean.HintDataBean> data) {
        mPrefs.edit().putString("know_hint_data", new Gson().toJson(data)).apply();
    }

    // Wi-Fi speed-up

    /** The scores of the Wi-Fi networks seen, by name; empty at first. */
    public ArrayList<WiFiInfo> getWifiInfoList() {
        ArrayList<WiFiInfo> list = new Gson().fromJson(mPrefs.getString("wifi_info_list", "[]"),
                new TypeToken<ArrayList<WiFiInfo>>() {
                }.getType());
        return list == null ? new ArrayList<WiFiInfo>() : list;
    }

    public void setWifiInfoList(ArrayList<WiFiInfo> list) {
        mPrefs.edit().putString("wifi_info_list", new Gson().toJson(list)).apply();
    }

    // Album

    /** Whether the album confirm dialog still plays its hand guide (only the first time). */
    public boolean isShowAlbumGuide() {
        return mPrefs.getBoolean("show_album_guide", true);
    }

    public void setShowAlbumGuide(boolean show) {
        mPrefs.edit().putBoolean("show_album_guide", show).apply();
    }

    /** Whether the album editor still shows its guide to the confirm button (only the first time). */
    public boolean isShowAddAlbumGuide() {
        return mPrefs.getBoolean("show_add_album_guide", true);
    }

    public void setShowAddAlbumGuide(boolean show) {
        mPrefs.edit().putBoolean("show_add_album_guide", show).apply();
    }

    // Message centre

    /** Time of the newest message fetched, sent with the next fetch; "" before the first. */
    public String getLastMessageTime() {
        return mPrefs.getString("last_message_time", "");
    }

    public void setLastMessageTime(String time) {
        mPrefs.edit().putString("last_message_time", time).apply();
    }

    /** Whether the stored messages still need their category and action columns filled once. */
    public boolean isMessageUpgradeNeeded() {
        return mPrefs.getBoolean("message_upgrade_needed", true);
    }

    public void setMessageUpgradeNeeded(boolean needed) {
        mPrefs.edit().putBoolean("message_upgrade_needed", needed).apply();
    }

    /** Time of the newest comment or reply message seen in its list. */
    public long getLastReplyTime() {
        return mPrefs.getLong("last_reply_time", 0L);
    }

    public void setLastReplyTime(long time) {
        mPrefs.edit().putLong("last_reply_time", time).apply();
    }

    /** Time of the newest like or follow message seen in its list. */
    public long getLastLikeTime() {
        return mPrefs.getLong("last_like_time", 0L);
    }

    public void setLastLikeTime(long time) {
        mPrefs.edit().putLong("last_like_time", time).apply();
    }
}
