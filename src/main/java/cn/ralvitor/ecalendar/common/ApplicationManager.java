package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.psea.sdk.PeacockManager;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.net.main.AlmanacListBean;
import cn.ralvitor.ecalendar.charging.ChargingActivity;
import cn.ralvitor.ecalendar.refactoring.gson.bean.NationalHolidayBean;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.ChannelUtils;
import cn.ralvitor.ecalendar.module.main.component.notification.AlmanacNotificationManager;
import cn.ralvitor.ecalendar.module.main.component.notification.WeeklyNotificationManager;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.push.PushIntentService;
import cn.ralvitor.ecalendar.push.PushNotifier;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.life.ad.AdSdkManager;
import cn.ralvitor.ecalendar.tools.locked.GestureLock;

import com.dallara.fs.SdkConfig;
import com.dallara.reward.AppIdentityProvider;
import com.dallara.shadow.adapter.douyin.AdRegistrar;
import com.dallara.shadow.api.ImageLoader;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.AdManager;
import com.dallara.shadow.mediation.MediationConfig;
import com.igexin.sdk.PushManager;
import com.sylavex.cooperativestorelib.main.FLSManager;
import cn.ralvitor.ecalendar.module.main.component.promotion.PromotionLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Application of the app. onCreate sets what the first screens read: the static contexts,
 * screen size, theme colours and folders (AppConstants). The SDKs start in init(), once the user
 * has agreed to the privacy terms. It also tracks the live activities, runs background work on
 * one executor, loads the user's entries per day (kept in a cache) and holds the last loaded
 * weather.
 */
public class ApplicationManager extends Application {
    private static final String TAG = "ApplicationManager";
    private static final String MAIN_ACTIVITY = "cn.ralvitor.ecalendar.module.main.ui.MainActivity";

    /** The application context, under the names that callers use. */
    public static Context context;
    public static Context appContext;
    public static Context ctx;

    /** Whether the user has agreed to the privacy terms (now or on an earlier run). */
    public static boolean privacyAgreed;
    /** What the next WeChat authorisation is for: 4 binding WeChat to the account. */
    public static int weixinAuthType;
    /** True while the lock-screen daily reminder is shown. */
    public static boolean isDailyRemindShowing;

    private static ApplicationManager sInstance;

    /** The one executor for background work. */
    public final ExecutorService executor = Executors.newFixedThreadPool(4);

    /** Stores the city found by location as the user's city. */
    public final ListenerHub.HubListener globalListener = new ListenerHub.HubListener() {
        @Override
        public void onCityInfo(String name, String province, String cityName, String cityKey, String lat,
                               String lon, String districtName) {
            if (!TextUtils.isEmpty(cityKey)) {
                SettingsManager.getInstance(ApplicationManager.this).setCity(cityKey, cityName);
            }
        }

        @Override
        public void onFail() {
            Log.d(TAG, "location failed");
        }
    };

    /** Receives the entries of a day on the given handler; isOnRefresh: it was asked to reload. */
    public interface CalendarDataCallback {
        void onCalendarDataLoaded(CalendarDayBean dayBean, boolean isOnRefresh);
    }

    /** Receives the entries of a day on the given handler; fromCache: they came from the cache. */
    public interface CalendarCallback {
        void onCalendarLoaded(CalendarDayBean dayBean, boolean fromCache);
    }

    /** Receives the seven days of a week; isLoadFinish: their entries are all in. */
    public interface WeekDaysCallback {
        void onResult(ArrayList<CalendarDayBean> calendarDays, boolean isLoadFinish);
    }

    /** Told on the main thread when the entries of a month were reloaded. */
    public interface StateListener {
        void onMonthLoaded(boolean isSyncEnabled, int currentYear, int currentMonth);
    }

