/*
 * Shows a full-screen daily reminder that can appear over the lock screen. It has a clock, a lunar
 * date, weather, a background and motto drawn from an ad feed, and up to three upcoming calendar
 * entries, and it hands off to the main app on a tap or an upward slide. onCreate sets the window
 * flags, binds views, may start the ring service, registers a receiver for time, system-dialog,
 * weather and connectivity broadcasts, and builds an embedded TodayListView unless the show mode
 * is 1. Each loader fills activity fields in a callback or background task and then posts a
 * message to the main-looper handler, which performs the view updates. The HH:mm string in
 * currentTime works as a freshness key, and close() marks a user exit so that onDestroy does not
 * relaunch the screen.
 */
package cn.ralvitor.ecalendar.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.LoadingView2;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.charging.ChargingActivity;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ScreenLauncher;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.WeatherIcons;
import cn.ralvitor.ecalendar.common.CommonStatics;
import cn.ralvitor.ecalendar.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.ugc.ui.BirthDayActivity;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.service.RemindServiceManager;
import cn.ralvitor.ecalendar.service.RingService;
import cn.ralvitor.ecalendar.settings.RemindSettingActivity;
import cn.ralvitor.ecalendar.tools.life.TodayListView;
import cn.ralvitor.ecalendar.tools.notebook.RecordsDetailsActivity;
import cn.ralvitor.ecalendar.tools.notebook.LunarFormatter;
import cn.ralvitor.ecalendar.tools.notice.FestivalDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.festival.FestivalDetailWebActivity;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.eloader.image.ETNetCustomView;
import cn.psea.sdk.PeacockManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the time, weather, close, settings and "more" footer
 * views, and it routes each by view id in onClick.
 */
public class DailyRemindActivity extends EFragmentActivity implements View.OnClickListener {
    // 活动显示在锁屏界面上
    private boolean showWhenLocked = true;
    // 是否由用户手动关闭
    private boolean closedByUser = false;

    /**
     * Stays null when showMode is 1, so every use is null-checked; otherwise it sits behind the
     * unlock layer and takes over once that layer is hidden.
     */
    private TodayListView remindController;
    /**
     * While this layer is VISIBLE, the lock-style summary is in front, clock and date refreshes
     * run, and back presses are ignored; onUnlock hides it when showMode is not 1.
     */
    private UnLockView unlockContainer;
    private ImageView slideUpEntryView;
    /**
     * Taken from the slide-up entry drawable in onCreate; it is started in onResume only while the
     * unlock layer shows, and stopped in onPause.
     */
    private AnimationDrawable slideAnimation;

    private ListView noticeListView;
    private View weatherContainer;
    private View timeContainer;
    private View closeView;
    private View settingView;
    private TextView hourView;
    private TextView minuteView;
    private TextView dateInfoView;
    private TextView areaTextView;
    private TextView weatherTextView;
    private TextView aqiTextView;
    private TextView mottoView;
    private ETNetworkCustomView weatherIconView;
    private ETNetworkCustomView backgroundView;

    /**
     * Created lazily by the first loadWeather call; later calls reuse it through reload(1) instead
     * of building a new loader.
     */
    private ScreenLauncher weatherLoader;

    /**
     * Read once in onCreate; value 1 sends an unlock straight to ECalendar and skips building the
     * TodayListView.
     */
    private int showMode;
    /**
     * Read once in onCreate; a nonzero value starts RingService, while finish and onUnlock re-read
     * the preference before stopping it.
     */
    private int ringMode;
    // 当前时间（HH:mm）
    private String currentTime;

    private int year;
    private int month;
    private int day;

    /**
     * The weather fields below are filled by the weather callback and only read when
     * WEATHER_VIEW_UPDATE reaches updateWeatherView.
     */
    private String temperatureText;
    private int weatherIconRes = R.drawable.weather_no;
    private String aqiText;
    private int aqiBackgroundRes;
    private String areaName;
    /**
     * Holds the full "yyyy-MM-dd HH:mm" string from the last formatCurrentTime call.
     */
    private String timeText = "";
    /**
     * Caps the visible notice rows; when more entries exist, a single "more" footer is added
     * instead.
     */
    private final int maxNoticeCount = 3;
    /**
     * Rebuilt in place by updateCalendarDataListener and indexed by position in both the adapter
     * and the item click listener.
     */
    private List<EcalendarTableDataBean> noticeList = new ArrayList<>();

