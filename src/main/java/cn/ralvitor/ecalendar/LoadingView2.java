/*
 * Runs the app's launch splash screen: it shows the loading layout, handles first-run privacy
 * consent and runtime permissions, updates launch and version bookkeeping, then decides which
 * splash ad to show before moving on to the real destination page. After consent,
 * initAfterPermission sets prefs, settings and peacockManager, and finally calls
 * startLoadingTasks, which starts the background ad lookup, the tab-configuration request and
 * other startup work. The chosen AdItem is turned into a BaseSplash controller by showAd, and the
 * controller reports back through the SplashAdListener methods (failure, skip, focus, bottom
 * layout). Every delayed hand-off goes through messageHandler: message 3 calls jumpToTarget,
 * message 4 builds a ScreenLauncher and message 6 records a displayed ad. jumpToTarget opens the
 * page selected by finishAction and closes the activity, and the navigated flag keeps a second
 * timeout or callback from navigating again.
 */
package cn.ralvitor.ecalendar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.MainTabBean;
import cn.ralvitor.ecalendar.bus.event.HolidayRefreshEvent;
import cn.ralvitor.ecalendar.bus.event.MainTabEvent;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.ListenerHub;
import cn.ralvitor.ecalendar.common.ScreenLauncher;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.LaunchCounter;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.UserPermissionDialog;
import cn.ralvitor.ecalendar.common.ReminderScheduler;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.channel.ChannelHelper;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.splash.AlienSplashAd;
import cn.ralvitor.ecalendar.common.splash.BaseSplash;
import cn.ralvitor.ecalendar.common.splash.ContentSplash;
import cn.ralvitor.ecalendar.common.splash.ObvaDexSplashAd;
import cn.ralvitor.ecalendar.common.splash.GdtSplash;
import cn.ralvitor.ecalendar.common.splash.HongTuSplash;
import cn.ralvitor.ecalendar.common.splash.KuaimaSplash;
import cn.ralvitor.ecalendar.common.splash.SplashAdListener;
import cn.ralvitor.ecalendar.common.splash.ThirdPartySplashAd;
import cn.ralvitor.ecalendar.common.splash.ToutiaoSplashAd;
import cn.ralvitor.ecalendar.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.manager.MiitDeviceHelper;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.AdManager;
import cn.ralvitor.ecalendar.manager.ChannelUtils;
import cn.ralvitor.ecalendar.manager.ConfigManager;
import cn.ralvitor.ecalendar.manager.AssetUtils;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.CacheDatabase;
import cn.ralvitor.ecalendar.manager.DeviceStateManager;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.main.state.MainActivityState;
import cn.ralvitor.ecalendar.module.mine.model.VipModel;
import cn.ralvitor.ecalendar.permission.PermissionCallback;
import cn.ralvitor.ecalendar.permission.PermissionRequester;
import cn.ralvitor.ecalendar.permission.PermissionResult;
import cn.ralvitor.ecalendar.push.PushConstants;
import cn.ralvitor.ecalendar.settings.SettingsInitializer;
import cn.ralvitor.ecalendar.settings.SettingsHelper;
import cn.ralvitor.ecalendar.settings.WeatherNotificationSettingActivity;
import cn.ralvitor.ecalendar.settings.skin.SkinInitializer;
import cn.ralvitor.ecalendar.settings.skin.SkinManager;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.life.net.LifeCircleRepository;
import cn.ralvitor.ecalendar.tools.weather.AddCityActivity;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SplashAdListener so splash controllers can call back into this view, and
 * AdManager.HandlerCallback so the weak handler can pass queued messages to handlerMessage.
 */
public class LoadingView2 extends RelativeLayout implements SplashAdListener, AdManager.HandlerCallback {
    /**
     * Intent extra read into finishAction; its value picks the branch in jumpToTarget, and the
     * default 0 falls through to opening MainActivity with the tab extras.
     */
    public static String startActivityWhenFinishKey = "startActivityWhenFinish";
    /**
     * String extra that case 15 of jumpToTarget passes to UiUtils.handleStartData.
     */
    public static String startActivityDataKey = "startActivityData";
    /**
     * Serializable extra read by case 7 of jumpToTarget; it only leads to a page when it holds a
     * Class.
     */
    public static String pageGoToKey = "page_go_to";
    private EFragmentActivity activity;
    private ApplicationManager appManager;
    private NativeAdContainer adContainer;
    private RelativeLayout bottomLayout;
    private RelativeLayout skipLayout;
    private ETNetworkCustomView contentImage;
    private SettingsManager settings;
    private SettingsManager2 prefs;
    /**
     * Version code saved by the previous launch, read in initAfterPermission before prefs is
     * overwritten; 0 means no earlier version was recorded and is treated as a fresh install.
     */
    private int lastVersionCode = 0;
    public int finishAction = 0;
    private boolean selectTab = false;
    private int currentTabPosition = 0;
    private int jumpToTab = 0;
    /**
     * Tab index forwarded to MainActivity; -1 when the intent names none, and forced to 1 when
     * selectTab is set.
     */
    private int mainTabPosition = -1;
    /**
     * Position of the chosen ad in the priority-sorted list; saved as the last shown index so the
     * next launch can rotate to the following ad.
     */
    private int adIndex;
    /**
     * Set when startLoadingTasks begins; onAdFailed measures from it so the splash stays up for at
     * least 800 ms.
     */
    private long loadStartTime = 0;
    /**
     * Delay before timeout message 3 is posted; it starts at 800 ms and each ad controller branch
     * in showAd raises it to 3000 ms.
     */
    private long timeoutMs = 800L;
    private AdItem currentAd;
    /**
     * Set once the user skips an ad; after that no new timeout is posted from getSplashAD, showAd
     * or the startLoadingTasks fallback.
     */
    public boolean adCancelled = false;
    private PeacockManager peacockManager;
    /**
     * Set through setIsExit; while true, onWindowFocusChanged only arms pendingFocus instead of
     * navigating.
     */
    boolean exiting = false;
    private Handler handler;
    private long adShowTime;
    public boolean isContentAd = false;
    /**
     * True while the background network ad request runs under its own 1500 ms timeout; showAd
     * posts no second timeout while it is set.
     */
    private boolean fetchingFromNet = false;
    private BaseSplash splashAdController;
    private boolean navigated = false;
    /**
     * Becomes true in initAfterPermission when the last recorded upgrade is more than seven days
     * old.
     */
    private boolean needsRefresh = false;
    /**
     * Time taken in initAfterPermission; message 6 reports the ad display delay as adShowTime
     * minus this value.
     */
    private long startTime;
    private RelativeLayout.LayoutParams adLayoutParams;
    /**
     * True from the moment the permission request is sent until its callback runs; callers read it
     * through isPermissionPending.
     */
    private boolean permissionRequesting = false;
    /**
     * Makes requestPermissionsAndStart run once per view, even if it is called again before the
     * dialog or permission callback completes.
     */
    private boolean started = false;
    private ImageView logoView;
    /**
     * Message code that onAdSkip sends; it matches case 6 in handlerMessage, which records the ad
     * as viewed.
     */
    private final int eventMessageId;

    /**
     * All timeouts and startup messages go through this handler, which forwards them to
     * handlerMessage; removeMessages(3) on it cancels a pending navigation.
     */
    private AdManager.WeakHandler messageHandler;

    /**
     * Builds the view on the activity and inflates the layout at once, but no startup work runs
     * until requestPermissionsAndStart is called.
     */
    public LoadingView2(Context context, EFragmentActivity context1) {
        super(context1);
        eventMessageId = 6;
        messageHandler = new AdManager.WeakHandler(LoadingView2.this);
        activity = context1;
        inflateLayout();
    }