    private final List<StateListener> mStateListeners = new ArrayList<>();
    private Handler mHandler;
    /** Entries per day, keyed yyyymmdd. */
    private final Map<Integer, CalendarDayBean> mDayCache = new HashMap<>();
    private final List<Activity> mActivities = new ArrayList<>();
    private volatile WeatherBean mWeatherBean;
    private final Map<String, AlmanacListBean.AlmanacBean> mAlmanacMap = new java.util.concurrent.ConcurrentHashMap<>();
    private Bitmap mBackgroundBitmap;
    private boolean mInitialized;

    public static ApplicationManager getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        context = this;
        appContext = this;
        ctx = this;
        mHandler = new Handler(Looper.getMainLooper());
        registerActivityLifecycleCallbacks(new ActivityTracker());

        DisplayMetrics dm = getResources().getDisplayMetrics();
        AppConstants.screenWidth = dm.widthPixels;
        AppConstants.screenHeight = dm.heightPixels;
        applyTheme(null, null);
        initDirs();

        SettingsManager2 prefs = SettingsManager2.getInstance(this);
        privacyAgreed = prefs.getBoolean("is_show_permission", false) || prefs.getLastVersionCode() != 0;
        if (privacyAgreed) {
            init();
        }
    }

    private void initDirs() {
        File base = getExternalFilesDir(null);
        if (base == null) {
            base = getFilesDir();
        }
        AppConstants.appDir = base.getAbsolutePath() + "/";
        AppConstants.cacheDir = getCacheDir().getAbsolutePath() + "/";
        File images = new File(getCacheDir(), "image");
        images.mkdirs();
        AppConstants.imageCachePath = images.getAbsolutePath() + "/";
        AppConstants.IMAGE_CACHE_DIR = AppConstants.imageCachePath;
        AppConstants.CACHE_DIR = AppConstants.cacheDir;
        AppConstants.pictureDir = AppConstants.appDir + "picture/";
        AppConstants.IMAGE_DIR = AppConstants.imageCachePath;
        AppConstants.DOWNLOAD_DIR = AppConstants.appDir + "download/";
        AppConstants.USER_DIR = AppConstants.appDir + "user/";
        AppConstants.CAMERA_DIR = AppConstants.appDir + "camera/";
        AppConstants.FALLBACK_DIR = AppConstants.cacheDir;
        AppConstants.TEMP_DIR = AppConstants.cacheDir + "temp/";
        AppConstants.dreamDataPath = AppConstants.appDir + "dream/";
    }

    /**
     * Starts the SDKs, binds the push alias and listens for charging. Runs once; only after the
     * privacy terms are agreed.
     */
    public synchronized void init() {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        AdSdkManager.init(this);
        initMediation();
        PeacockManager.getInstance(this, AppConstants.PEACOCK_KEY);
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);
        // The push alias and tags of this device (and of the signed-in account) are bound at start.
        PushNotifier.getInstance(this).refreshAliasIfDue();
        // Charging begins: the charging screen, unless the user turned it off (ChargeSettingActivity).
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (SettingsManager2.getInstance(context).isProtectionEnabled()) {
                    ChargingActivity.start(context);
                }
            }
        }, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
    }

    /**
     * The ad mediation library and the cooperative store, with the app's image loader: the library's
     * context, the slot configs from the ad service, and the device, location and config values that
     * its requests and reports carry.
     */
    private void initMediation() {
        ImageLoader imageLoader = new PromotionLauncher.ShadowImageLoader();
        FLSManager.getInstance().init(this, imageLoader, SyncManager.getInstance(this).getDeviceId(), false);
        AdManager.init(new MediationConfig.Builder()
                .withApplication(this)
                .withRequestFactory(imageLoader)
                .withStrategy(new AppIdentityProvider())
                .build());
        AdRegistrar.registerAdapters(AdManager.getInstance(), new SdkConfig());
        SdkContext.getInstance().clearCaches();
    }

    public void setAgreed(boolean agreed) {
        privacyAgreed = agreed;
    }

    /**
     * First resume of the start screen in this process: the everyday reminder alarm and the
     * weekly calendar and almanac notifications are set (or removed) to match the settings.
     */
    public void onFirstResume() {
        if (privacyAgreed) {
            ReminderScheduler.getInstance(this).update(null);
            WeeklyNotificationManager.getInstance().refresh();
            AlmanacNotificationManager.getInstance().show();
        }
    }

    /**
     * Sets the theme colours and names in AppConstants. themeText is the colour ("#e04d31"); null
     * takes the stored theme from SettingsManager, and an empty or bad colour the default one.
     */
    public void applyTheme(String themeText, String themeIcon) {
        SettingsManager settings = SettingsManager.getInstance(this);
        if (themeText == null) {
            themeText = settings.getThemeText();
        }
        if (themeIcon == null) {
            themeIcon = settings.getThemeIcon();
        }
        int color = 0xFFE04D31;
        if (!TextUtils.isEmpty(themeText)) {
            try {
                color = Color.parseColor(themeText);
            } catch (IllegalArgumentException ex) {
                Log.w(TAG, "bad theme colour " + themeText);
            }
        }
        AppConstants.themeColor = color;
        AppConstants.accentColor = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        AppConstants.themeColorDark = Color.HSVToColor(Color.alpha(color), hsv);
        AppConstants.accentTextColor = color;
        AppConstants.themeTextColor = color;
        AppConstants.themeBgColor = color;
        AppConstants.themeText = themeText;
        AppConstants.themeIcon = themeIcon;
    }

    /**
     * The date has changed since the last start, or the user's records have changed
     * (DataChangeNotifier, ReminderManager): the cached days are dropped.
     */
    public void onDateChanged() {
        synchronized (mDayCache) {
            mDayCache.clear();
        }
    }

    // calendar entries (month is 1-based)

    /**
     * Loads the entries of every day of the month into the cache, in the background.
     */
    public void loadMonthData(final int year, final int month) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(year, month - 1, 1);
                int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int day = 1; day <= days; day++) {
                    loadDay(year, month, day);
                }
            }
        });
    }

    /**
     * Gives the day's entries to the callback on the handler: from the cache unless refresh is
     * set, otherwise loaded in the background.
     */
    public void loadCalendarData(final int year, final int month, final int day, final boolean refresh,
                                 final CalendarDataCallback callback, final Handler handler) {
        final CalendarDayBean cached = refresh ? null : getCachedDay(year, month, day);
        if (cached != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCalendarDataLoaded(cached, false);
                }
            });
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final CalendarDayBean bean = loadDay(year, month, day);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCalendarDataLoaded(bean, refresh);
                    }
                });
            }
        });
    }

    /**
     * Like loadCalendarData; a reload also happens when isFromNotify is set (the entries have
     * changed).
     */
    public void loadCalendarDay(final int year, final int month, final int day, boolean refresh,
                                boolean isFromNotify, final CalendarCallback callback, final Handler handler) {
        final boolean reload = refresh || isFromNotify;
        final boolean fromCache = !reload && getCachedDay(year, month, day) != null;
        loadCalendarData(year, month, day, reload, new CalendarDataCallback() {
            @Override
            public void onCalendarDataLoaded(CalendarDayBean dayBean, boolean isOnRefresh) {
                callback.onCalendarLoaded(dayBean, fromCache);
            }
        }, handler);
    }

    public void addStateListener(StateListener listener) {
        mStateListeners.add(listener);
    }

    public void removeStateListener(StateListener listener) {
        mStateListeners.remove(listener);
    }

    /**
     * Reloads the entries of the month of the date (always when refresh is set, else only the
     * days not cached) in the background, then tells the state listeners.
     */
    public void loadMonth(final int year, final int month, int day, final boolean refresh, boolean notify) {
        if (refresh) {
            onDateChanged();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(year, month - 1, 1);
                int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int d = 1; d <= days; d++) {
                    if (getCachedDay(year, month, d) == null) {
                        loadDay(year, month, d);
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (StateListener listener : new ArrayList<>(mStateListeners)) {
                            listener.onMonthLoaded(AppInfoManager.getInstance().isSyncActive(), year, month);
                        }
                    }
                });
            }
        });
    }

    private static int dayKey(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private CalendarDayBean getCachedDay(int year, int month, int day) {
        synchronized (mDayCache) {
            return mDayCache.get(dayKey(year, month, day));
        }
    }

    /** Reads the day's entries from the database and caches them. */
    /**
     * Loads the Monday-to-Sunday week of the date (month 1-based) with each day's entries and
     * public holidays, on the calling thread, and gives it to the callback on the handler.
     */
    public static void loadWeekDays(Context context, int year, int month, int day,
                                    final WeekDaysCallback callback, Handler handler) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        ArrayList<NationalHolidayBean> holidays = ChannelUtils.getNationalHolidays(context);
        final ArrayList<CalendarDayBean> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            CalendarDayBean bean = getInstance().loadDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
            for (NationalHolidayBean holiday : holidays) {
                if (holiday.y == bean.year && holiday.m == bean.month && holiday.d == bean.day) {
                    bean.holidayType = 0;
                }
            }
            days.add(bean);
            c.add(Calendar.DATE, 1);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(days, true);
            }
        });
    }

    private CalendarDayBean loadDay(int year, int month, int day) {
        CalendarDayBean bean = new CalendarDayBean(year, month, day);
        try {
            ArrayList<EcalendarTableDataBean> items = CalendarDbManager.getInstance(this).queryDayItems(year, month, day);
            if (items != null) {
                bean.dataList.addAll(items);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return bean;
        }
        synchronized (mDayCache) {
            mDayCache.put(dayKey(year, month, day), bean);
        }
        return bean;
    }

    // background work

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void runInBackground(Runnable task) {
        executor.execute(task);
    }

    public void runOnBackground(Runnable task) {
        executor.execute(task);
    }

    /** Handler of the main thread. */
    /** The gesture password of the notebook lock. */
    public GestureLock getGestureLock() {
        return new GestureLock(this);
    }

    public Handler getHandler() {
        return mHandler;
    }

    // weather

    /** The weather last loaded by ScreenLauncher, or null. */
    /** Star-sign fortunes of the chosen sign, by yyyyMMdd (MainActivityState.loadAlmanacList). */
    public Map<String, AlmanacListBean.AlmanacBean> getAlmanacMap() {
        return mAlmanacMap;
    }

    public WeatherBean getWeatherBean() {
        return mWeatherBean;
    }

    public WeatherBean getWeatherData() {
        return mWeatherBean;
    }

    public void setWeatherBean(WeatherBean bean) {
        mWeatherBean = bean;
    }

    /** The weather page's background picture once decoded, or null. */
    public Bitmap getBackgroundBitmap() {
        return mBackgroundBitmap;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        mBackgroundBitmap = bitmap;
    }

    // activities

    /** Number of live activities of the app. */
    public int getActivityCount() {
        synchronized (mActivities) {
            return mActivities.size();
        }
    }

    public int getMainActivityCount() {
        int count = 0;
        synchronized (mActivities) {
            for (Activity activity : mActivities) {
                if (MAIN_ACTIVITY.equals(activity.getClass().getName())) {
                    count++;
                }
            }
        }
        return count;
    }

    public boolean isMainActivityAlive() {
        return getMainActivityCount() > 0;
    }

    /** Finishes every live activity except the tab host. */
    public void finishOtherActivities() {
        synchronized (mActivities) {
            for (Activity activity : new ArrayList<>(mActivities)) {
                if (!MAIN_ACTIVITY.equals(activity.getClass().getName())) {
                    activity.finish();
                }
            }
        }
    }

    /** The most recent live activity of the class, or null. */
    public <T extends Activity> T findActivity(Class<T> cls) {
        synchronized (mActivities) {
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                Activity activity = mActivities.get(i);
                if (cls.isInstance(activity)) {
                    return cls.cast(activity);
                }
            }
        }
        return null;
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (mActivities) {
                mActivities.add(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (mActivities) {
                mActivities.remove(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