    // 锁屏摘要
    private String mottoText;
    // 背景图
    private String adImageUrl;

    /**
     * Set when a weather request starts; minute ticks reload weather only when more than five
     * minutes have passed since then.
     */
    private long lastWeatherLoadTime = 0;
    /**
     * True between onResume and onPause; the receiver drops every broadcast while it is false.
     */
    private boolean resumed = false;

    /**
     * Compared in onDestroy: only an instance destroyed within 2000 ms of creation relaunches
     * itself.
     */
    private long createTime = 0;

    /**
     * Message codes for the handler; each one maps to a single view-update method.
     */
    private static final int WEATHER_VIEW_UPDATE = 0x1;
    private static final int BG_UPDATE = 0x2;
    private static final int NOTICE_UPDATE = 0x3;
    /**
     * Bound to the main looper so that results from background tasks and loader callbacks are
     * applied to views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WEATHER_VIEW_UPDATE:
                    updateWeatherView();
                    break;
                case BG_UPDATE:
                    updateBackgroundAndMotto();
                    break;
                case NOTICE_UPDATE:
                    updateNoticeList();
                    break;
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives as long as the activity,
     * but it acts only while resumed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Events that arrive while paused are not queued; onResume catches up by comparing the
            // current minute with currentTime.
            if (!resumed) {
                return;
            }
            switch (intent.getAction()) {
                // A date or clock change refreshes the time, weather and ad; the date, lunar text
                // and calendar entries are redone only while the unlock layer is showing.
                case Intent.ACTION_DATE_CHANGED:// 日期改变
                case Intent.ACTION_TIME_CHANGED://设置了系统时间
                    currentTime = formatCurrentTime();
                    loadWeather();
                    loadAdvertisement();
                    if (unlockContainer != null && unlockContainer.getVisibility() == View.VISIBLE) {
                        // refreshDate must run before loadCalendarEvents because the calendar
                        // query reads the year, month and day fields it sets.
                        refreshDate();
                        updateLunarDate();
                        loadCalendarEvents();
                    }
                    break;
                // Fires once a minute; formatCurrentTime also rewrites the hour and minute views,
                // so this call is what advances the clock.
                case Intent.ACTION_TIME_TICK://时间改变
                    if (unlockContainer != null && unlockContainer.getVisibility() == View.VISIBLE) {
                        currentTime = formatCurrentTime();
                        // 5 * 60 * 1000 = 300000 ms, so a tick at 300001 ms after the last request
                        // reloads weather, and one at 299999 ms does not.
                        if (System.currentTimeMillis() - lastWeatherLoadTime > 5 * 60 * 1000) {
                            loadWeather();
                        }
                    }
                    break;
                // Time zone changes are received but no action is taken here.
                case Intent.ACTION_TIMEZONE_CHANGED:// 时区改变
                    break;
                // Custom broadcast telling this screen that new weather data is available, which
                // triggers a reload.
                case "cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE":
                    loadWeather();
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS: {
                    // The "reason" extra of the system dialog broadcast tells which key was
                    // pressed; home or recent apps closes the reminder.
                    String reason = intent.getStringExtra("reason");
                    if ("homekey".equals(reason) || "recentapps".equals(reason)) {//用户按下了home键或最近任务键
                        close();
                    }
                    break;
                }
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // EXTRA_NO_CONNECTIVITY defaults to false, so a broadcast without it also
                    // counts as connected and triggers all three reloads.
                    if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                        loadWeather();
                        loadAdvertisement();
                        loadCalendarEvents();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This static flag and the preference set near the end of onCreate are both cleared in
        // onDestroy.
        ApplicationManager.isDailyRemindShowing = true;
        setContentView(R.layout.activity_daily_remind);
        // Registers this activity with the remind service manager under the fixed code -90900.
        registerRemindService();
        createTime = System.currentTimeMillis();
        // The extra defaults to true; the relaunch from onDestroy passes false, so that second
        // instance neither adds FLAG_SHOW_WHEN_LOCKED nor qualifies to relaunch again.
        showWhenLocked = getIntent().getBooleanExtra("isActivityShowWhenLocked", true);
        Window window = getWindow();
        if (showWhenLocked) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);//显示在锁屏界面上
        }
        // Wakes the display when the reminder is shown; onPause clears this flag after a delay.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);//点亮屏幕
        window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);//屏幕亮着时允许锁屏
        WindowManager.LayoutParams params = window.getAttributes();
        // From KitKat on, the immersive flag keeps the navigation bar hidden after user
        // interaction; older versions only hide it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        window.setAttributes(params);
        ringMode = prefs.getRingMode();
        showMode = prefs.getRemindShowMode();

        // The views below must all exist in activity_daily_remind, since they are used later
        // without null checks.
        unlockContainer = (UnLockView) findViewById(R.id.daily_remind_container);
        slideUpEntryView = (ImageView) findViewById(R.id.slide_up_entry_view);
        backgroundView = ((ETNetworkCustomView) findViewById(R.id.bg_view));
        noticeListView = (ListView) findViewById(R.id.notice_container);
        weatherContainer = findViewById(R.id.weather_container);
        timeContainer = findViewById(R.id.time_container);
        weatherIconView = (ETNetworkCustomView) findViewById(R.id.weather_icon_view);
        closeView = findViewById(R.id.close_view);
        settingView = findViewById(R.id.setting_view);
        hourView = ((TextView) findViewById(R.id.time_hour_view));
        minuteView = ((TextView) findViewById(R.id.time_minute_view));
        dateInfoView = ((TextView) findViewById(R.id.date_info_view));
        areaTextView = ((TextView) findViewById(R.id.area_text_view));
        weatherTextView = ((TextView) findViewById(R.id.weather_text_view));
        aqiTextView = ((TextView) findViewById(R.id.aqi_text_view));
        mottoView = ((TextView) findViewById(R.id.motto_view));
        // 时间数字字体
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "etouch_light.ttf");
        hourView.setTypeface(typeface);
        minuteView.setTypeface(typeface);

        // Row positions map directly to noticeList indexes; the "more" footer is handled by its
        // own click listener through onClick.
        noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatisticsUtil.onEvent("click", -203L, 18, 0, "", "");
                // The detail screen is started before close(), so the reminder finishes after
                // handing off.
                openDetail(noticeList.get(position));
                close();
            }
        });

        weatherContainer.setOnClickListener(this);
        timeContainer.setOnClickListener(this);
        closeView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        // Slide gestures on the summary layer either unlock into the app or reveal the embedded
        // list.
        unlockContainer.setScrollOnListener(new UnLockView.UnLockListener() {
            // 50 dp converted to pixels for this display; drags past it trigger loadIfEmpty on the
            // embedded list.
            int threshold = UiUtils.dip2px(getApplicationContext(), 50.0F);
            @Override
            public void onUnlock() {
                // Show mode 1 opens the main screen with finish key 13 and closes the reminder,
                // the same target as a weather tap.
                if (showMode == 1) {
                    Intent intent = new Intent(DailyRemindActivity.this, ECalendar.class);
                    intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DailyRemindActivity.class.getName());
                    intent.putExtra(LoadingView2.startActivityWhenFinishKey, 13);
                    startActivity(intent);
                    close();
                } else {
                    // Hiding the layer exposes the TodayListView, which gets onViewShown and
                    // onResume because it was not resumed while hidden.
                    unlockContainer.setVisibility(View.GONE);
                    if (remindController != null) {
                        remindController.onViewShown();
                        remindController.onResume();
                    }
                    // The ring preference is re-read here, so the service stops according to the
                    // current setting rather than the value cached at creation.
                    if (prefs.getRingMode() != 0) {// 铃声模式不为0时停止铃声服务
                        stopService(new Intent(DailyRemindActivity.this, RingService.class));
                    }
                }

            }

            @Override
            public void onScrollReset() {

            }

            @Override
            public void onScroll(int offsetY) {
                // Preloads the embedded list during the drag, before unlock completes, once the
                // offset passes the 50 dp threshold.
                super.onScroll(offsetY);
                if (remindController != null && offsetY > threshold) {
                    remindController.loadIfEmpty();
                }
            }
        });
        // The cast requires the slide-up view's drawable to be an AnimationDrawable, or onCreate
        // throws.
        slideAnimation = ((AnimationDrawable) slideUpEntryView.getDrawable());
        // 默认图片
        backgroundView.setImageResource(R.drawable.remind_default_bg);
        // 启动前台铃声服务
        if (ringMode != 0) {
            // Started before the receiver is registered; on failure startRingService only logs the
            // exception.
            startRingService();
        }
        // Collects the time, dialog, weather and connectivity actions handled by the receiver.
        IntentFilter filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction("cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);

        // Added at child index 0 of the root so it is drawn behind the unlock layer and the other
        // overlays.
        if (showMode != 1) {
            remindController = new TodayListView(this);
            remindController.setGalleryVisible(false);
            remindController.setWeatherVisible(true);
            ((FrameLayout) findViewById(R.id.root)).addView(remindController.getRootView(), 0);
        }
        prefs.setDailyRemindShowing(true);
        // 关闭电量锁屏界面
        ChargingActivity chargingActivity = activityStack.findActivity(ChargingActivity.class);
        if (chargingActivity != null && !chargingActivity.isFinishing()) {
            chargingActivity.close();
        }
    }


    private void registerRemindService() {
        RemindServiceManager.getInstance().register(this, -90900);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set first so that broadcasts that arrive during the loads below are already handled.
        resumed = true;
        try {
            if (unlockContainer != null && unlockContainer.getVisibility() == View.VISIBLE) {
                slideAnimation.start();
                // On the first resume currentTime is still null, so "08:05".equals(null) is false
                // and the full set of loads runs; a later resume within the same minute skips
                // them.
                if (!formatCurrentTime().equals(currentTime)) {
                    refreshDate();
                    currentTime = formatCurrentTime();
                    updateLunarDate();
                    loadWeather();
                    loadAdvertisement();
                    loadCalendarEvents();
                }
                // The page-view event carries the HH:mm time and ring mode as a JSON string; a
                // JSON error only drops those fields.
                JSONObject extraObject = new JSONObject();
                try {
                    extraObject.put("time", currentTime);
                    extraObject.put("ring", ringMode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatisticsUtil.onEvent("page_view", -2L, 18, 1, "", extraObject.toString());
            } else {
                // After unlock, only the embedded list and the shared weather and ad data refresh,
                // and only when the minute has changed.
                if (remindController != null) {
                    remindController.onResume();
                    if (!formatCurrentTime().equals(currentTime)) {
                        currentTime = formatCurrentTime();
                        loadWeather();
                        loadAdvertisement();
                        remindController.refresh();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The 500 ms delay keeps FLAG_TURN_SCREEN_ON set for a short time after pausing before it
        // is cleared.
        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 延迟清除 FLAG_TURN_SCREEN_ON
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                }
            }, 500);
        slideAnimation.stop();
        resumed = false;
        if (remindController != null) {
            remindController.onPause();
        }
    }

    @Override
    public void close() {
        // Marks a deliberate exit before finishing, which stops onDestroy from relaunching the
        // screen.
        closedByUser = true;
        super.close();
    }

    @Override
    protected void onDestroy() {
        // Undoes the showing flags, destroys the embedded list and unregisters the receiver before
        // the relaunch check.
        super.onDestroy();
        prefs.setDailyRemindShowing(false);
        ApplicationManager.isDailyRemindShowing = false;
        if (remindController != null) {
            remindController.destroy();
        }
        unregisterReceiver(receiver);
        // For example, if an instance with showWhenLocked set is destroyed 1500 ms after creation
        // without close(), a new task starts a copy without the lock flag; at 2500 ms nothing is
        // started.
        if (!closedByUser && showWhenLocked) {
            Intent intent = new Intent(getApplicationContext(), DailyRemindActivity.class);
            intent.putExtra("isActivityShowWhenLocked", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (System.currentTimeMillis() - createTime < 2000) {
                startActivity(intent);
            }
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // Time opens the main screen with finish key 12, weather with 13, "more" on tab position
        // 4; settings opens in a new task and leaves the reminder open.
        switch (v.getId()) {
            case R.id.time_container:
                StatisticsUtil.onEvent("click", -201L, 18, 0, "", "");
                intent = new Intent(this, ECalendar.class);
                intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DailyRemindActivity.class.getName());
                intent.putExtra(LoadingView2.startActivityWhenFinishKey, 12);
                startActivity(intent);
                close();
                break;
            case R.id.weather_container:
                StatisticsUtil.onEvent("click", -202L, 18, 0, "", "");
                intent = new Intent(this, ECalendar.class);
                intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DailyRemindActivity.class.getName());
                intent.putExtra(LoadingView2.startActivityWhenFinishKey, 13);
                startActivity(intent);
                close();
                break;
            case R.id.close_view:
                StatisticsUtil.onEvent("click", -204L, 18, 0, "", "");
                close();
                break;
            case R.id.setting_view:
                StatisticsUtil.onEvent("click", -205L, 18, 0, "", "");
                intent = new Intent(this, RemindSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("KEY_SHOW_OTHER_SETING", false);
                startActivity(intent);
                break;
            case R.id.notice_more_view:
                StatisticsUtil.onEvent("click", -203L, 18, 0, "", "");
                intent = new Intent(this, ECalendar.class);
                intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DailyRemindActivity.class.getName());
                intent.putExtra("currentTabPosition", 4);
                startActivity(intent);
                close();
                break;
        }
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    public void finish() {
        // Covers every finish path, including close() and back, so the ring service stops whenever
        // the reminder ends with a nonzero ring preference.
        if (prefs.getRingMode() != 0) {// 铃声模式不为0时，退出时停止铃声服务
            stopService(new Intent(this, RingService.class));
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the unlock layer is visible, so the reminder can only be left by
        // its own controls or by unlocking.
        if (unlockContainer.getVisibility() == View.GONE) {
            super.onBackPressed();
        }
    }

    // 启动铃声前台服务
    private void startRingService() {
        // From Android O, starting the service from here uses startForegroundService; any
        // exception is only logged.
        Intent service = new Intent(DailyRemindActivity.this, RingService.class).putExtra("KEY_DAILY_REMIND", true);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(service);
            } else {
                startService(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateNoticeList() {
        // INVISIBLE rather than GONE keeps the list's space in the layout when there are no
        // entries.
        boolean hasNoticeData = !noticeList.isEmpty();
        noticeListView.setVisibility(hasNoticeData ? View.VISIBLE : View.INVISIBLE);
        if (hasNoticeData) {
            // A fresh adapter is set each time, so the rows reflect the latest noticeList
            // contents.
            noticeListView.setAdapter(new BaseAdapter() {

                @Override
                public int getCount() {
                    // Returns the smaller of the list size and three; with 5 entries only 3 rows
                    // show and the footer covers the rest.
                    return noticeList.size() > maxNoticeCount ? maxNoticeCount : noticeList.size();
                }

                @Override
                public EcalendarTableDataBean getItem(int position) {
                    return noticeList.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // The inflated row layout root must be a TextView, because recycled and new
                    // views are cast to one.
                    if (convertView == null) {
                        convertView = getLayoutInflater().inflate(R.layout.item_daily_remind_notice, parent, false);
                    }
                    TextView textView = ((TextView) convertView);
                    EcalendarTableDataBean bean = noticeList.get(position);
                    // Each row shows the entry's hour and minute joined by a colon, then its
                    // title.
                    textView.setText(UiUtils.formatTwoDigits(bean.hour) + ":" + UiUtils.formatTwoDigits(bean.minute) + " " + bean.title);
                    return convertView;
                }
            });

            // The footer count check keeps repeated updates from stacking more than one "more"
            // footer.
            if (noticeList.size() > maxNoticeCount && noticeListView.getFooterViewsCount() == 0) {
                View more = getLayoutInflater().inflate(R.layout.footer_daily_remind_more, noticeListView, false);
                more.setOnClickListener(this);
                noticeListView.addFooterView(more);
            }
            StatisticsUtil.onEvent("view", -203L, 18, 0, "", "");
        }
    }

    private void refreshDate() {
        // Calendar months run from 0, so January (0) is stored as month 1 for the calendar data
        // query.
        final Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
    }

    private void updateWeatherView() {
        // The weather block is hidden only when the AQI, area and temperature are all empty; any
        // one of them keeps it visible.
        boolean hasWeatherInfo = !(TextUtils.isEmpty(aqiText) && TextUtils.isEmpty(areaName) && TextUtils.isEmpty(temperatureText));
        weatherContainer.setVisibility(hasWeatherInfo ? View.VISIBLE : View.GONE);
        if (hasWeatherInfo) {
            weatherIconView.setImageResource(weatherIconRes);
            aqiTextView.setText(aqiText);
            aqiTextView.setBackgroundResource(aqiBackgroundRes);
            areaTextView.setText(areaName);
            weatherTextView.setText(temperatureText);
        }
        // Also asks the embedded list to reload its weather, so both views follow the same data.
        if (remindController != null) {
            remindController.loadWeather();
        }
    }

    private void updateBackgroundAndMotto() {
        // An empty URL, such as the reset value set at the start of loadAdvertisement, falls back
        // to the default background.
        if (TextUtils.isEmpty(adImageUrl)) {
            backgroundView.setImageResource(R.drawable.remind_default_bg);
        } else {
            backgroundView.loadImage(adImageUrl, R.drawable.remind_default_bg, new ETNetCustomView.LoadListener() {
                @Override
                public void onLoadSuccess(ETNetCustomView imageView) {
                    // Only a successful load shares the bitmap with the embedded list; a failure
                    // leaves the placeholder in place.
                    if (remindController != null) {
                        remindController.setBackgroundImage(imageView.getImageBitmap());
                    }
                }

                @Override
                public void onLoadFailed(ETNetCustomView imageView, String path) {

                }
            });
        }
        // An empty motto falls back to the same string resource that loadAdvertisement uses as its
        // default.
        if (TextUtils.isEmpty(mottoText)) {
            mottoView.setText(R.string.love_time_tip);
        } else {
            mottoView.setText(mottoText);
        }
    }

    private void updateLunarDate() {
        final Calendar today = Calendar.getInstance();
        final Date currentDate = today.getTime();
        // Produces month, day and weekday in Chinese, followed by two spaces and the lunar part
        // built below.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日  E", Locale.CHINESE);
        String monthDate = dateFormat.format(currentDate);
        CnNongLiManager cnNongLiManager = new CnNongLiManager();
        // The converter takes a 1-based month, so the Calendar month gets 1 added here, as in
        // refreshDate.
        long[] chineseCalendar = cnNongLiManager.calGongliToNongli(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE));
        StringBuffer content = new StringBuffer();
        content.append(monthDate).append("  ");
        // Adds a marker character when element 6 of the converted date is 1.
        if ((int) chineseCalendar[6] == 1) {
            content.append('\ue699');
        }
        // Elements 1 and 2 are 1-based, so lunar month 1 and day 1 read lunarMonth[0] and
        // lunarDate[0].
        content.append(CnNongLiManager.lunarMonth[(int) chineseCalendar[1] - 1]).append(CnNongLiManager.lunarDate[(int) chineseCalendar[2] - 1]);
        dateInfoView.setText(content);
    }


    private String formatCurrentTime() {
        final Calendar today = Calendar.getInstance();
        Date currentTime = today.getTime();
        // In the "yyyy-MM-dd HH:mm" result, indexes 11–12 hold the hour and index 14 onward the
        // minutes, so substring(11) returns "HH:mm".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        timeText = dateFormat.format(currentTime);
        // Writes to the clock views as a side effect, so every caller also updates the displayed
        // time.
        hourView.setText(timeText.substring(11, 13));
        minuteView.setText(timeText.substring(14));
        return timeText.substring(11);
    }

    private void loadWeather() {
        // Stamped when the request starts, not when data arrives, so the five-minute throttle
        // counts from the request.
        lastWeatherLoadTime = System.currentTimeMillis();
        // The area name comes from location preferences, not from the weather response.
        areaName = locationPrefs.getCityName();
        if (weatherLoader == null) {
            weatherLoader = new ScreenLauncher(DailyRemindActivity.this, activityStack, new ScreenLauncher.WeatherLoadListener() {
                @Override
                public void onWeatherLoaded(DailyWeather weather) {
                    try {
                        // Reads the shared cached WeatherBean instead of the callback argument; a
                        // null bean returns without posting an update.
                        WeatherBean weatherBean = ApplicationManager.getInstance().getWeatherBean();
                        if (weatherBean == null) {
                            return;
                        }
                        if (!weatherBean.forecastList.isEmpty()) {
                            // The bounds check skips the forecast part when the today index is
                            // past the list, leaving the previous text and icon.
                            int todayPosition = weatherBean.getTodayIndex();
                            if (todayPosition < weatherBean.forecastList.size()) {
                                DailyWeather todayWeather = weatherBean.forecastList.get(todayPosition);
                                boolean isDaytime = UiUtils.isDaytime(todayWeather);
                                // For example, high "25" and low "18℃" give "25/18°  " followed by
                                // the day or night description, chosen by isDaytime.
                                temperatureText = todayWeather.high + "/" + todayWeather.low.replace("°C", "").replace("℃", "") + "°  "
                                        + (isDaytime ? todayWeather.dayWeather : todayWeather.nightWeather);
                                int weatherType;
                                // The icon prefers live current conditions, then the day forecast,
                                // then the night forecast with the night icon.
                                if (!TextUtils.isEmpty(weatherBean.currentWeather)) {// 实况天气
                                    weatherType = WeatherIcons.getWeatherType(weatherBean.currentWeatherCode, weatherBean.currentWeather, isDaytime);
                                } else if (isDaytime) {
                                    weatherType = WeatherIcons.getWeatherType(todayWeather.dayWeatherCode, todayWeather.dayWeather, UiUtils.useDayIcon(todayWeather));
                                } else {
                                    weatherType = WeatherIcons.getWeatherType(todayWeather.nightWeatherCode, todayWeather.nightWeather, false);
                                }
                                weatherIconRes = WeatherIcons.iconRes[weatherType];
                            }
                        }
                        if (weatherBean.aqi != null) {//空气质量
                            // The AQI text joins the numeric value with its level label, and the
                            // badge background is chosen from the same value.
                            aqiText = weatherBean.aqi.value + WeatherIcons.getAqiLevel(DailyRemindActivity.this, weatherBean.aqi.value);
                            aqiBackgroundRes = WeatherIcons.getAqiBackground(weatherBean.aqi.value);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posted even after an exception, so the view shows whichever fields were set
                    // before the failure.
                    handler.sendEmptyMessage(WEATHER_VIEW_UPDATE);
                }
            }, 1);
        } else {
            // 更新数据
            weatherLoader.reload(1);
        }
    }

    /**
     * Builds the upcoming-entry list from the day's calendar data and hands the view update to the
     * handler.
     */
    private ApplicationManager.CalendarDataCallback updateCalendarDataListener = new ApplicationManager.CalendarDataCallback() {
        @Override
        public void onCalendarDataLoaded(CalendarDayBean calBean, boolean isOnRefresh) {
            // A null bean or data list returns early, keeping the previous list and view
            // unchanged.
            if (calBean == null) {
                return;
            }
            if (calBean.dataList == null) {
                return;
            }
            // Cleared before refilling, so the new result replaces old entries instead of adding
            // to them.
            noticeList.clear();
            Calendar calendar = Calendar.getInstance();
            for (EcalendarTableDataBean sb : calBean.dataList) {
                // Minutes since midnight: at 14:30 (870), an entry at 14:30 (870) is skipped, and
                // one at 15:00 (900) is kept.
                int time = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                if (time >= (sb.hour * 60 + sb.minute)) {
                    continue;
                }
                String[] str;
                // Line types 2 and 0 use their own title, or the subcategory name when it is
                // blank; other types take the first formatted title.
                if (sb.lineType == 2 || sb.lineType == 0) {
                    str = new String[1];
                    if (TextUtils.isEmpty(sb.title.trim())) {
                        str[0] = UiUtils.getSubCatName(DailyRemindActivity.this, sb.subCatId);
                    } else {
                        str[0] = sb.title;
                    }
                } else {
                    // 其他日程类型
                    str = LunarFormatter.formatTitles(DailyRemindActivity.this, sb, null);
                }
                // Overwrites the bean's title in place with the display text before storing it.
                sb.title = str[0];
                noticeList.add(sb);
            }
            // Orders entries by start minute of the day, earliest first, so the first three rows
            // are the nearest upcoming ones.
            Collections.sort(noticeList, new Comparator() {
                public int compare(EcalendarTableDataBean o1, EcalendarTableDataBean o2) {
                    return (o1.hour * 60 + o1.minute) - (o2.hour * 60 + o2.minute);
                }

                @Override
                public int compare(Object o1, Object o2) {
                    return compare((EcalendarTableDataBean) o1, (EcalendarTableDataBean) o2);
                }
            });
            handler.sendEmptyMessage(NOTICE_UPDATE);
        }
    };

