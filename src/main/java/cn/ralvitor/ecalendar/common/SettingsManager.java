package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The user's settings: theme, city, weather, reminders, pinned items and device ids. Kept in the
 * SharedPreferences file "ECalendarPreferences".
 */
public class SettingsManager {
    private static SettingsManager sInstance;
    private final SharedPreferences mPrefs;

    private SettingsManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("ECalendarPreferences", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SettingsManager(context);
        }
        return sInstance;
    }

    // theme and skin

    /**
     * Stores the theme colour text (for example "#e04d31") and icon name. The icon name is also the
     * background of a plain colour theme.
     */
    public void setTheme(String themeText, String themeIcon) {
        mPrefs.edit().putString("theme_text", themeText).putString("theme_icon", themeIcon)
                .putString("background", themeIcon).apply();
    }

    /** The user's birthday as month * 100 + day (solar), "" when unset, for the birthday reminder. */
    public String getUserBirthday() {
        return mPrefs.getString("user_birthday", "");
    }

    public void setUserBirthday(String monthDay) {
        mPrefs.edit().putString("user_birthday", monthDay).apply();
    }

    /**
     * The phone's IMEI; "" where the system does not give it to the app.
     */
    public String getImei() {
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) ApplicationManager.appContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public String getThemeText() {
        return mPrefs.getString("theme_text", "");
    }

    public String getThemeIcon() {
        return mPrefs.getString("theme_icon", "");
    }

    public void setThemeName(String name) {
        mPrefs.edit().putString("theme_name", name).apply();
    }

    /**
     * Name of the background in use: a theme icon name, "bg_..." for a built-in skin or
     * "bg_skin_..." for a downloaded one. Empty until a theme has been applied.
     */
    public String getBackground() {
        return mPrefs.getString("background", "");
    }

    /** The picture file chosen as the weather pages' background; "" for none. */
    public String getBgImagePath() {
        return mPrefs.getString("weather_bg_image_path", "");
    }

    public void setBgImagePath(String path) {
        mPrefs.edit().putString("weather_bg_image_path", path).apply();
    }

    public String getSkinName() {
        return getBackground();
    }

    public String getSkinId() {
        return mPrefs.getString("skin_id", "");
    }

    // start counters

    public int getColdStartCount() {
        return mPrefs.getInt("cold_start_count", 0);
    }

    public void setColdStartCount(int count) {
        mPrefs.edit().putInt("cold_start_count", count).apply();
    }

    /**
     * Time of the last cold start in milliseconds, as a decimal string; "" before the first one.
     */
    public String getLastColdStartTime() {
        return mPrefs.getString("last_cold_start_time", "");
    }

    public void setLastColdStartTime(long time) {
        mPrefs.edit().putString("last_cold_start_time", String.valueOf(time)).apply();
    }

    // city and weather

    public String getCityKey() {
        return mPrefs.getString("city_key", "");
    }

    public String getCityName() {
        return mPrefs.getString("city_name", "");
    }

    public String getWeatherCityKey() {
        return getCityKey();
    }

    /**
     * Stores the current city, also as the location JSON ("cityKey1", "cityName1").
     */
    public void setCity(String cityKey, String cityName) {
        JSONObject json = getLocationJson();
        try {
            json.put("cityKey1", cityKey);
            json.put("cityName1", cityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPrefs.edit().putString("city_key", cityKey).putString("city_name", cityName)
                .putString("location_json", json.toString()).apply();
    }

    /**
     * The last located place: "cityKey1", "cityName1", "lat", "lon". Empty object when unknown.
     */
    public JSONObject getLocationJson() {
        try {
            return new JSONObject(mPrefs.getString("location_json", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public JSONObject getCityJson() {
        return getLocationJson();
    }

    public void setWeatherUpdateTime(long time) {
        mPrefs.edit().putLong("weather_update_time", time).apply();
    }

    /** Age after which cached weather is fetched again, in ms (default one hour). */
    public long getWeatherRefreshInterval() {
        return mPrefs.getLong("weather_refresh_interval", 60 * 60 * 1000L);
    }

    public void setWeatherRefreshInterval(long interval) {
        mPrefs.edit().putLong("weather_refresh_interval", interval).apply();
    }

    public boolean isWeatherNotificationOn() {
        return mPrefs.getBoolean("weather_notification_on", false);
    }

    public void setWeatherNotificationOn(boolean on) {
        mPrefs.edit().putBoolean("weather_notification_on", on).apply();
    }

    /** The weekly calendar notification, on unless switched off. */
    public boolean isCalendarNotificationEnabled() {
        return mPrefs.getBoolean("calendar_notification_on", true);
    }

    /** The almanac notification, on unless switched off. */
    public boolean isAlmanacNotificationEnabled() {
        return mPrefs.getBoolean("almanac_notification_on", true);
    }

    /** Text colour of the notifications: 0 the system's, 1 dark, 2 light. */
    public int getNotificationColorPosition() {
        return mPrefs.getInt("notification_color_position", 0);
    }

    public boolean isWeatherForecastShown() {
        return mPrefs.getBoolean("weather_forecast_shown", true);
    }

    public void setWeatherForecastShown(boolean shown) {
        mPrefs.edit().putBoolean("weather_forecast_shown", shown).apply();
    }

    // calendar display

    /** 0: weeks start on Sunday, 1: on Monday. */
    public int getWeekStart() {
        return mPrefs.getInt("week_start", 1);
    }

    public void setWeekStart(int weekStart) {
        mPrefs.edit().putInt("week_start", weekStart).apply();
    }

    /** 1: full calendar, 0: half. */
    public int getCalendarStyle() {
        return mPrefs.getInt("calendar_style", 0);
    }

    public void setCalendarStyle(int style) {
        mPrefs.edit().putInt("calendar_style", style).apply();
    }

    /**
     * The day card's mode (1 almanac and weather, 2 weather, 3 star sign, 4 luck, 5 moon); in
     * mode 1 a day tapped on the month grid opens the week row with the day card.
     */
    public int getCalendarMode() {
        return mPrefs.getInt("calendar_mode", 1);
    }

    public void setCalendarMode(int mode) {
        mPrefs.edit().putInt("calendar_mode", mode).apply();
    }

    /** 1: turning the phone sideways on the month grid opens the week screen. */
    public int getLandscapeWeekView() {
        return mPrefs.getInt("landscape_week_view", 0);
    }

    /** When the last alert banner was shown. */
    public void setAlertBannerTime(long time) {
        mPrefs.edit().putLong("alert_banner_time", time).apply();
    }

    public String getAstroIndex() {
        return mPrefs.getString("astro_index", "");
    }

    public void setAstroIndex(String index) {
        mPrefs.edit().putString("astro_index", index).apply();
    }

    // pinned records (0 = none)

    public int getTopDataId() {
        return mPrefs.getInt("top_data_id", 0);
    }

    public void setTopDataId(int id) {
        mPrefs.edit().putInt("top_data_id", id).apply();
    }

    public int getTopNoticeId() {
        return mPrefs.getInt("top_notice_id", 0);
    }

    public void setTopNoticeId(int id) {
        mPrefs.edit().putInt("top_notice_id", id).apply();
    }

    // reminders

    public boolean isRingEnabled() {
        return mPrefs.getBoolean("ring_enabled", true);
    }

    public boolean isSystemFestivalRemindOn() {
        return mPrefs.getBoolean("system_festival_remind_on", true);
    }

    /** Whether the user's festivals, birthdays and countdowns ring. */
    public boolean isHolidayEnabled() {
        return mPrefs.getBoolean("holiday_remind_on", true);
    }

    /** Order of the notice list: 0 nearest first, 1 by date in the year. */
    public int getNoticeSortType() {
        return mPrefs.getInt("notice_sort_type", 0);
    }

    public void setSystemFestivalRemindOn(boolean on) {
        mPrefs.edit().putBoolean("system_festival_remind_on", on).apply();
    }

    /** Name of the chosen ringtone, "" for the default one. */
    public String getRingName() {
        return mPrefs.getString("ring_name", "");
    }

    /** Path of the chosen ringtone, "" for the default one. */
    public String getRingPath() {
        return mPrefs.getString("ring_path", "");
    }

    public void setRing(String path, String name) {
        mPrefs.edit().putString("ring_path", path).putString("ring_name", name).apply();
    }

    // push

    public void saveTags(String tags) {
        mPrefs.edit().putString("push_tags", tags).apply();
    }

    // device ids sent with posts; each is made once and kept

    public String getPostGuid() {
        return getOrCreateId("post_guid");
    }

    public String getPostAndroidId() {
        return getOrCreateId("post_android_id");
    }

    public String getPostMac() {
        return mPrefs.getString("post_mac", "");
    }

    private String getOrCreateId(String key) {
        String id = mPrefs.getString(key, "");
        if (TextUtils.isEmpty(id)) {
            id = java.util.UUID.randomUUID().toString().replace("-", "");
            mPrefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