    /**
     * Compares today's yyyyMMdd string with the stored last launch date: the first launch of a new
     * day resets the daily count to 1, stores the date, notifies appManager and refreshes ad data
     * from the network; any later launch that day increments the count.
     */
    private void getRecentFesTime() {
        String str = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
        String temp = prefs.getLastLaunchDate();
        if (!str.equals(temp)) {
            prefs.setDailyLaunchCount(1);
            prefs.setLastLaunchDate(str);
            appManager.onDateChanged();
            // The network refresh runs on appManager's executor so the UI thread is not blocked;
            // it is skipped if peacockManager has not been created.
            appManager.executor.execute(new Runnable() {
                @Override
                public void run() {
                    long channelId = ChannelUtils.getChannelId(activity.getApplicationContext());
                    if (null != peacockManager) {
                        peacockManager.getCommonADJSONDataNet(activity, 5, "", channelId + "");
                    }
                }
            });
        } else {
            prefs.setDailyLaunchCount(prefs.getDailyLaunchCount() + 1);
        }
    }

    private void inflateLayout() {
        activity.getLayoutInflater().inflate(R.layout.loading_activity_zhwnl, this, true);
        initViews();
    }

    /**
     * Entry point of the startup sequence. The privacy dialog appears only when no version code
     * was stored and the "is_show_permission" flag is false, which is the state of a first
     * install; otherwise permissions are requested directly.
     */
    public void requestPermissionsAndStart() {
        if (started) return;
        started = true;
        SettingsManager2 tempPrefs = SettingsManager2.getInstance(activity);
        boolean  isShowPermission = tempPrefs.getBoolean("is_show_permission", false);
        if ((tempPrefs.getLastVersionCode() != 0)
                || isShowPermission) {
            requestPermissions();
        } else {
            UserPermissionDialog dialog = new UserPermissionDialog();
            dialog.setConfirmListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Consent is recorded and the application initialized before requesting
                    // permissions, so later startup code runs with agreement already set.
                    ApplicationManager.privacyAgreed = true;
                    ApplicationManager.getInstance().setAgreed(true);
                    ApplicationManager.getInstance().init();
                    requestPermissions();
                }
            });
            // If the activity is finishing the dialog is not shown, and because started is already
            // true a second call does not retry.
            if (null != activity && !activity.isFinishing()) {
                dialog.show(activity.getSupportFragmentManager(), UserPermissionDialog.class.getName());
            }
        }
    }

    /**
     * Builds the permission list from two variants depending on AppInfoManager.hasPermission, and
     * trims it while the stored launch count is still 0 or less.
     */
    private void requestPermissions() {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            String[] permissions;
            if (AppInfoManager.getInstance().hasPermission()) {
                permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR};
                // On the first counted launch this variant keeps only the first three entries:
                // both storage permissions and phone state, leaving out the calendar ones.
                if (SettingsManager2.getInstance(activity).getLaunchCount() <= 0) {
                    permissions = new String[]{permissions[0], permissions[1], permissions[2]};
                }
            } else {
                permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR};
                // On the first counted launch this variant keeps the first five: storage read and
                // write, both location permissions and phone state, so the calendar permissions
                // are asked later.
                if (SettingsManager2.getInstance(activity).getLaunchCount() <= 0) {
                    permissions = new String[]{permissions[0], permissions[1],
                            permissions[2], permissions[3], permissions[4]};
                }
            }
            // Set before the request so isPermissionPending reports true while the system dialog
            // is up.
            permissionRequesting = true;
            // The callback continues startup whether or not the permissions were granted; only
            // READ_PHONE_STATE is checked again afterwards.
            PermissionRequester.request(activity, new PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    super.onResult(granted);
                    permissionRequesting = false;
                    initAfterPermission();
                }
            }, permissions);
        } else {
            // On API 16 and below there is no runtime request, so startup continues immediately.
            permissionRequesting = false;
            initAfterPermission();
        }
    }

    public boolean isPermissionPending() {
        return permissionRequesting;
    }

    /**
     * Does the startup bookkeeping in a fixed order and always ends in startLoadingTasks through
     * the finally block, even if a step throws. peacockManager, prefs and settings are first
     * assigned here, and later methods such as getSplashAD and initAdData depend on them.
     */
    private void initAfterPermission() {
        ConfigManager.init();
        // Stores whether READ_PHONE_STATE was actually granted, which can differ from what was
        // asked for.
        PhoneStateConfig.setGranted(PermissionRequester.isGranted(ApplicationManager.appContext, Manifest.permission.READ_PHONE_STATE));
        PhoneStateConfig.setEnabled(true);
        MiitDeviceHelper.getInstance(activity.getApplicationContext()).initDevice();
        // peacockManager is created here; the ad lookup in startLoadingTasks uses it, so this must
        // happen before that call.
        peacockManager = PeacockManager.getInstance(activity.getApplicationContext(), AppConstants.PEACOCK_KEY);
        try {
            Calendar cal = Calendar.getInstance();
            // Calendar months are 0-based, so the current month is passed as 1 to 12.
            appManager.loadMonthData(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
            prefs = SettingsManager2.getInstance(activity.getApplicationContext());
            int count = prefs.getStartCount();
            prefs.setStartCount(count + 1);
            // The LaunchCounter value only grows while below 3, so it stops at 3; for example 2
            // becomes 3 and stays there.
            if (LaunchCounter.getInstance(activity).getCount() < 3) {
                LaunchCounter.getInstance(activity).setCount(LaunchCounter.getInstance(activity).getCount() + 1);
            }
            getRecentFesTime();
            // 获取主题信息
            startTime = System.currentTimeMillis();
            settings = SettingsManager.getInstance(activity);
            String bgStr = settings.getBackground();
            // With no background stored, the first theme from the resource arrays is applied as
            // the default.
            if (TextUtils.isEmpty(bgStr)) {
                applyDefaultTheme();
            }
            // The cold-start count resets to 1 when no earlier cold-start time exists or
            // UiUtils.isOutdated says the stored one is outdated; otherwise it increments.
            if (StringUtils.isEmpty(settings.getLastColdStartTime()) || UiUtils.isOutdated(UiUtils.parseTime(settings.getLastColdStartTime()))) {
                settings.setColdStartCount(1);
            } else {
                settings.setColdStartCount(settings.getColdStartCount() + 1);
            }
            settings.setLastColdStartTime(System.currentTimeMillis());// 冷启动时间
            // Read before the upgrade branch below overwrites the stored version code, so the
            // field keeps the previous version for checkVersionUpgrade.
            lastVersionCode = prefs.getLastVersionCode();// 获取上一版本的值
            DeviceStateManager.lastVersionCode = lastVersionCode;
            DeviceStateManager.getInstance().refresh(false);
            // Current version code from PackageManager; a lookup failure throws into the catch
            // below, and the finally still starts the loading tasks.
            int currentVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            long upTime = prefs.getLastUpgradeTime();
            // 1000*60*60*24*7 is 604,800,000 ms (seven days), small enough for int arithmetic;
            // when no upgrade time is stored the flag stays false.
            if (upTime != 0) needsRefresh = (System.currentTimeMillis() - upTime > 1000 * 60 * 60 * 24 * 7);

            // 版本升级
            if (lastVersionCode != currentVersionCode) {
                // A MainActivityState of 2 is reset to 1, and the default skin is applied during
                // the upgrade.
                if (MainActivityState.getState() == 2) {
                    MainActivityState.setState(1);
                    SkinManager.applySkin(SkinManager.getDefaultSkin(), true);
                }
                // A background starting with "bg_skin_" is flagged as a skin carried across an
                // upgrade.
                if (SettingsManager.getInstance(activity).getBackground().startsWith("bg_skin_"))
                    SettingsManager2.getInstance(activity).setSkinUpgraded(true);
                prefs.setUpgradeTime(System.currentTimeMillis());// 版本升级时间
                prefs.setLastVersionCode(currentVersionCode);// 版本号
                prefs.setFirstLaunch(true);// 版本首次启动
                prefs.setVersionLaunchCount(0);
                // No stored version means a fresh install: defaults are initialized and the
                // "new_user" flag is set instead of running the upgrade checks.
                if (lastVersionCode == 0) {
                    // 全新安装
                    SettingsInitializer.getInstance().initDefaults();
                    prefs.putBoolean("new_user", true);
                } else {
                    // 判断是否需要更新资源
                    if (prefs.needResourceUpdate()) {
                        prefs.setNeedResourceUpdate(false);
                        SettingsHelper.getInstance().updateResources(activity, true);
                    }
                    // 如果默认主题为端内节日皮肤,升级之后重设为默认主题
                    if (prefs.needThemeReset()) {
                        prefs.setNeedThemeReset(false);
                        String sTemp = settings.getBackground().toLowerCase();
                        if ("bg_spring_festival_2017".equals(sTemp)
                                || "bg_spring_festival_2017_single".equals(sTemp)
                                || "bg_yanzhi".equals(sTemp)) {
                            applyDefaultTheme();
                        }
                    }
                }
            }

            // Because the upgrade branch resets this count to 0, the first launch of a new version
            // ends with a count of 1.
            prefs.setVersionLaunchCount(prefs.getVersionLaunchCount() + 1);// 每次启动加1
            SkinInitializer.init(activity.getApplicationContext());
            UiUtils.initDisplay(activity);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            startLoadingTasks();
        }
    }

    /**
     * Uses element 0 of three parallel resource arrays for name, text and icon, so these arrays
     * must be non-empty and in the same order. The resulting text and icon are also copied into
     * the static AppConstants fields.
     */
    private void applyDefaultTheme() {
        String[] names = activity.getResources().getStringArray(R.array.themes_name);
        String[] theme_text = activity.getResources().getStringArray(R.array.themes_text);
        String[] theme_images = activity.getResources().getStringArray(R.array.themes_icon);
        settings.setThemeName(names[0]);
        settings.setTheme(theme_text[0], theme_images[0]);
        appManager.applyTheme(null, settings.getThemeIcon());
        AppConstants.themeText = settings.getThemeText();
        AppConstants.themeIcon = settings.getThemeIcon();
    }

    /**
     * Reads where to go after the splash from the launching intent and sizes the ad container to
     * the screen shape; it runs from the constructor, before any permission or preference work.
     */
    private void initViews() {
        appManager = ApplicationManager.getInstance();
        String channel = ChannelHelper.getChannel(ApplicationManager.appContext);
        AppInfoManager.getInstance().setChannel(channel);
        AppInfoManager.getInstance().loadPermissionChannel(ApplicationManager.appContext);
        // This handler is later given to peacockManager in initAdData.
        handler = appManager.getHandler();
        finishAction = activity.getIntent().getIntExtra(startActivityWhenFinishKey, 0);
        currentTabPosition = activity.getIntent().getIntExtra("currentTabPosition", 0);
        selectTab = activity.getIntent().getBooleanExtra("selectTabPosition", false);
        jumpToTab = activity.getIntent().getIntExtra("jumpToTab", 0);
        // selectTabPosition overrides any tab index in the intent and forces tab 1.
        if (selectTab) {
            mainTabPosition = 1;
        } else {
            mainTabPosition = activity.getIntent().getIntExtra(MainActivity.KEY_TAB_INDEX, -1);
        }

        adContainer = (NativeAdContainer) findViewById(R.id.native_ad_container);
        bottomLayout = (RelativeLayout) findViewById(R.id.splash_bottom_layout);
        contentImage = (ETNetworkCustomView) findViewById(R.id.et_img_content);
        logoView = (ImageView) findViewById(R.id.iv_logo);
        skipLayout = (RelativeLayout) findViewById(R.id.rl_skip);
        logoView.setVisibility(GONE);
        if (needsRefresh) logoView.setVisibility(GONE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        adLayoutParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
        //适配全面屏机型
        float scale = dm.heightPixels * 1.0f / dm.widthPixels;
        if (scale >= 2) {
            //18:9
            adLayoutParams.height = (int) (dm.widthPixels * 1.72f);
        } else if (scale > 1.7f) {
            if (scale > 1.86f) {
                //17:9
                adLayoutParams.height = (int) (dm.widthPixels * 1.6f);
            } else {
                //16:9
                adLayoutParams.height = (int) (dm.widthPixels * 1.4f);
            }
        } else {
            // 1.3/rate > 5 holds when the ratio is between 1.3 and 1.56. For example 1536x2048
            // (1.33) gives 2048*5/6 = 1706 px, while 800x1280 (1.6) gives 800*1.3 = 1040 px. A
            // ratio below 1.3 makes rate negative and also takes the width*1.3 branch.
            float rate = scale - 1.3f;
            if (1.3f / rate > 5) {
                //4:3
                adLayoutParams.height = dm.heightPixels * 5 / 6;
            } else {
                adLayoutParams.height = (int) (dm.widthPixels * 1.3f);
            }
        }
        adContainer.setLayoutParams(adLayoutParams);
        // A default image and white background show until an ad controller draws into the
        // container.
        contentImage.setImageResource(R.drawable.loading_default);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Starts ad lookup, ad SDK setup, the tab config request and other startup jobs. If any call
     * in the try throws, the remaining ones are skipped and a fallback timeout still guarantees
     * navigation.
     */
    private void startLoadingTasks() {
        loadStartTime = System.currentTimeMillis();
        try {
            getSplashAD();
            // The global listener is registered under this class's name.
            ListenerHub.getInstance(activity.getApplicationContext()).register(getClass().getName(), appManager.globalListener);
            initAdData();
            getTabDataFromNet();
            StartupUpdater.getInstance(activity).start((StartupUpdater.Callback) null);
            MainActivityState.start(null, null, false);
            //获取生活圈背景数据
            getBgData();
        } catch (Exception e) {
            e.printStackTrace();
            // timeout之后,如果没有广告展示则直接跳转
            if (!adCancelled) messageHandler.sendEmptyMessageDelayed(3, timeoutMs);
        }

        // Message 4 is sent on every path, so ScreenLauncher is always built even when ad setup
        // failed.
        messageHandler.sendEmptyMessage(4);

        MobclickAgent.onEvent(activity.getApplicationContext(), "ad", "loading");
        // Incremented after requestPermissions has read it, so the very first run trims its
        // permission list because it sees 0.
        prefs.setLaunchCount(prefs.getLaunchCount() + 1);// 统计启动次数
        //皮肤统计
        reportSkinTheme();
    }

    /**
     * Runs on a background thread. It first tries the cached ad JSON; only when that yields no
     * list does it go to the network, at most once per day and only when DeviceStateManager is not
     * limited. Every path ends either in showAd on the UI thread or in a pending message 3.
     */
    private void getSplashAD() {
        // 开始加载广告
        appManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                String json = peacockManager.getCommonADJSONData(ApplicationManager.appContext, 9, "");
                final AdList list = AdList.parse(json, prefs);
                // 解析缓存
                if (null != list && list.adList.size() > 0) {
                    final AdItem temp = chooseAd(list.adList, false);
                    if (null != temp) {
                        // showAd builds views and splash controllers, so it is moved to the UI
                        // thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d("Target splash ad is [" + temp.sdk + "]");
                                showAd(temp);
                            }
                        });
                    } else {// 当前所有广告都展示完了
                        // A cached list exists but every ad is rate-limited or out of window, so
                        // only the timeout is posted.
                        messageHandler.sendEmptyMessageDelayed(3, timeoutMs);
                    }
                } else {// 如果没有缓存，则进行网络请求
                    // 检查下次获取广告数据时间是否已到
                    long updateTime = prefs.getAdFetchTime();
                    if ((updateTime == 0 || UiUtils.isBeforeToday(updateTime)) && !DeviceStateManager.getInstance().isLimited()) {// 如果需要获取
                        // The fetch time is stored before the request, so a failed request is not
                        // retried again the same day.
                        prefs.setAdFetchTime(System.currentTimeMillis());
                        fetchingFromNet = true;
                        // A 1500 ms timeout is posted before the blocking network call, so a slow
                        // or empty response still leads to navigation.
                        messageHandler.sendEmptyMessageDelayed(3, 1500);
                        json = peacockManager.getCommonADJSONDataNet(ApplicationManager.appContext, 9, "");
                        final AdList list1 = AdList.parse(json, prefs);
                        if (null != list1 && list1.adList.size() > 0) {
                            final AdItem temp1 = chooseAd(list1.adList, true);
                            if (null != temp1) {
                                // An ad arrived in time, so the 1500 ms timeout is cancelled and
                                // showAd posts its own timeout instead.
                                messageHandler.removeMessages(3);
                                fetchingFromNet = false;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger.d("Target splash ad is [" + temp1.sdk + "]");
                                        showAd(temp1);
                                    }
                                });
                            }
                        }
                    } else {
                        // 如果不需要获取则不显示广告
                        if (!adCancelled) messageHandler.sendEmptyMessageDelayed(3, timeoutMs);
                    }
                }
            }
        });
    }

    /**
     * Sorts the list in place by descending priority, then picks the ad after the one shown last
     * so successive launches rotate through the list; the final choice is made by findAdFromIndex,
     * which skips rate-limited ads.
     */
    private AdItem chooseAd(ArrayList<AdItem> list, boolean fromNet) {
        if (null == list || list.size() == 0) return null;

        if (list.size() > 1) {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareAds((AdItem) o1, (AdItem) o2);
                }

                protected int compareAds(AdItem o1, AdItem o2) {
                    // Subtracting o1 from o2 puts higher priorities first; for example 5, 9, 1
                    // sorts to 9, 5, 1.
                    return o2.priority - o1.priority;
                }
            });
        }

        // 获取上次展示广告id和index
        long adId = prefs.getLastShownAdId();
        int index = prefs.getLastShownAdIndex();
        // 没有缓存数据，直接返回第一条广告
        if (adId == -1 || index == -1) {
            adIndex = 0;
            return findAdFromIndex(list, fromNet);
        }

        // 获取缓存数据最后展示时间
        CalendarDbManager dbM = CalendarDbManager.getInstance(activity);
        long time = dbM.getLastShowTime();
        // 时间等于0，直接返回第一条广告
        if (time == 0) {
            adIndex = 0;
            return findAdFromIndex(list, fromNet);
        }

        // 已过期则清除缓存,返回第一条广告
        if (UiUtils.isBeforeToday(time)) {
            dbM.clearShowRecords();
            adIndex = 0;
            return findAdFromIndex(list, fromNet);
        }

        // 判断上次广告是否在当前列表中
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == adId) {
                if (i == list.size() - 1) {
                    adIndex = 0;
                } else {
                    adIndex = i + 1;
                }
                return findAdFromIndex(list, fromNet);
            }
        }
        // 不在列表中，直接展示顺序相差1
        if (index >= list.size() - 1) {
            adIndex = 0;
        } else {
            adIndex = index + 1;
        }
        return findAdFromIndex(list, fromNet);
    }

    /**
     * Scans the list circularly from adIndex, visiting each position once; with three ads and
     * adIndex 2 it checks 2, 0, 1. It stores the position it returns back in adIndex and returns
     * null when none qualifies.
     */
    private AdItem findAdFromIndex(ArrayList<AdItem> list, boolean fromNet) {
        for (int i = 0; i < list.size(); i++) {
            int index = adIndex + i;
            if (index >= list.size()) {
                index = index - list.size();
            }
            // adItem满足展示条件
            if (isAdAvailable(list.get(index))) {
                // 从缓存中来的，直接广告索引，并展示
                if (!fromNet) {
                    adIndex = index;
                    return list.get(index);
                }
                // 从网络来的，还在有效展示时间内
                else if (list.get(index).startTime <= System.currentTimeMillis()
                        && System.currentTimeMillis() <= list.get(index).endTime) {
                    adIndex = index;
                    return list.get(index);
                }
            }
        }
        // 遍历完都不能展示，返回null
        return null;
    }

    /**
     * Chooses and creates the splash controller for the ad. Nothing is created when
     * isSyncActiveFresh is set and the ad can be hidden, or when UiUtils reports ad-free; the
     * timeout is still posted below so navigation happens anyway.
     */
    private void showAd(AdItem temp) {
        currentAd = temp;
        boolean showAd = true;

        if (AppInfoManager.getInstance().isSyncActiveFresh() && currentAd.canHide()) {
            showAd = false;
        }
        if (showAd) {
            if (!UiUtils.isAdFree()) {
                // Items with sourceType "dsp" go through the SDK selection below; any other source
                // is shown as a content ad.
                if (TextUtils.equals(currentAd.sourceType, "dsp")) {
                    boolean bo = false;
                    if (!TextUtils.isEmpty(currentAd.sdk)) {
                        // A comma-separated sdk value is scanned from left to right, and the first
                        // recognized entry decides the controller.
                        if (currentAd.sdk.contains(",")) {
                            //聚合广告
                            try {
                                String[] targets = TextUtils.split(currentAd.sdk, ",");
                                for (int i = 0; i < targets.length; i++) {
                                    if (TextUtils.equals(targets[i], "gdt")) {
                                        bo = true;
                                        timeoutMs = 3000L;
                                        if (TextUtils.equals(currentAd.shape, "frame")) {
                                            splashAdController = new AlienSplashAd(activity, adContainer, skipLayout, currentAd, peacockManager, targets[i], this);
                                        } else {
                                            splashAdController = new GdtSplash(activity, adContainer, currentAd.posId, currentAd, peacockManager, this);
                                        }
                                        break;
                                    } else if (!TextUtils.isEmpty(targets[i]) && targets[i].startsWith("kuaima")) {
                                        bo = true;
                                        timeoutMs = 3000L;
                                        if (TextUtils.equals(currentAd.shape, "frame")) {
                                            splashAdController = new AlienSplashAd(activity, adContainer, skipLayout, currentAd, peacockManager, targets[i], this);
                                        } else {
                                            splashAdController = new KuaimaSplash(activity, targets[i], currentAd, peacockManager, adContainer, skipLayout, this);
                                        }
                                        break;
                                    } else if (TextUtils.equals(targets[i], "toutiao")) {
                                        if (!TextUtils.equals(currentAd.shape, "frame")) {
                                            bo = true;
                                            timeoutMs = 3000L;
                                            splashAdController = new ToutiaoSplashAd(activity, adContainer, currentAd.posId, currentAd, peacockManager, this);
                                        }
                                        break;
                                    } else if (TextUtils.equals(targets[i], "baidu")) {
                                        bo = true;
                                        timeoutMs = 3000L;
                                        if (TextUtils.equals(currentAd.shape, "frame")) {
                                            splashAdController = new AlienSplashAd(activity, adContainer, skipLayout, currentAd, peacockManager, targets[i], this);
                                        } else {
                                            splashAdController = new ThirdPartySplashAd(activity, adContainer, skipLayout, currentAd, peacockManager, this);
                                        }
                                        break;
                                    } else if (TextUtils.equals(currentAd.sdk, "hongtu")) {
                                        bo = true;
                                        timeoutMs = 3000L;
                                        if (!TextUtils.equals(currentAd.shape, "frame")) {
                                            splashAdController = new HongTuSplash(activity, adContainer, currentAd, peacockManager, this);
                                        }
                                        break;
                                    } else if (TextUtils.equals(currentAd.sdk, "obvadex")) {
                                        bo = true;
                                        timeoutMs = 3000L;
                                        if (!TextUtils.equals(currentAd.shape, "frame")) {
                                            splashAdController = new ObvaDexSplashAd(activity, adContainer, currentAd, peacockManager, this);
                                        }
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A single sdk value is matched directly; "kuaima" is matched by
                            // prefix, so any value starting with it also matches.
                            if (TextUtils.equals(currentAd.sdk, "gdt")) {
                                bo = true;
                                timeoutMs = 3000L;
                                if (TextUtils.equals(currentAd.shape, "frame")) {
                                    splashAdController = new AlienSplashAd(activity, adContainer, skipLayout, currentAd, peacockManager, currentAd.sdk, this);
                                } else {
                                    splashAdController = new GdtSplash(activity, adContainer, currentAd.posId, currentAd, peacockManager, this);
                                }
                            } else if (currentAd.sdk.startsWith("kuaima")) {
                                bo = true;
                                timeoutMs = 3000L;
                                if (TextUtils.equals(currentAd.shape, "frame")) {
                                    splashAdController = new AlienSplashAd(activity, adContainer, skipLayout, currentAd, peacockManager, currentAd.sdk, this);
                                } else {
                                    splashAdController = new KuaimaSplash(activity, currentAd.sdk, currentAd, peacockManager, adContainer, skipLayout, this);
                                }
                            } else if (TextUtils.equals(currentAd.sdk, "toutiao")) {
                                if (!TextUtils.equals(currentAd.shape, "frame")) {
                                    bo = true;
                                    timeoutMs = 3000L;
                                    splashAdController = new ToutiaoSplashAd(activity, adContainer, currentAd.posId, currentAd, peacockManager, this);
                                } else {
                                    bo = false;
                                }
                            } else if (TextUtils.equals(currentAd.sdk, "baidu")) {
                                bo = true;
                                timeoutMs = 3000L;
                                if (TextUtils.equals(currentAd.shape, "frame")) {
                                    splashAdController = new AlienSplashAd(activity, adContainer, skipLayout, currentAd, peacockManager, currentAd.sdk, this);
                                } else {
                                    splashAdController = new ThirdPartySplashAd(activity, adContainer, skipLayout, currentAd, peacockManager, this);
                                }
                            } else if (TextUtils.equals(currentAd.sdk, "hongtu")) {
                                bo = true;
                                timeoutMs = 3000L;
                                if (TextUtils.equals(currentAd.shape, "frame")) {

                                } else {
                                    splashAdController = new HongTuSplash(activity, adContainer, currentAd, peacockManager, this);
                                }
                            } else if (TextUtils.equals(currentAd.sdk, "obvadex")) {
                                bo = true;
                                timeoutMs = 3000L;
                                if (TextUtils.equals(currentAd.shape, "frame")) {

                                } else {
                                    splashAdController = new ObvaDexSplashAd(activity, adContainer, currentAd, peacockManager, this);
                                }
                            }
                        }
                    }

                    // When no controller branch matched, a frame-shaped ad falls back to
                    // AlienSplashAd with the sdk string, and any other shape falls back to
                    // GdtSplash.
                    if (!bo) {
                        timeoutMs = 3000L;
                        if (TextUtils.equals(currentAd.shape, "frame")) {
                            splashAdController = new AlienSplashAd(activity, adContainer, skipLayout, currentAd, peacockManager, currentAd.sdk, this);
                        } else {
                            splashAdController = new GdtSplash(activity, adContainer, currentAd.posId, currentAd, peacockManager, this);
                        }
                    }
                } else {
                    // 展示内容广告,timeout设为3秒
                    isContentAd = true;
                    timeoutMs = 3000L;
                    splashAdController = new ContentSplash(activity, adContainer, skipLayout, currentAd, peacockManager, this);
                }
            }
        }

        // The timeout is skipped after a skip, or while the network fetch's own 1500 ms timeout is
        // still in charge.
        if (!adCancelled && !fetchingFromNet)
            messageHandler.sendEmptyMessageDelayed(3, timeoutMs);
    }

    @Override
    public void hideBottomLayout() {
        if (null != bottomLayout) {
            bottomLayout.setVisibility(GONE);
        }
    }

    /**
     * Decides whether the ad's show limit allows it right now. A limit of showTimes shows per
     * showInterval is checked against the stored show-time history, whose last element is taken as
     * the most recent.
     */
    private boolean isAdAvailable(AdItem item) {
        // A dsp ad with no limits set gets a default of one show every 21,600,000 ms (six hours);
        // the values are written into the item itself.
        if (TextUtils.equals(item.sourceType, "dsp") && item.showInterval == 0 && item.showTimes == 0) {
            item.showInterval = 21600000L;
            item.showTimes = 1;
        }

        if (item.showInterval != 0 && item.showTimes != 0) {
            CalendarDbManager dbM = CalendarDbManager.getInstance(activity);
            ArrayList<Long> list = dbM.getShowTimes(item.id);
            if (null != list && list.size() != 0) {
                // History from before today is cleared, so limits reset each day.
                if (UiUtils.isBeforeToday(list.get(list.size() - 1))) {
                    dbM.clearShowTimes(item.id);
                    return true;
                } else {
                    // Fewer recorded shows than the limit means the ad can still be shown.
                    if (item.showTimes > list.size()) {
                        return true;
                    } else {
                        // The showTimes-th most recent show must be older than the interval. With
                        // showTimes 2, one hour, and times [t1, t2, t3], t2 must be more than one
                        // hour ago.
                        long time = list.get(list.size() - item.showTimes);
                        if (System.currentTimeMillis() - time > item.showInterval) return true;
                        return false;
                    }
                }
            } else return true;
        }
        return true;
    }

    /**
     * Configures peacockManager with the user id, a city code and common JSON, then starts ad
     * initialization for the fixed list of ad ids and runs the upgrade report. Any exception, for
     * example from a missing location JSON, is logged and stops the remaining steps.
     */
    private void initAdData() {
        try {
            String cityCode = "";
            // The "cityKey1" field of the stored location wins; the saved city key is used only
            // when it is empty.
            String location = settings.getLocationJson().optString("cityKey1", "");
            if (!TextUtils.isEmpty(location)) cityCode = location;
            else cityCode = settings.getCityKey();

            // 设置用户中心里面的用户的id
            peacockManager.setCommonData(AccountManager2.getInstance(activity.getApplicationContext()).getUid(), cityCode, handler);
            peacockManager.setCommonJSONData(ConfigManager.getCommonJSONData());
            peacockManager.initPeacockAD(
                    "5,9,11,14,17,26,28,29,30,31,32,36,39,45,46,51,52,54,62,63,65,67,68,69,70,71,72,74,75,76,77",
                    handler);

            // lastVersionCode still holds the previous version here, because initAfterPermission
            // read it before storing the new one.
            checkVersionUpgrade();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdSkip() {
        messageHandler.removeMessages(3);
        adCancelled = true;
        messageHandler.sendEmptyMessage(eventMessageId);
    }

    /**
     * Set when focus returns while navigation is not yet allowed; the next focus callback then
     * navigates.
     */
    boolean pendingFocus = false;

    @Override
    public void onWindowFocusChanged() {
        if (exiting || (!activity.hasWindowFocus() && !pendingFocus)) {
            pendingFocus = true;
        } else {
            jumpToTarget();
        }
    }

    @Override
    public void onAdFailed(String sdk) {
        // Non-dsp ads without an image URL are still recorded as shown, so rotation moves past
        // them next time.
        if (!TextUtils.equals(currentAd.sourceType, "dsp") && TextUtils.isEmpty(currentAd.imageUrl)) {
            // 记录已展示的广告
            prefs.setLastShownAdId(currentAd.id);
            prefs.setLastShownAdIndex(adIndex);
            CalendarDbManager.getInstance(activity).addShowTime(currentAd.id,
                    System.currentTimeMillis());
        }

        // backupSdk is cleared after use, so each ad falls back to its backup only once.
        if (!StringUtils.isEmpty(currentAd.backupSdk)) {
            currentAd.sdk = currentAd.backupSdk;
            Logger.d("Backup splash sdk is [" + currentAd.sdk + "]");
            currentAd.backupSdk = "";
            showAd(currentAd);
        } else if (TextUtils.equals(currentAd.sourceType, "dsp") && !TextUtils.equals(currentAd.shape, "frame")) {
            // hasLoadBottomAdSdk collects the SDKs already tried. Starting from sdk "toutiao" with
            // nothing tried, the first failure switches to gdt, the second to toutiao, the third
            // to a frame kuaima, and the fourth reaches the final branch.
            if (StringUtils.contains(currentAd.hasLoadBottomAdSdk, "gdt")
                    || TextUtils.equals(currentAd.sdk, "gdt")) {
                if (StringUtils.contains(currentAd.hasLoadBottomAdSdk, "toutiao")
                        || TextUtils.equals(currentAd.sdk, "toutiao")) {
                    // The frame fallback uses the fixed sdk, shape and third-party id set here;
                    // its banner and shape come from the asset file.
                    currentAd.shape = "frame";
                    currentAd.sdk = "kuaima";
                    currentAd.thirdPartyId = "2000000155";
                    Logger.d("Bottom splash sdk is [" + currentAd.sdk + "]" + ",shape is [" + currentAd.shape + "]");
                    try {
                        // Reads shape_ads.json from assets and picks its "large", "middle" or
                        // "small" section with the same ratio thresholds as initViews (2 and 1.7).
                        String shapeStr = AssetUtils.readText(activity.getAssets().open("shape_ads.json"));
                        JSONObject jsonObject = new JSONObject(shapeStr);
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        float scale = dm.heightPixels * 1.0f / dm.widthPixels;

                        JSONObject conf;
                        if (scale >= 2) {
                            conf = jsonObject.optJSONObject("large");
                        } else if (scale > 1.7f) {
                            conf = jsonObject.optJSONObject("middle");
                        } else {
                            conf = jsonObject.optJSONObject("small");
                        }
                        if (null != conf) {
                            currentAd.imageUrl = conf.optString("banner");
                            currentAd.dspDownload = conf.optString("dspDownload");
                            currentAd.shapeJson = conf.optString("shapeJson");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    splashAdController = new AlienSplashAd(activity, adContainer, skipLayout, currentAd, peacockManager, currentAd.sdk, this);
                } else {
                    currentAd.shape = "";
                    currentAd.sdk = "toutiao";
                    currentAd.hasLoadBottomAdSdk += "toutiao";
                    Logger.d("Bottom splash sdk is [" + currentAd.sdk + "]" + ",shape is [" + currentAd.shape + "]"
                            + " hasLoadBottomAdSdk is [" + currentAd.hasLoadBottomAdSdk + "]");
                    splashAdController = new ToutiaoSplashAd(activity, adContainer, currentAd.posId, currentAd, peacockManager, this);
                }
            } else {
                currentAd.shape = "";
                currentAd.sdk = "gdt";
                currentAd.hasLoadBottomAdSdk += "gdt";
                Logger.d("Bottom splash sdk is [" + currentAd.sdk + "]" + ",shape is [" + currentAd.shape + "]"
                        + " hasLoadBottomAdSdk is [" + currentAd.hasLoadBottomAdSdk + "]");
                splashAdController = new GdtSplash(activity, adContainer, currentAd.posId, currentAd, peacockManager, this);
            }
        } else {
            // Keeps the splash visible for at least 800 ms from loadStartTime. A failure after 300
            // ms schedules navigation 500 ms later, while one after 900 ms navigates immediately.
            if (System.currentTimeMillis() - loadStartTime > 800L) jumpToTarget();
            else
                messageHandler.sendEmptyMessageDelayed(3, 800L
                        - (System.currentTimeMillis()
                        - loadStartTime));
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 3:
                jumpToTarget();
                break;
            case 4:
                new ScreenLauncher(activity, appManager, null, 1, true);
                break;
            case 6:
                // Sends a "view" event for the current ad with its report arguments and statistics
                // URL.
                ADEventBean bean = new ADEventBean("view", System.currentTimeMillis(),
                        currentAd.id, 3, currentAd.reportArgs);
                bean.tongji_type = 1;
                bean.tongji_url = currentAd.tongjiUrl;
                peacockManager.addAdEventUGC(ApplicationManager.appContext, bean);
                // On every channel except "360", the logo is hidden once an ad is displayed.
                if (null != logoView && !TextUtils.equals("360", ChannelHelper.getChannel(ApplicationManager.appContext)))
                    logoView.setVisibility(GONE);
                adShowTime = System.currentTimeMillis();
                MobclickAgent.onEvent(activity.getApplicationContext(), "ad", "loading_success");
                // The stored id, index and show time are what chooseAd and isAdAvailable read on
                // the next launch.
                prefs.setLastShownAdId(currentAd.id);
                prefs.setLastShownAdIndex(adIndex);
                CalendarDbManager.getInstance(activity).addShowTime(currentAd.id,
                        System.currentTimeMillis());
                // Display delay in ms from startTime to now, cast to int, is reported under
                // "content" or "ad".
                if (isContentAd) {
                    AnalyticsUtils.reportDuration(activity, "display", "content", (int) (adShowTime - startTime));
                } else {
                    AnalyticsUtils.reportDuration(activity, "display", "ad", (int) (adShowTime - startTime));
                }
                break;
        }
    }

    /**
     * Opens the destination chosen by finishAction and closes the splash activity with a fade;
     * navigated makes later calls return at once, and the current controller is marked destroyed
     * first.
     */
    private void jumpToTarget() {
        if (navigated) return;
        if (splashAdController != null) {
            splashAdController.isDestroyed = true;
        }
        navigated = true;
        switch (finishAction) {
            // Values -1 and 10 start no page; the activity is only closed.
            case -1:
            case 10:
                break;
            // Opens the main page flagged as coming from a notification, passing on the launching
            // intent's "isFromMsgCenterOrNotification" value.
            case 1:
                Intent intent = new Intent();
                intent.putExtra("notification", true);
                intent.putExtra("isFromMsgCenterOrNotification",
                        activity.getIntent().getBooleanExtra(
                                "isFromMsgCenterOrNotification", false));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UiUtils.openMainPage(activity, intent);
                break;
            case 2:
                Intent intent2 = new Intent();
                intent2.putExtra("fromWhichWidget", 3);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UiUtils.openMainPage(activity, intent2);
                break;
            case 3:
                Intent intent3 = new Intent(activity, AddCityActivity.class);
                intent3.putExtra("isFromWidgetChangeCity", true);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent3);
                break;
            case 4:
                Intent intent4 = new Intent(activity, WeatherNotificationSettingActivity.class);
                intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent4.setAction("notification_weather");
                activity.startActivity(intent4);
                break;
            // The launching intent is handed to PushConstants to decide the destination.
            case 6:
                PushConstants.handleIntent(activity, activity.getIntent());
                break;
            // When the extra holds a Class, the launching intent is copied and sent to that class;
            // otherwise the flag and action are reset and the method re-runs into the default
            // branch.
            case 7:
                Intent data = activity.getIntent();
                Serializable dest = data.getSerializableExtra(pageGoToKey);
                if (dest instanceof Class) {
                    Intent intent7 = new Intent(data);
                    intent7.setClass(activity, (Class) dest);
                    activity.startActivity(intent7);
                } else {
                    navigated = false;
                    finishAction = 0;
                    jumpToTarget();
                }
                break;
            // Reuses the launching intent and adds "fromLoadingView"; a "tabId" of 1 opens the
            // life tab, anything else the default tab.
            case 12:
                intent = activity.getIntent();
                if (intent == null) intent = new Intent();
                intent.putExtra("fromLoadingView", true);
                intent.putExtra(ECalendar.EXTRA_DATA, activity.getIntent().getStringExtra(ECalendar.EXTRA_DATA));
                if (intent != null && intent.getIntExtra("tabId", 0) == 1) {
                    UiUtils.openLifeTab(activity, intent);
                } else {
                    UiUtils.openDefaultTab(activity, intent);
                }
                break;
            case 13:
                Intent intent11 = new Intent();
                intent11.putExtra("isFromHome", true);
                intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent11.putExtra(ECalendar.EXTRA_DATA, activity.getIntent().getStringExtra(ECalendar.EXTRA_DATA));
                UiUtils.openMainPage(activity, intent11);
                break;
            // Opens MainActivity at tab index 1 with fixed "jumpToTab" and position extras.
            case 14:
                Intent intent14 = new Intent(activity, MainActivity.class);
                intent14.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent14.putExtra("jumpToTab", 6);
                intent14.putExtra("toutiao_tab_pos", 0);
                intent14.putExtra(MainActivity.KEY_TAB_INDEX, 1);
                activity.startActivity(intent14);
                break;
            // If UiUtils cannot handle the page data, a plain MainActivity is started instead.
            case 15:
                String pageData = activity.getIntent().getStringExtra(startActivityDataKey);
                if (!UiUtils.handleStartData(activity, pageData)) {
                    Intent intent15 = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent15);
                }
                break;
            default:
                // Forwards the tab choices read in initViews to MainActivity.
                Intent startIntent = new Intent(activity, MainActivity.class);
                startIntent.putExtra("currentTabPosition", currentTabPosition);
                startIntent.putExtra("jumpToTab", jumpToTab);
                startIntent.putExtra("selectTabPosition",
                        selectTab);
                startIntent.putExtra(MainActivity.KEY_TAB_INDEX, mainTabPosition);
                activity.startActivity(startIntent);
                break;
        }
        // The splash activity is closed after the next page has been started, with a fade
        // transition.
        activity.close();
        activity.overridePendingTransition(R.anim.alpha_show, R.anim.alpha_gone);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending timeout is removed so navigation cannot fire after the view leaves the window.
        super.onDetachedFromWindow();
        messageHandler.removeMessages(3);
    }

    /**
     * Lets the host cancel the pending navigation timeout without marking a skip.
     */
    public void cancelTimeout() {
        messageHandler.removeMessages(3);
    }

    /**
     * Marks the controller destroyed as well, so it stops working on the ad while the screen
     * exits.
     */
    public void setIsExit(boolean isExit) {
        exiting = isExit;
        if (splashAdController != null) {
            splashAdController.isDestroyed = true;
        }
    }

    /**
     * Compares the version code stored in memory with the installed one. On a mismatch it reports
     * "app-upgrade" with the previous code, channel and version name, then stores the current
     * channel and name. The previous values must be read before they are overwritten.
     */
    public void checkVersionUpgrade() {
        ChannelHelper hp = new ChannelHelper(activity);
        int newVersion = hp.getVersionCode();
        if (lastVersionCode != newVersion) {
            // Falls back to its own preferences instance when called before initAfterPermission
            // has set prefs.
            if (prefs == null) {
                prefs = SettingsManager2.getInstance(activity);
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pre_version_code", lastVersionCode);
                jsonObject.put("pre_channel", prefs.getChannel());
                jsonObject.put("pre_version", prefs.getVersionName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (peacockManager != null) {
                peacockManager.onEvent(activity, "app-upgrade",
                        jsonObject);
            }
            prefs.setChannel(ChannelHelper.getChannel(activity));
            prefs.setVersionName(hp.getVersionName());
        }
    }

    /**
     * Reports which skin is in use, derived from the background name. "bg_skin_ad_123" gives
     * server_skin_ad with id "123"; "bg_skin_45" gives server_skin with id "45"; other "bg_" names
     * give client_skin with the stored skin id.
     */
    private void reportSkinTheme() {
        String bgStr = settings.getBackground();
        if (!TextUtils.isEmpty(bgStr)) {
            String skinSource = "";
            String skinId = "";
            if (bgStr.startsWith("bg_skin_")) {
                // 服务端皮肤
                if (bgStr.startsWith("bg_skin_ad_")) {
                    skinSource = "server_skin_ad";// 皮肤广告
                    skinId = bgStr.substring("bg_skin_ad_".length(),
                            bgStr.length());
                } else {
                    skinSource = "server_skin";// 服务端皮肤
                    skinId = bgStr.substring("bg_skin_".length(), bgStr.length());
                }
            } else if (bgStr.startsWith("bg_")) {
                // 客户端皮肤
                skinSource = "client_skin";
                skinId = settings.getSkinId();
            }

            // Nothing is sent when either the source or the id is empty, for example a background
            // without a "bg_" prefix.
            if (!TextUtils.isEmpty(skinSource) && !TextUtils.isEmpty(skinId)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("skin_source", skinSource);
                    jsonObject.put("skin_id", skinId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PeacockManager peacockManager = PeacockManager.getInstance(activity,
                        AppConstants.PEACOCK_KEY);
                peacockManager.onEvent(activity,
                        "skin_theme_report", jsonObject);
                MLog.d("skin_theme_report<<<>>>jsonObject--->" + jsonObject.toString());
            }
        }
    }

    /**
     * Requests the first page of the life-circle list at launch, tagged with this class's name.
     */
    private void getBgData() {
        LifeCircleRepository repository = new LifeCircleRepository(getClass().getName());
        repository.requestCircleList(activity, 1, 0L, null);
    }

    /**
     * Tells the current controller its display has finished; does nothing when no controller was
     * created.
     */
    public void releaseAd() {
        if (null != splashAdController)
            splashAdController.onShowComplete();
    }

    /**
     * Fetches the tab configuration on a background thread and, when status is 1000, caches the
     * raw JSON, publishes the parsed tabs and stores many feature flags. AppInfoManager init and
     * VIP sync run even when the response is empty or has another status, but any exception skips
     * them.
     */
    private void getTabDataFromNet() {
        appManager.runInBackground(new Runnable() {
            @Override
            public void run() {
                // tab配置获取
                try {
                    Hashtable<String, String> paramMap = new Hashtable<>();
                    paramMap.put("local_svc_version", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode + "");
                    NetworkManager.addCommonParams(ApplicationManager.appContext, paramMap);
                    String tabJson = NetworkManager.getInstance().request(ApiUrls.TAB_CONFIG_URL, paramMap);
                    if (!TextUtils.isEmpty(tabJson)) {
                        JSONObject result = new JSONObject(tabJson);
                        // getInt throws when "status" is missing; the outer catch then skips the
                        // rest.
                        if (result.getInt("status") == 1000) {
                            CacheDatabase.getInstance(activity).put("MainActivity_MainTabBean", tabJson, System.currentTimeMillis());

                            MainTabBean mMainTabBean = new MainTabBean();
                            JSONObject dataObj = result.optJSONObject("data");
                            mMainTabBean.parse(activity, dataObj);

                            MainTabEvent mainTabEvent = new MainTabEvent();
                            mainTabEvent.bean = mMainTabBean;
                            // Posted as a sticky event, so subscribers that register later still
                            // receive the latest tab data.
                            org.greenrobot.eventbus.EventBus.getDefault().postSticky(mainTabEvent);

                            ReminderScheduler.getInstance(activity).update(dataObj);
                            if (null != dataObj) {
                                JSONObject pageObj = dataObj.optJSONObject("page_detail");
                                if (null != pageObj) {
                                    // A missing "page_detail" stores a tab height of 0.
                                    prefs.setTabHeight(pageObj.optDouble("height"));
                                } else {
                                    prefs.setTabHeight(0.0);
                                }
                                JSONObject wlkkMode = dataObj.optJSONObject("wlkk");
                                if (null != wlkkMode && wlkkMode.has("is_open")) {
                                    prefs.putString("wlkk_down", String.valueOf(wlkkMode.optInt("is_open")));
                                }
                                JSONObject holidayObj = dataObj.optJSONObject("holiday");

                                //皮肤配置
                                SkinManager.setSwitchConfig(dataObj.optJSONObject("theme_switch"));

                                JSONObject huangliShowObj = dataObj.optJSONObject("huangli_more_show");
                                if (null != huangliShowObj && huangliShowObj.has("is_open")) {
                                    int is_open = huangliShowObj.optInt("is_open");
                                    prefs.putInt("is_huangli_more_show", is_open);
                                }
                                JSONObject redPackageObj = dataObj.optJSONObject("slide_up_reminder");
                                if (null != redPackageObj && redPackageObj.has("is_open")) {
                                    int is_open = redPackageObj.optInt("is_open");
                                    prefs.putInt("slide_up_reminder", is_open);
                                }
                                //节日列表
                                if (null != holidayObj && holidayObj.has("refresh_time")) {
                                    String refresh_time = holidayObj.getString("refresh_time");
                                    String refresh_time_local = prefs.getString("holiday_refresh_time", "");
                                    prefs.putString("holiday_refresh_time", refresh_time);
                                    if (!TextUtils.equals(refresh_time, refresh_time_local)) {
                                        // 需要更新，并通知更新
                                        prefs.putBoolean("holiday_force", true);
                                        HolidayRefreshEvent event = new HolidayRefreshEvent();
                                        org.greenrobot.eventbus.EventBus.getDefault().post(event);
                                    } else {
                                        // 无需更新
                                        prefs.putBoolean("holiday_force", false);
                                    }
                                } else {
                                    prefs.putBoolean("holiday_force", false);
                                }
                                // 视频
                                JSONObject smallVideoObj = dataObj.optJSONObject("small_video");
                                if (null != smallVideoObj) {
                                    int is_open = smallVideoObj.optInt("is_open");
                                    prefs.putBoolean("video_open", is_open == 1);
                                } else {
                                    prefs.putBoolean("video_open", false);
                                }
                                JSONObject sVideoTabObj = dataObj.optJSONObject("s_video_tab");
                                if (null != sVideoTabObj) {
                                    int is_open = sVideoTabObj.optInt("is_open");
                                    prefs.putBoolean("s_video_tab", is_open == 1);
                                } else {
                                    prefs.putBoolean("s_video_tab", false);
                                }
                                JSONObject sVideoObj = dataObj.optJSONObject("s_video_auto_play");
                                if (null != sVideoObj) {
                                    int is_open = sVideoObj.optInt("is_open");
                                    String location = sVideoObj.optString("location");
                                    // The location string is searched for substrings: "tab,other"
                                    // turns on both auto-play flags, while "tab" alone enables
                                    // only the tab flag.
                                    if (is_open == 1 && !StringUtils.isEmpty(location)) {
                                        prefs.putBoolean("video_tab_auto_play", location.contains("tab"));
                                        prefs.putBoolean("video_other_auto_play", location.contains("other"));
                                    } else {
                                        prefs.putBoolean("video_tab_auto_play", false);
                                        prefs.putBoolean("video_other_auto_play", false);
                                    }
                                } else {
                                    prefs.putBoolean("video_tab_auto_play", false);
                                    prefs.putBoolean("video_other_auto_play", false);
                                }

                                JSONObject unlockAdObj = dataObj.optJSONObject("zhwnl_ads");
                                if (null != unlockAdObj) {
                                    int is_open = unlockAdObj.optInt("is_open");
                                    // Ads are disabled only when the section is present and
                                    // is_open is 0; a present section without is_open also reads
                                    // as 0 through optInt.
                                    prefs.setAdsDisabled(is_open == 0);
                                } else {
                                    prefs.setAdsDisabled(false);
                                }

                                JSONObject clientConfigObj = dataObj.optJSONObject("client_config");
                                if (null != clientConfigObj) {
                                    int is_open = clientConfigObj.optInt("is_open");
                                    // For this and the following switches, a present section
                                    // without is_open reads as 0 and turns the feature off.
                                    prefs.setClientConfigOpen(is_open == 1);
                                } else {
                                    prefs.setClientConfigOpen(false);
                                }

                                JSONObject ly_splash = dataObj.optJSONObject("ly_splash");
                                if (null != ly_splash) {
                                    int is_open = ly_splash.optInt("is_open");
                                    prefs.setLySplashOpen(is_open == 1);
                                } else {
                                    prefs.setLySplashOpen(false);
                                }

                                //运势页开关
                                JSONObject fortune_switch = dataObj.optJSONObject("fortune_switch");
                                if (null != fortune_switch) {
                                    int is_open = fortune_switch.optInt("is_open");
                                    prefs.setFortuneOpen(is_open == 1);
                                } else {
                                    // Without a "fortune_switch" section, UiUtils supplies the
                                    // default.
                                    prefs.setFortuneOpen(UiUtils.isFortuneDefaultOpen());
                                }

                                //登录功能开关  默认打开
                                JSONObject sy_login_open = dataObj.optJSONObject("sy_login");
                                if (null != sy_login_open) {
                                    int is_open = sy_login_open.optInt("is_open");
                                    prefs.setSyLoginOpen(is_open == 1);
                                } else {
                                    // Login stays enabled when the server sends no "sy_login"
                                    // section.
                                    prefs.setSyLoginOpen(true);
                                }
                                //通知是否打开
                                if (null != dataObj.optJSONObject("hw_notification")) {
                                    int is_open = dataObj.optJSONObject("hw_notification").optInt("is_open");
                                    prefs.putBoolean("hw_notification_show", is_open == 1);
                                } else {
                                    prefs.putBoolean("hw_notification_show", false);
                                }
                            } else {
                                // A response without "data" resets the tab height to 0 and leaves
                                // every other flag unchanged.
                                prefs.setTabHeight(0.0);
                            }
                        }
                    }
                    AppInfoManager.getInstance().init();
                    //会员
                    VipModel.syncVipInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