    private void loadCalendarEvents() {
        // Uses the year, month and day fields last set by refreshDate, and passes the handler to
        // the loader.
        ApplicationManager.getInstance().loadCalendarData(year, month, day, false, updateCalendarDataListener, handler);
    }

    private void loadAdvertisement() {
        // Defaults are reset before the background fetch, so the default motto and background show
        // when no ad matches.
        mottoText = getResources().getString(R.string.love_time_tip);
        adImageUrl = "";
        final PeacockManager peacockManager = PeacockManager.getInstance(DailyRemindActivity.this, AppConstants.PEACOCK_APP_KEY);
        activityStack.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Runs on a background task; the resulting fields are applied to views only
                // through BG_UPDATE on the handler.
                AdList adList = AdList.parse(peacockManager.getCommonADJSONData(ApplicationManager.appContext, 28, "drop_screen", false), prefs);
                if (adList != null && adList.adList.size() > 0) {
                    Calendar calendar = Calendar.getInstance();
                    long timeMillis = calendar.getTimeInMillis();
                    for (int i = 0; i < adList.adList.size(); i++) {
                        AdItem adItem = adList.adList.get(i);
                        // The first ad in list order whose start and end window contains now and
                        // that is not closed wins; later matches are ignored.
                        if (adItem.startTime <= timeMillis && adItem.endTime >= timeMillis && !adItem.isClosed()) {
                            mottoText = adItem.title;
                            adImageUrl = adItem.imageUrl;
                            break;
                        }
                    }
                }
                // Posted whether or not an ad matched, so the defaults set above are also applied.
                handler.sendEmptyMessage(BG_UPDATE);
            }
        });
    }

    private void openDetail(EcalendarTableDataBean sdb) {
        final String dlgFromClassName = DailyRemindActivity.class.getName();
        // Sub ids 998 and 999 are checked first, before the line type, and open the web festival
        // page for that date.
        if (sdb.subCatId == 998 || sdb.subCatId == 999) {
            Intent intent_data = new Intent(DailyRemindActivity.this, FestivalDetailWebActivity.class);
            intent_data.putExtra("year", sdb.year);
            intent_data.putExtra("month", sdb.month);
            intent_data.putExtra("date", sdb.date);
            intent_data.putExtra("dataId", sdb.id);
            intent_data.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, dlgFromClassName);
            startActivity(intent_data);
        } else if (sdb.lineType == 2) {
            if (sdb.subCatId == 1003) {
                Intent intent_data = new Intent(DailyRemindActivity.this, BirthDayActivity.class);
                intent_data.putExtra("dataId", sdb.id);
                intent_data.putExtra("sub_catid", sdb.subCatId);
                intent_data.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, dlgFromClassName);
                startActivity(intent_data);
            } else if (sdb.subCatId == 1004 || sdb.subCatId == 1005) {
                Intent intent_data = new Intent(DailyRemindActivity.this, FestivalDetailActivity.class);
                intent_data.putExtra("dataId", sdb.id);
                intent_data.putExtra("sub_catid", sdb.subCatId);
                intent_data.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, dlgFromClassName);
                startActivity(intent_data);
            }
        } else if (sdb.subCatId == 5001) {
            Intent intent_data = new Intent(DailyRemindActivity.this, NoticeDetailActivity.class);
            intent_data.putExtra("dataId", sdb.id);
            intent_data.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, dlgFromClassName);
            startActivity(intent_data);
        } else if (sdb.lineType == 4) {
            Intent intent_data = new Intent(DailyRemindActivity.this, UGCDataAddActivity.class);
            intent_data.putExtra("selectType", 6);
            intent_data.putExtra("data_id", sdb.id);
            intent_data.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, dlgFromClassName);
            startActivity(intent_data);
        } else {
            Intent intent_data = new Intent(DailyRemindActivity.this, RecordsDetailsActivity.class);
            intent_data.putExtra("noteId", sdb.id);
            intent_data.putExtra("isSysCalendar", sdb.isSysCalendar);
            intent_data.putExtra("sub_catid", sdb.subCatId);
            intent_data.putExtra("line_type", sdb.lineType);
            intent_data.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, dlgFromClassName);
            // For system calendar entries, the bean is cast to the record type and its system data
            // is handed over through a static field before the details screen starts.
            if (sdb.isSysCalendar) {
                CommonStatics.currentSystemEvent = ((EcalendarTableDataRecordBean) sdb).sysCalendarData;
            }
            startActivity(intent_data);
        }
    }
}
