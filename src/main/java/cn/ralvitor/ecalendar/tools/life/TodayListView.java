/*
 * Builds a scrollable "today" page for a host activity: a list header with the clock, lunar date,
 * year countdown, today's upcoming reminders, a fortune score, weather and a daily gallery
 * picture, followed by a paged feed of timeline items loaded from the network. The constructors
 * inflate the layout and register with the event bus, initView wires every view and registers a
 * broadcast receiver, and loadData fills the header from the date snapshot it takes. Work done on
 * the app executor or in network callbacks reports back through one main-looper Handler using
 * message codes, which then updates shared fields such as itemList, almanacData and isLoading.
 * Hosts drive visibility through onResume and onPause and must call destroy to undo both
 * registrations.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bus.event.AccountChangedEvent;
import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.AlmanacDetail;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.charging.ChargingActivity;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.WeatherIcons;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.EventDetailOpener;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.remind.DailyRemindActivity;
import cn.ralvitor.ecalendar.tools.almanac.YunShiDetailActivity;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacConstants;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacListAdapter;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacUserInfo;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;
import cn.ralvitor.ecalendar.tools.life.cycle.LifeTimeGalleryDetailActivity;
import cn.ralvitor.ecalendar.tools.notebook.LunarFormatter;
import cn.ralvitor.ecalendar.module.video.VideoCacheManager;
import cn.ralvitor.ecalendar.weather.AlmanacDataLoader;
import cn.ralvitor.ecalendar.weather.WeatherManager;
import cn.psea.sdk.PeacockManager;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayListView implements View.OnClickListener, LifeRecVideoCard.StatusListener{
    /**
     * Message codes understood by the main-thread handler below. The handler also reacts to the
     * literal 1007, which reruns refresh and loadTimeGallery, so a new code must not reuse any of
     * these values or 1007.
     */
    private final int MSG_ALMANAC_READY = 1000;
    private final int MSG_LIST_REFRESH = 1002;
    private final int MSG_LIST_APPEND = 1003;
    private final int MSG_LIST_DONE = 1004;
    private final int MSG_WEATHER = 1005;
    private final int MSG_SCROLL_REFRESH = 1006;

    private SettingsManager settings = null;
    private SettingsManager2 userData = null;

    /**
     * Set to true by loadData; when the three-argument constructor is given loadNow false it stays
     * false until refresh is called.
     */
    public boolean isInitialized = false;
    /**
     * Date snapshot taken by initDate, with curMonth 1-based (Calendar.MONTH + 1). showDate,
     * loadTodayEvents, showYearCountDown and isDateChanged all read it, and it only moves forward
     * when loadData runs again.
     */
    private int curYear, curMonth, curDay, curHour;
    /**
     * Toggled by onResume and onPause; while false, timeReceiver drops every action except the
     * weather-update broadcast, so the clock is not redrawn for a page nobody sees.
     */
    private boolean isVisibleToUser = false;
    /**
     * galleryVisible starts false, so loadTimeGallery returns at once until
     * setGalleryVisible(true) is called; weatherVisible starts true and loadWeather returns at
     * once when it is false.
     */
    private boolean galleryVisible = false;
    private boolean weatherVisible = true;

    private View rootView;
    private ImageView statusBarView;
    private ImageView backButton;
    private LinearLayout countDownLayout;
    private TextView pastDayView;
    private TextView lastDayView;
    private ImageView progressView;
    private LinearLayout remindContainer;
    private ConstraintLayout scoreLayout;
    private TextView scoreView;
    private TextView tipsView;
    private TextView noCityView;
    private LinearLayout weatherContent;
    private TextView highLowView;
    private TextView placeView;
    private TextView limitView;
    private TextView weatherView;
    private Button enterAppButton;
    private ListView listView;
    private TextView aqiView;
    private TextView nowTempView;
    private TextView windView;
    private ViewGroup futureLayout;
    private RecyclerView adsRecycler;
    private LoadingViewBottom loadingFooter;
    private ImageView bgImage;
    private TextView hourView;
    private TextView minuteView;
    private TextView dateInfoView;
    private TextView lunarDateView;
    private TextView dateView;
    private View refreshButton;
    private View moreView;

    private View headerView;
    private ETADLayout almanacLayout;
    private ETADLayout remindLayout;
    private ViewGroup fortuneLayout;
    private TextView fortuneContentView;
    private ETADLayout weatherLayout;
    private ETADLayout galleryLayout;
    private ETNetworkImageView galleryImage;
    private TextView galleryContentView;
    private View chargingEntry;
    private LifeRecVideoCard videoCard;
    private String[] weatherLevelNames;
    private int[] aqiBackgrounds;
    private AlmanacDataLoader fortuneLoader;
    private AlmanacDetail almanacData;
    private EventDetailOpener tableDataHandler;

    /**
     * Feed items currently shown by listAdapter. The handler replaces the contents on a page-1
     * result and appends on later pages; an empty list makes onResume and loadIfEmpty request page
     * 1.
     */
    private ArrayList<Life_ItemBean> itemList = new ArrayList<>();
    /**
     * One past the last visible ListView position, set in onScroll. Positions count the header, so
     * with one header and 10 items (positions 1 to 10), first visible 5 with 5 visible gives 10,
     * which already meets itemList.size() and triggers the next page before the last item is
     * reached.
     */
    private int lastVisibleIndex = 0;

    /**
     * Passed to the adapter, every ad binding and every statistics call; the three-argument
     * constructor replaces it before initView runs. updateListExposure compares it with 34 to pick
     * the visible height.
     */
    private int pageType = 18;

    /**
     * page is the feed page last requested: 1 after a refresh or an empty-list load, incremented
     * by the scroll listener. Paging on scroll and footer state 0 both require loadType to equal
     * 1.
     */
    private int page = 1, loadType = 1;
    /**
     * isLoading keeps requestList to one request in flight and is cleared in both onSuccess and
     * onFailure; needScrollTop is set per request and read by scrollToTopIfNeeded.
     */
    private boolean isLoading = false, needScrollTop = false;
    private Activity activity;
    private View.OnClickListener clickListener;
    private AlmanacListAdapter listAdapter;
    /**
     * playingPosition is the list position of the card now playing, -1 for none. lastGalleryDay
     * holds the DAY_OF_YEAR of the last gallery load; it starts at 0, which DAY_OF_YEAR (1 or
     * more) cannot equal, so the first call loads.
     */
    private int playingPosition = -1, lastGalleryDay;
    private ApplicationManager appManager;
    /**
     * hasUserInfo is decided by loadUserInfo; the birth fields are filled from the parsed birth
     * date and used by loadFortuneData to convert a lunar birth date.
     */
    private boolean hasUserInfo;
    private AlmanacUserInfo userInfo = new AlmanacUserInfo();
    private int birthYear, birthMonth, birthDay;

    /**
     * Registers with the event bus, then inflates and wires the page; initView also registers
     * timeReceiver on the activity, so every instance needs a matching destroy call. Data loads
     * immediately with the default pageType.
     */
    public TodayListView(Activity act) {
        activity = act;
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        rootView = LayoutInflater.from(activity).inflate(R.layout.
                layout_today_list, null);
        initView();
        loadData();
    }

    /**
     * Same as the one-argument constructor but sets pageType first, because initView already uses
     * it for ad binding and the adapter; with loadNow false the header stays empty until refresh.
     */
    public TodayListView(Activity act, int type, boolean loadNow) {
        this.pageType = type;
        activity = act;
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        rootView = LayoutInflater.from(activity).inflate(R.layout.
                layout_today_list, null);
        initView();
        if(loadNow){
            loadData();
        }
    }

    // compares the year, month and day
    private boolean isDateChanged() {
        // Joining the parts with '-' keeps the fields apart, so unpadded values cannot collide,
        // for example month 1 day 12 gives "1-12" and month 11 day 2 gives "11-2". A midnight
        // rollover or a manual clock change both make this return true.
        Calendar c = Calendar.getInstance();
        int newYear = c.get(Calendar.YEAR);
        int newMonth = c.get(Calendar.MONTH) + 1;
        int newDay = c.get(Calendar.DAY_OF_MONTH);
        String oldDate = curYear + "-" + curMonth + "-" + curDay;
        String newDate = newYear + "-" + newMonth + "-" + newDay;
        return !TextUtils.equals(oldDate, newDate);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Must run before loadData: it looks up every view in rootView and the separately inflated
     * headerView, attaches listeners, sets up the list header, footer and adapter, and registers
     * the time receiver.
     */
    private void initView() {
        settings = SettingsManager.getInstance(activity);
        userData = SettingsManager2.getInstance(activity);
        appManager = ApplicationManager.getInstance();
        fortuneLoader = new AlmanacDataLoader(activity);
        chargingEntry = rootView.findViewById(R.id.chargingEntryView);
        // 如果是作为充电可用中的一部分显示才显示入口
        if(activity instanceof ChargingActivity){
            chargingEntry.setVisibility(View.VISIBLE);
        }else {
            chargingEntry.setVisibility(View.GONE);
        }
        chargingEntry.setOnClickListener(this);
        statusBarView = (ImageView) rootView.findViewById(R.id.img_status_bar);
        // From KitKat on, the placeholder at the top is sized to the status bar height; its alpha
        // starts at 0 and the scroll listener fades it in as the header scrolls away.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams lp = new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    UiUtils.getStatusBarHeight(activity));
            statusBarView.setLayoutParams(lp);
        }
        statusBarView.setBackgroundColor(AppConstants.themeColor);
        com.nineoldandroids.view.ViewHelper.setAlpha(statusBarView, 0.0F);
        backButton = (ImageView) rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        listView = (ListView) rootView.findViewById(R.id.listView);
        enterAppButton = (Button) rootView.findViewById(R.id.btn_enter_app);
        enterAppButton.setOnClickListener(this);
        enterAppButton.setBackgroundColor(AppConstants.themeColor);
        refreshButton = rootView.findViewById(R.id.bt_refresh);
        refreshButton.setOnClickListener(this);
        bgImage = (ImageView) rootView.findViewById(R.id.ls_bg);
        bgImage.setColorFilter(ContextCompat.getColor(activity, R.color.black_40));

        headerView = LayoutInflater.from(activity).inflate(R.layout
                .header_today_list, null);
        countDownLayout = (LinearLayout) headerView.findViewById(R.id
                .ll_count_down);
        pastDayView = (TextView) headerView.findViewById(R.id.tv_past_day);
        lastDayView = (TextView) headerView.findViewById(R.id.tv_last_day);
        progressView = (ImageView) headerView.findViewById(R.id
                .progress_count_down);
        almanacLayout = (ETADLayout) headerView.findViewById(R.id
                .et_almanac);
        almanacLayout.setOnClickListener(this);
        lunarDateView = (TextView) headerView.findViewById(R.id.tv_day_week_nongli);
        // The icon font lets lunarDateView draw the private-use glyph that showDate prefixes when
        // nongli[6] is 1.
        lunarDateView.setTypeface(Typeface.createFromAsset(activity.getResources().getAssets(), "iconfont.ttf"));
        dateView = (TextView) headerView.findViewById(R.id
                .tv_year_month_day);
        remindLayout = (ETADLayout) headerView.findViewById(R.id.et_notice);
        remindContainer = (LinearLayout) headerView.findViewById(R.id.ll_all_ugc);
        scoreLayout = (ConstraintLayout) headerView.findViewById(R.id.rl_score);
        fortuneLayout = (ViewGroup) headerView.findViewById(R.id.et_yunshi);
        fortuneLayout.setOnClickListener(this);
        fortuneContentView = (TextView) headerView.findViewById(R.id.tv_today_yunshi_content);
        tipsView = (TextView) headerView.findViewById(R.id.tv_tips);
        scoreView = (TextView) headerView.findViewById(R.id.tv_score);
        weatherLayout = (ETADLayout) headerView.findViewById(R.id
                .ll_weather);
        weatherLayout.setOnClickListener(this);
        weatherContent = (LinearLayout) headerView.findViewById(R.id
                .ll_weather_content);
        noCityView = (TextView) headerView.findViewById(R.id.tv_no_city);
        highLowView = (TextView) headerView.findViewById(R.id
                .tv_high_low_wendu);
        placeView = (TextView) headerView.findViewById(R.id.tv_place);
        limitView = (TextView) headerView.findViewById(R.id.tv_limit);
        weatherView = (TextView) headerView.findViewById(R.id
                .tv_weather);
        aqiView = (TextView) headerView.findViewById(R.id.tv_aqi);
        nowTempView = (TextView) headerView.findViewById(R.id
                .tv_now_wendu);
        adsRecycler = (RecyclerView) headerView.findViewById(R.id.rv_ads);
        windView = (TextView)  headerView.findViewById(R.id.tv_wind);
        futureLayout = (ViewGroup) headerView.findViewById(R.id.ll_future);
        galleryLayout = (ETADLayout) headerView.findViewById(R.id.view_time_gallery);
        galleryImage = (ETNetworkImageView) headerView.findViewById(R.id.iv_time_gallery);
        galleryImage.setColorFilter(ContextCompat.getColor(activity, R.color.black_10));
        galleryContentView = (TextView) headerView.findViewById(R.id.tv_gallery_content);
        moreView = headerView.findViewById(R.id.tv_more);
        hourView = (TextView) headerView.findViewById(R.id.time_hour_view);
        minuteView = (TextView) headerView.findViewById(R.id.time_minute_view);
        Typeface etouchTypeface = Typeface.createFromAsset(activity.getResources().getAssets(),"etouch_light.ttf");
        hourView.setTypeface(etouchTypeface);
        minuteView.setTypeface(etouchTypeface);
        dateInfoView = (TextView) headerView.findViewById(R.id.date_info_view);
        galleryImage.setOnClickListener(this);
        moreView.setOnClickListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                // Work done only when scrolling settles: count ad exposure, pick a video to
                // autoplay, maybe fetch the next page, and show or hide the refresh button.
                if (arg1 == SCROLL_STATE_IDLE) {
                    updateListExposure();
                    autoPlayVideo();
                    // Loads the next page only when the list is non-empty, the last visible
                    // position has reached itemList.size() (see lastVisibleIndex), paging is on
                    // and no request is running; page is bumped before requestList so the request
                    // carries the new number.
                    if (itemList.size() > 0 && lastVisibleIndex >= itemList
                            .size() && (loadType == 1) && !isLoading) {
                        page++;
                        requestList(page, false);
                    }
                    // The page counts as at the top while the first visible position is still a
                    // header. The view event is tracked only on the GONE-to-VISIBLE change, so
                    // each time the button appears it is counted once.
                    boolean isTop = (listView.getFirstVisiblePosition() <
                            listView.getHeaderViewsCount() ? true : false);
                    if (isTop) {
                        refreshButton.setVisibility(View.GONE);
                    } else {
                        if (refreshButton.getVisibility() != View.VISIBLE) {
                            refreshButton.setVisibility(View.VISIBLE);
                            StatisticsUtil.track("view", -308L, pageType, 0, "", "");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Status-bar alpha follows how far the header top has moved above the window top,
                // scaled over 100dp. With 100dp = 300px, a header at -60px gives 0.2, at -30px
                // gives 0.1, which is dropped to 0 by the 0.15 floor; once the header is no longer
                // the first visible item alpha is 1, and while the header top is below 0 alpha
                // stays 0.
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
                if (headerView != null) {
                    int[] p = new int[2];
                    headerView.getLocationInWindow(p);
                    float alpha = 0;
                    if(p[1] <= 0){
                        alpha = Math.abs(p[1]) * 1.0f / UiUtils.dpToPx(activity, 100);
                        if(firstVisibleItem > 0){
                            alpha = 1.0f;
                        }else {
                            if(alpha > 1)alpha = 1;
                            if(alpha < 0.15f)alpha = 0;
                        }
                    }
                    com.nineoldandroids.view.ViewHelper.setAlpha(statusBarView, alpha);
                }
            }
        });

        // Each header card gets its own fixed ad id with the current pageType so its exposure and
        // clicks are reported separately; the remind card's id -304 is also used when an event row
        // is tapped in onClick.
        weatherLayout.bindAd(-303L, pageType, 0);
        remindLayout.bindAd(-304L, pageType, 0);
        almanacLayout.bindAd(-302L, pageType, 0);
        galleryLayout.bindAd(-301L, pageType, 0);

        // The header is added before the footer and before setAdapter, the order ListView needs on
        // older platform versions for headers and footers to show.
        listView.addHeaderView(headerView);
        loadAlmanacIcons();
        loadingFooter = new LoadingViewBottom(activity);
        // The footer starts in state 8; the handler switches it to 0 after each feed result while
        // loadType is 1.
        loadingFooter.setState(8);
        listView.addFooterView(loadingFooter);
        // The anonymous subclass sets a white background on every row after the base adapter
        // builds or recycles it.
        listAdapter = new AlmanacListAdapter(activity, pageType, "-1.") {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setBackgroundResource(R.color.white);
                return view;
            }
        };
        listView.setAdapter(listAdapter);

        // getAqiLevel returns 0 to 5, and the same index reads both weatherLevelNames and
        // aqiBackgrounds, so the string array needs six entries in the order of these six
        // drawables.
        weatherLevelNames = activity.getResources().getStringArray(R.array.time_line_weather_enviroment_level);
        aqiBackgrounds = new int []{
                R.drawable.aqi_bg_1,
                R.drawable.aqi_bg_2,
                R.drawable.aqi_bg_3,
                R.drawable.aqi_bg_4,
                R.drawable.aqi_bg_5,
                R.drawable.aqi_bg_6
        };
        // The receiver is registered on the activity and only removed in destroy. The custom
        // action is the one broadcast timeReceiver handles even while the page is hidden.
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        timeFilter.addAction("cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
        activity.registerReceiver(timeReceiver, timeFilter);
    }

    /**
     * updateTime and initDate run first because showDate, loadTodayEvents and showYearCountDown
     * read the cur* snapshot; loadFortune and loadWeather may finish later through the handler.
     * The feed and the gallery are not touched here.
     */
    private void loadData() {
        isInitialized = true;
        updateTime();
        initDate();
        showDate();
        loadTodayEvents(false);
        loadFortune();
        loadWeather();
        showYearCountDown();
    }

    /**
     * Rebuilds the header only; the handler's 1007 message and timeReceiver pair it with
     * loadTimeGallery.
     */
    public void refresh(){
        loadData();
    }

    private void initDate() {
        Calendar c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);
        curMonth = c.get(Calendar.MONTH) + 1;
        curDay = c.get(Calendar.DAY_OF_MONTH);
        curHour = c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Uses the locally stored icon config for key 65 when present. Otherwise it fetches the
     * network copy on the app executor and posts the result back through handler, because
     * showAlmanacIcons changes views and must run on the main thread.
     */
    private void loadAlmanacIcons() {
        final PeacockManager peacockManager = PeacockManager.getInstance(appManager, AppConstants.peacockKey);
        String def = peacockManager.getCommonADJSONData(appManager, 65, "almanac_icons");
        if(TextUtils.isEmpty(def)){
            appManager.execute(new Runnable() {
                @Override
                public void run() {
                    String net = peacockManager.getCommonADJSONDataNet(appManager, 65, "almanac_icons");
                    final AdList adList = AdList.parse(net, userData);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showAlmanacIcons(adList);
                        }
                    });
                }
            });
        }else {
            showAlmanacIcons(AdList.parse(def, userData));
        }
    }

    /**
     * A null or empty list only gives the outer container a 15dp bottom padding; with icons the
     * bottom padding drops to 0, the recycler becomes visible and gets a one-row horizontal grid
     * in which each cell is a quarter of the recycler width.
     */
    private void showAlmanacIcons(AdList adList){
        ViewParent parent = adsRecycler.getParent();
        ViewGroup p = null; // 外层容器
        if(parent != null && parent instanceof ViewGroup){
            p = (ViewGroup) parent;
        }
        int dp10 = UiUtils.dpToPx(activity, 10);
        if(adList == null || adList.adList.size() == 0){
            if(p != null){
                p.setPadding(dp10, dp10, dp10, UiUtils.dpToPx(activity, 15));
            }
        }else {
            if(p != null){
                p.setPadding(dp10, dp10, dp10, 0);
            }
            adsRecycler.setVisibility(View.VISIBLE);
            adsRecycler.setLayoutManager(new GridLayoutManager(appManager, 1, GridLayoutManager.HORIZONTAL, false));
            adsRecycler.setAdapter(new TodayAdAdapter(adList.adList));
        }
    }

    private void setNeedScrollTop(boolean needScrollTop) {
        this.needScrollTop = needScrollTop;
    }

    public void hideEnterAppButton() {
        enterAppButton.setVisibility(View.GONE);
    }

    /**
     * Stores the flag read by loadTimeGallery and shows or hides the card; it does not load the
     * picture itself, so call loadTimeGallery after turning it on.
     */
    public void setGalleryVisible(boolean galleryVisible) {
        this.galleryVisible = galleryVisible;
        if(galleryLayout != null){
            galleryLayout.setVisibility(galleryVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setWeatherVisible(boolean weatherVisible) {
        this.weatherVisible = weatherVisible;
        if(weatherLayout != null){
            weatherLayout.setVisibility(this.weatherVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void showDate() {
        try {
            CnNongLiManager cnNongLiManager = new CnNongLiManager();
            // The lunar result is indexed as the code uses it: [1] and [2] are 1-based indexes
            // into the lunar month and day name tables, [4] and [5] go to cyclicalm for the month
            // and day labels, and [6] equal to 1 adds the glyph.
            long[] nongli = cnNongLiManager.calGongliToNongli(curYear,
                    curMonth, curDay);
            String strNongliDay = (nongli[6] == 1 ? "\uE699" : "")
                    + AlmanacConstants.lunarMonths[(int) nongli[1] - 1]
                    + AlmanacConstants.lunarDays[(int) nongli[2] - 1];
            lunarDateView.setText(strNongliDay);
            StringBuilder sb = new StringBuilder();
            // dateView text is built as the rank prefix, the zero-padded week number, the week
            // label, then the cyclicalm month and day labels, with an optional jieqi label at the
            // end.
            sb.append(activity.getString(R.string.str_rank_di));
            sb.append(UiUtils.padZero(getWeekOfYear(curYear, curMonth,
                    curDay)));
            sb.append(activity.getString(R.string.str_week));
            sb.append(" ");
            sb.append(cnNongLiManager.cyclicalm((int) nongli[4]));
            sb.append(activity.getString(R.string.str_month));
            sb.append(" ");
            sb.append(cnNongLiManager.cyclicalm((int) nongli[5]));
            sb.append(activity.getString(R.string.str_day));
            // Each month is checked against two jieqi indexes, (curMonth-1)*2 and the next one;
            // for month 3 that is indexes 4 and 5. When today equals the day getJieqi returns for
            // either index, the label at that index is appended.
            int day1 = cnNongLiManager.getJieqi(curYear, (curMonth - 1) * 2);
            int day2 = cnNongLiManager.getJieqi(curYear,
                    (curMonth - 1) * 2 + 1);
            String str = "";
            if (curDay == day1) {
                str = cnNongLiManager.jieqi[(curMonth - 1) * 2];
            } else if (curDay == day2) {
                str = cnNongLiManager.jieqi[(curMonth - 1) * 2 + 1];
            }
            if (!TextUtils.isEmpty(str)) {
                sb.append(" ");
                sb.append(str);
            }
            dateView.setText(sb);
        } catch (Exception e) {
            e.printStackTrace();
            almanacLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Week numbering follows the user's week-start setting (0 means Sunday, anything else Monday)
     * with a minimal first week of one day, so the week containing January 1 is week 1. Returns 0
     * if the calendar throws.
     */
    private int getWeekOfYear(int y, int m, int d) {
        int week = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(SettingsManager.getInstance(activity).
                    getWeekStart() == 0 ? Calendar.SUNDAY : Calendar.MONDAY);
            calendar.setMinimalDaysInFirstWeek(1);
            calendar.set(y, m - 1, d);
            week = calendar.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return week;
    }

    private void loadTodayEvents(boolean isFromNotify) {
        ApplicationManager.CalendarCallback callback = new ApplicationManager
                .CalendarCallback() {
            @Override
            public void onCalendarLoaded(CalendarDayBean dayBean,
                                         boolean isLoadFromCacheFile) {
                // Rebuilds the reminder rows from scratch on each callback, so repeated loads do
                // not stack duplicate rows.
                try {
                    remindContainer.removeAllViews();
                    ArrayList<EcalendarTableDataBean> array = dayBean.eventList;
                    if (array != null && array.size() > 0) {
                        // Locks the bean's list while sorting it in place by hour and minute and
                        // reading it, so the sorted order also stays in the shared bean.
                        synchronized (array) {
                            remindLayout.setVisibility(View.VISIBLE);
                            Collections.sort(array, new EventTimeComparator());
                            Calendar calendar = Calendar.getInstance();
                            for (int i = 0; i < array.size(); i++) {
                                EcalendarTableDataBean eventData = array.get(i);
                                String content;
                                // Types 0 and 2 show their own title, falling back to the event
                                // type name when the title is blank; every other type takes the
                                // first string LunarFormatter returns.
                                if(eventData.dataType != 2 && eventData.dataType != 0){
                                    content = LunarFormatter.format(activity, eventData, null)[0];
                                }else {
                                    content = eventData.title;
                                    if(TextUtils.isEmpty(content.trim())) {
                                        content = UiUtils.getEventTypeName(activity, eventData.eventType);
                                    }
                                }
                                // Only events strictly later than the current minute are listed.
                                // At 14:30 (870 minutes) an event at 14:30 is left out and one at
                                // 14:31 (871) is shown.
                                if(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE) < eventData.hour * 60 + eventData.minute) {
                                    String time = UiUtils.padZero(eventData.hour) + ":" + UiUtils.padZero(eventData.minute);
                                    TextView eventType = new TextView(activity);
                                    eventType.setSingleLine();
                                    eventType.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
                                    eventType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                    eventType.setText("• " + time + "  " + content);
                                    // The event bean is stored as the tag so onClick can tell
                                    // these rows apart from the fixed views and open the event.
                                    eventType.setTag(eventData);
                                    eventType.setOnClickListener(TodayListView.this);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // Top margin only from the second row on, so the first row
                                    // sits flush with the card.
                                    if(remindContainer.getChildCount() != 0){
                                        lp.topMargin = UiUtils.dpToPx(activity, 6);
                                    }
                                    remindContainer.addView(eventType, lp);
                                }
                            }
                        }
                    }
                    // The card is hidden when no upcoming event produced a row, even if today has
                    // earlier events.
                    remindLayout.setVisibility(remindContainer.getChildCount() == 0 ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    remindLayout.setVisibility(View.GONE);
                }
            }
        };
        // The callback is delivered through handler; isFromNotify is true only when a
        // CalendarEvent2 triggered the reload.
        appManager.loadCalendarDay(curYear, curMonth, curDay, false,
                isFromNotify, callback, handler);
    }

    private void loadFortune() {
        try {
            loadUserInfo();
            // Without complete user info the score is hidden and a two-line prompt is shown
            // instead. Its text comes from the first item of ad config 31 "put_text", else from
            // the resource arrays at the stored card index, else from two fixed strings.
            if(!hasUserInfo){
                scoreLayout.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
                PeacockManager p = PeacockManager.getInstance(activity, AppConstants.peacockKey);
                String data = p.getCommonADJSONData(activity, 31, "put_text");
                AdList adList = AdList.parse(data, userData);
                String strCopyCard1 = "";
                String strCopyCard2 = "";
                if(adList != null && adList.adList != null && adList.adList.size() > 0){
                    String title = adList.adList.get(0).title;
                    // The title is split on '&' and both parts must be non-empty: "A&B" gives
                    // lines A and B, while "A" or "&B" falls back to the resource text.
                    String[] contents = title.split("&");
                    if (contents.length >= 2) {
                        strCopyCard1 = contents[0];
                        strCopyCard2 = contents[1];
                    }
                }
                if(TextUtils.isEmpty(strCopyCard1) || TextUtils.isEmpty(strCopyCard2)){
                    String[] cardInfo1 = activity.getResources().getStringArray(R.array.almanac_fortune_copy_card_1);
                    String[] cardInfo2 = activity.getResources().getStringArray(R.array.almanac_fortune_copy_card_2);
                    int index = userData.getFortuneCardIndex();
                    if(index >= 0 && index < cardInfo1.length && index < cardInfo2.length){
                        strCopyCard1 = cardInfo1[index];
                        strCopyCard2 = cardInfo2[index];
                        tipsView.setText(strCopyCard1 + "\n" + strCopyCard2);
                    }else {
                        strCopyCard1 = activity.getString(R.string.input_info);
                        strCopyCard2 = activity.getString(2131691096);
                        tipsView.setText(strCopyCard1 + "\n" + strCopyCard2);
                    }
                }else {
                    tipsView.setText(strCopyCard1 + "\n" + strCopyCard2);
                }
            }else {
                // With user info, the stored result is tried first. If it has no score, 80 is
                // shown as a placeholder and loadFortuneData fetches a new one, whose arrival
                // posts MSG_ALMANAC_READY to replace it.
                almanacData = fortuneLoader.load(true);
                if(almanacData != null && almanacData.score != null){
                    showFortuneScore(almanacData.score);
                }else {
                    scoreView.setText(String.valueOf(80));
                    loadFortuneData(fortuneLoader);
                }
            }
        } catch (Exception e) {
            scoreLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Picks the best of love, career and wealth by three checks in a row, so ties go to the later
     * check: love 80, career 80, wealth 70 gives career, and all three equal gives wealth. score
     * and its three parts must be non-null.
     */
    private void showFortuneScore(AlmanacDetail.FortuneScore score){
        tipsView.setVisibility(View.GONE);
        scoreLayout.setVisibility(View.VISIBLE);
        scoreView.setText(String.valueOf(score.total));
        int love = score.love.value;
        int career = score.career.value;
        int wealth = score.wealth.value;
        String best = love >= career && love >= wealth ? activity.getString(R.string.str_aiqing) : "";
        best = career >= love && career >= wealth ? activity.getString(R.string.str_shiye) : best;
        best = wealth >= love && wealth >= career ? activity.getString(R.string.str_caiyun) : best;
        fortuneContentView.setText(activity.getString(R.string.str_today_jinri) + best + activity.getString(R.string.str_best));
    }

    private void showYearCountDown() {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MILLISECOND, 0);
            // Milliseconds are cleared first because the six-argument set leaves them untouched;
            // this makes both instants exact midnights.
            calendar.set(curYear, 0, 1, 0, 0, 0);
            long yearStart = calendar.getTimeInMillis();
            calendar.add(Calendar.YEAR, 1);
            long nextYearStart = calendar.getTimeInMillis();
            int nextYear = calendar.get(Calendar.YEAR);
            // daysOfYear comes out as 365 or 366 and daysLeft counts from today's midnight to next
            // January 1. In a 366-day year with 100 days left, percent is 266*100/366 = 72 after
            // integer division.
            int daysOfYear = (int) ((nextYearStart - yearStart) / 86400000L);
            calendar.set(curYear, curMonth - 1, curDay, 0, 0, 0);
            int daysLeft = (int) ((nextYearStart - calendar.getTimeInMillis()) / 86400000L);
            int percent = (daysOfYear - daysLeft) * 100 / daysOfYear;
            // On January 1 daysLeft equals daysOfYear and percent is 0; it is raised to 1 so the
            // bar still has some width.
            if (percent <= 0) {
                percent = 1;
            }
            pastDayView.setText(curYear + "已过" + percent + "%");
            lastDayView.setText("距" + nextYear + "还有" + daysLeft + "天");
            // The bar width is the screen width minus 30dp, scaled by percent; at 72% of a 1050px
            // track it is 756px.
            progressView.getLayoutParams().width = (AppConstants.screenWidth - UiUtils.dpToPx(activity, 30))
                    * percent / 100;
            progressView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
            countDownLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the app executor. A city id and name are both needed; with network the weather is
     * fetched, otherwise (or when fetching throws) the cached copy is used. The finally block
     * posts MSG_WEATHER even when the result is null, and with no city an empty message is posted,
     * so showWeather always ends by showing either weather or the no-city hint.
     */
    public void loadWeather() {
        if (!weatherVisible) return;
        ApplicationManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                WeatherBean w  = null;
                String cityId = SettingsManager.getInstance(activity).getCityKey();
                String city = SettingsManager.getInstance(activity).getCityName();
                if (!TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(city)) {
                    try {
                        if (UiUtils.isNetworkAvailable(activity)) {
                            w = WeatherManager.getWeather(activity, city,
                                    cityId);
                        } else {
                            w = WeatherManager.getCachedWeather(activity, cityId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        w = WeatherManager.getCachedWeather(activity, cityId);
                    } finally {
                        handler.obtainMessage(MSG_WEATHER, w).sendToTarget();
                    }
                } else {
                    handler.sendEmptyMessage(MSG_WEATHER);
                }
            }
        });
    }

    public void showWeather(WeatherBean w) {
        try {
            if (w != null) {
                weatherContent.setVisibility(View.VISIBLE);
                noCityView.setVisibility(View.GONE);
                placeView.setText(w.cityName);
                if (w.limitList != null) {
                    // getLimitIndex is bounds-checked against limitList, so -1 or a stale index
                    // hides the limit line.
                    int limitCurrent = w.getLimitIndex();
                    if(limitCurrent > -1 && limitCurrent < w.limitList.size()){
                        limitView.setVisibility(View.VISIBLE);
                        String limit = w.limitList.get(limitCurrent).text;
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        String limitStartStr = activity.getString(R.string.str_limit_today);
                        // A comma-separated limit such as "1,6" is shown as the prefix followed by
                        // "1和6"; only the first two parts are used. The red span starts right
                        // after the prefix and runs to the end, so only the limit values are
                        // colored.
                        if (limit.contains(",")) {
                            String[] limits = limit.split(",");
                            if (limits.length >= 2) {
                                ssb.append(limitStartStr).append(limits[0]).append("和").append(limits[1]);
                            } else {
                                ssb.append(limitStartStr).append(limits[0]);
                            }
                        } else {
                            ssb.append(limitStartStr).append(limit);
                        }
                        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(appManager, R.color.color_e14d31)),
                                limitStartStr.length(), ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        limitView.setText(ssb);
                    }else {
                        limitView.setVisibility(View.GONE);
                    }
                } else {
                    limitView.setVisibility(View.GONE);
                }

                if (w.aqi != null && w.aqi.value != null) {
                    aqiView.setVisibility(View.VISIBLE);
                    // A non-numeric AQI value makes parseInt throw, and the catch at the end of
                    // this method then hides the whole weather card.
                    int index = getAqiLevel(Integer.parseInt(w.aqi.value));
                    aqiView.setBackgroundResource(aqiBackgrounds[index]);
                    aqiView.setText(w.aqi.value + weatherLevelNames[index]);
                } else {
                    aqiView.setVisibility(View.GONE);
                }

                if (w.dailyWeathers != null) {
                    int wCurrent = w.getDailyIndex();
                    if(wCurrent > -1 && wCurrent < w.dailyWeathers
                            .size()){
                        DailyWeather dw = w.dailyWeathers.get(wCurrent);
                        boolean isCurrentDay = UiUtils.isDaytime(dw);
                        // For the first two daily entries the live wind fields are shown; later
                        // entries use the daytime or night wind from that day depending on
                        // UiUtils.isDaytime.
                        if(wCurrent < 2) {
                            windView.setText(w.windDirection + w.windLevel);
                        } else {
                            if(isCurrentDay) {
                                windView.setText(dw.windDirDay + dw.windDay);
                            }else {
                                windView.setText(dw.windDirNight + dw.windNight);
                            }
                        }
                        // The current temperature is clamped into the day's range: 30 with a high
                        // of 28 shows 28, and 10 with a low of 12 shows 12. In the else branch
                        // daily is reused to hold the low.
                        int temp = Integer.parseInt(w.currentTemp);
                        int daily = Integer.parseInt(dw.tempHigh);
                        if(temp > daily){
                            temp = daily;
                        }else {
                            daily = Integer.parseInt(dw.tempLow);
                            if(temp < daily){
                                temp = daily;
                            }
                        }
                        nowTempView.setText(temp + activity.getString(R.string.du));
                        highLowView.setText(dw.tempHigh + activity.getString(R.string.du)
                                + "/" + dw.tempLow + activity.getString(R.string
                                .du));
                        String weather;
                        // Live weather text takes priority; only when it is empty does the day or
                        // night text of the daily entry show.
                        if (!TextUtils.isEmpty(w.weatherText)) {
                            weather = w.weatherText;
                        } else {
                            weather = isCurrentDay ? dw.dayWeather : dw.nightWeather;
                        }
                        weatherView.setText(weather);
                        showFutureWeather(wCurrent, w.dailyWeathers);
                    } else {
                        weatherContent.setVisibility(View.GONE);
                        noCityView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                weatherContent.setVisibility(View.GONE);
                noCityView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
            weatherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most the two entries after wCurrent, stopping at the list end: wCurrent 1 with 4
     * entries shows indexes 2 and 3, with 3 entries only index 2. The first gets the "tomorrow"
     * label and a separator after it, the next "the day after tomorrow".
     */
    private void showFutureWeather(int wCurrent, ArrayList<DailyWeather>
            dailies) {
        futureLayout.removeAllViews();
        int begin = wCurrent + 1, length = dailies.size();
        for (int i = begin; i < wCurrent + 3 && i <= length - 1; i++) {
            DailyWeather dw = dailies.get(i);
            if (dw != null) {
                View view = View.inflate(appManager, R.layout.include_today_weather, null);
                TextView helpwenTx = (TextView) view.findViewById(R.id
                        .tv_time);
                TextView aqiView = (TextView) view.findViewById(R.id.tv_tomorrow_aqi);// 明天AQI
                TextView highLow = (TextView) view.findViewById(R.id
                        .tv_high_low);
                TextView daytimeWeather = (TextView) view.findViewById(R.id
                        .tv_weather);
                helpwenTx.setText(i == begin ? activity.getString(R.string
                        .tomorrow) : activity.getString(R.string
                        .thedayaftertomorrow));
                // A missing or non-numeric daily AQI only leaves that badge at its layout default;
                // the rest of the day is still filled.
                try {
                    int index = getAqiLevel(Integer.parseInt(dw.aqi));
                    aqiView.setBackgroundResource(aqiBackgrounds[index]);
                    aqiView.setText(dw.aqi + weatherLevelNames[index]);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                highLow.setText(dw.tempHigh + activity.getString(R.string.du) + "/"
                        + dw.tempLow + activity.getString(R.string.du));
                boolean isDayTime = UiUtils.isDaytime(dw);
                String weather;
                if (isDayTime) {
                    weather = dw.dayWeather;
                }else {
                    weather = dw.nightWeather;
                }
                // The icon is chosen from the day or night icon code plus the text, and its bounds
                // are set by hand because setCompoundDrawables does not size the drawable.
                int index = WeatherIcons.getIconIndex(isDayTime ? dw.iconDay : dw.iconNight, weather, isDayTime);
                daytimeWeather.setText(weather);
                Drawable drawable = ContextCompat.getDrawable(activity, WeatherIcons.icons[index]);
                drawable.setBounds(0, 0, UiUtils.dpToPx(activity, 20), UiUtils.dpToPx(activity,18));
                daytimeWeather.setCompoundDrawables(null, null, drawable, null);

                LinearLayout.LayoutParams layoutParams = new LinearLayout
                        .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                // futureLayout was cleared first, so the resulting order is first day, separator,
                // second day, each day taking equal weight.
                if(i == begin){
                    futureLayout.addView(view, 0, layoutParams);
                    View separator = new View(activity);
                    separator.setBackgroundResource(R.color.color_dedede);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1,
                            UiUtils.dpToPx(activity, 40));
                    int dp15 = UiUtils.dpToPx(activity, 15);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    lp.leftMargin = dp15;
                    lp.rightMargin = dp15;
                    futureLayout.addView(separator, lp);
                }else {
                    futureLayout.addView(view, layoutParams);
                }
            }
        }
    }

    /**
     * Maps an AQI value to a 0..5 index for aqiBackgrounds and weatherLevelNames using the bands
     * 50/100/150/200/300 and above. For example, 120 gives 2.
     */
    private int getAqiLevel(int value){
        int index = 0;
        if(value <= 50){// 优
            index = 0;
        }else if(value <= 100){// 良
            index = 1;
        }else if(value <= 150){// 轻度
            index = 2;
        }else if(value <= 200){// 中度
            index = 3;
        }else if(value <= 300){// 重度
            index = 4;
        }else{// 严重
            index = 5;
        }
        return index;
    }
    /**
     * Feeds the header's horizontal icon row from the parsed ad items; the list passed in is kept,
     * not copied.
     */
    class TodayAdAdapter extends RecyclerView.Adapter {
        private ArrayList<AdItem> items;

        TodayAdAdapter(ArrayList<AdItem> adItems) {
            items = adItems;
        }
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
        @Override
        public TodayAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.find_life_more_item_view, null);
            // Each cell is a quarter of the recycler's measured width, so four icons fit across
            // and more can be scrolled to.
            int width = parent.getMeasuredWidth();
            ETADLayout layout = (ETADLayout) view;
            layout.setLayoutParams(new RecyclerView.LayoutParams(width / 4, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new TodayAdViewHolder(layout);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TodayAdViewHolder) holder).bind(items.get(position), position);
        }
        @Override
        public int getItemCount() {
            return items.size();
        }
    }
    /**
     * Reuses a shared item layout but enlarges the icon to a 45dp square, uses a 12dp title with a
     * 3dp gap and 20dp/15dp vertical padding. The click opens whatever item bind stored last, and
     * does nothing before the first bind.
     */
    class TodayAdViewHolder extends RecyclerView.ViewHolder{
        ETADLayout layout;
        ETNetworkImageView iconView;
        TextView titleView;
        private AdItem item;
        TodayAdViewHolder(final ETADLayout itemLayout) {
            super(itemLayout);
            this.layout = itemLayout;
            iconView = (ETNetworkImageView) itemLayout.findViewById(R.id.iv_icon);
            titleView = (TextView) itemLayout.findViewById(R.id.tv_title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            ViewGroup.LayoutParams lp = iconView.getLayoutParams();
            lp.width = UiUtils.dpToPx(activity, 45);
            lp.height = lp.width;

            ViewGroup.MarginLayoutParams lp_title = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            lp_title.topMargin = UiUtils.dpToPx(activity, 3);

            View contentView = itemLayout.findViewById(R.id.ll_content);
            int dp20 = UiUtils.dpToPx(activity, 20);
            int dp15 = UiUtils.dpToPx(activity, 15);
            contentView.setPadding(contentView.getPaddingLeft(), dp20, contentView.getPaddingRight(), dp15);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item != null){
                        itemLayout.openAd(item);
                    }
                }
            });
        }
        /**
         * Binds the ad id and tracking urls with the current pageType and labels the position
         * 1-based: position 0 gets "-1.1.1".
         */
        void bind(AdItem item, int position){
            this.item = item;
            iconView.setImageUrl(item.iconUrl, R.drawable.blank);
            titleView.setText(item.title);
            layout.bindAd(item.adId, pageType, item.trackUrls);
            layout.setAdPosition("", "-1.1." + (position + 1), "");
        }
    }

    /**
     * Raw Comparator that casts both arguments to EcalendarTableDataBean and orders by hour, then
     * minute; equal times compare as 0, and since Collections.sort is stable such events keep
     * their original order.
     */
    public class EventTimeComparator implements Comparator {
        public int compareByTime(EcalendarTableDataBean arg0,
                                 EcalendarTableDataBean arg1) {
            if (arg0.hour > arg1.hour) {
                return 1;
            } else if (arg0.hour < arg1.hour) {
                return -1;
            }
            if (arg0.minute > arg1.minute) {
                return 1;
            } else if (arg0.minute < arg1.minute) {
                return -1;
            }
            return 0;
        }

        public int compare(Object arg0, Object arg1) {
            int result = compareByTime((EcalendarTableDataBean) arg0,
                    (EcalendarTableDataBean) arg1);
            return result;
        }

    }

    /**
     * Lets the host post messages to the page, for example the 1007 code that reloads the header
     * and the gallery.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Bound to the main looper, so every branch may touch views directly; one try block covers all
     * branches so a bad message is only printed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // almanacData was set by the background loader before this message was sent, so
                // the score shown is the freshly loaded one.
                if (msg.what == MSG_ALMANAC_READY) {// almanac
                    showFortuneScore(almanacData.score);
                } else if (msg.what == MSG_LIST_REFRESH) {
                    final ArrayList<Life_ItemBean> list = (ArrayList<Life_ItemBean>)
                            msg.obj;
                    // An empty first page leaves the current list untouched and skips the exposure
                    // check.
                    if (list.size() > 0) {
                        itemList.clear();
                        itemList.addAll(list);
                        if(activity != null && !activity.isFinishing()) {
                            // The handler already runs on the main thread, where runOnUiThread
                            // executes the block immediately; the isFinishing check skips adapter
                            // work for a closing activity.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listAdapter.setItems(itemList);
                                    listAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        if (loadType == 1) {
                            loadingFooter.setState(0);
                        } else {
                            loadingFooter.setState(8);
                        }
                        // The exposure check waits 500ms so the list has laid out the new rows
                        // before they are measured.
                        handler.sendEmptyMessageDelayed(MSG_LIST_DONE, 500);
                    }
                } else if (msg.what == MSG_LIST_APPEND) {
                    ArrayList<Life_ItemBean> list = (ArrayList<Life_ItemBean>)
                            msg.obj;
                    itemList.addAll(list);
                    if(activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listAdapter.setItems(itemList);
                                listAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    if (loadType == 1) {
                        loadingFooter.setState(0);
                    } else {
                        loadingFooter.setState(8);
                    }
                } else if (msg.what == MSG_LIST_DONE) {
                    updateListExposure();
                } else if (msg.what == MSG_WEATHER) {
                    showWeather((WeatherBean) msg.obj);
                } else if (msg.what == MSG_SCROLL_REFRESH) {
                    updateListExposure();
                }else if (msg.what == 1007) {
                    refresh();
                    loadTimeGallery();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * hasUserInfo becomes true only when name, gender, calendar type and birth date are all set;
     * the birth fields change only when parseDate returns a value. If parsing throws, hasUserInfo
     * keeps its previous value.
     */
    private void loadUserInfo(){
        try {
            String data = userData.getUserInfo();
            if(TextUtils.isEmpty(data)){
                hasUserInfo = false;
            }else {
                userInfo.parse(data);
                if(TextUtils.isEmpty(userInfo.name) || userInfo.gender == -1 ||
                    userInfo.calendarType == -1 || TextUtils.isEmpty(userInfo.birthDate)){
                    hasUserInfo = false;
                }else {
                    int[] date = UiUtils.parseDate(userInfo.birthDate);
                    if(date != null){
                        birthYear = date[0];
                        birthMonth = date[1];
                        birthDay = date[2];
                    }
                    hasUserInfo = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the app executor. With user info a calendarType of 1 sends the birth date as stored;
     * any other type converts the lunar birth fields to a Gregorian yyyyMMdd string, so month 3
     * day 7 becomes year + "0307". An empty or "-1" birth time is sent as "0000". Without user
     * info a placeholder name, gender 1 and the current date and time are sent. Only a result with
     * code 1000 notifies the handler.
     */
    private void loadFortuneData(final AlmanacDataLoader fortuneLoader){
        appManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CnNongLiManager c = new CnNongLiManager();
                    Hashtable<String, String> hs;
                    if(hasUserInfo){
                        hs = new Hashtable<>();
                        hs.put("name", userInfo.name);
                        hs.put("gender", "" + userInfo.gender);
                        if(userInfo.calendarType == 1){
                            hs.put("birthDate", userInfo.birthDate);
                        }else {
                            long[] gong = c.nongliToGongli(birthYear, birthMonth, birthDay, false);
                            hs.put("birthDate", "" + gong[0] + UiUtils.padZero((int) gong[1])+ UiUtils.padZero((int) gong[2]));
                        }
                        if(TextUtils.isEmpty(userInfo.birthTime) || TextUtils.equals(userInfo.birthTime, "-1")){
                            hs.put("birthTime", "0000");
                        }else {
                            hs.put("birthTime", userInfo.birthTime);
                        }
                    }else {
                        Calendar c1 = Calendar.getInstance();
                        hs = new Hashtable<String, String>();
                        hs.put("name", "万年历");
                        hs.put("gender", "1");
                        hs.put("birthDate", "" + c1.get(Calendar.YEAR) + UiUtils.padZero(c1.get(Calendar.MONTH) + 1) + UiUtils.padZero(c1.get(Calendar.DAY_OF_MONTH)));
                        hs.put("birthTime", UiUtils.padZero(c1.get(Calendar.HOUR_OF_DAY)) + UiUtils.padZero(c1.get(Calendar.MINUTE)));
                    }
                    almanacData = fortuneLoader.load(hs);
                    if (almanacData != null && almanacData.code == 1000) {
                        handler.sendEmptyMessage(MSG_ALMANAC_READY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Position 1 is the first feed item after the header; from KitKat on it is offset by the
     * status bar height so it is not hidden under the status-bar strip.
     */
    private void scrollToTopIfNeeded() {
        if (needScrollTop) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                listView.smoothScrollToPositionFromTop(1, UiUtils.getStatusBarHeight(appManager), 300);
            } else {
                listView.smoothScrollToPosition(1);
            }
        }
    }

    /**
     * Loads at most once per DAY_OF_YEAR. lastGalleryDay is stored before the config is read, so
     * an empty or failing config is not retried until the day changes. The first item whose start
     * and end times contain now and that is not expired is shown.
     */
    public void loadTimeGallery() {
        if(!galleryVisible) return;
        Calendar c = Calendar.getInstance();
        int currentDay = c.get(Calendar.DAY_OF_YEAR);
        if(currentDay == lastGalleryDay){
            return;
        }
        Log.i("TodayListView", "加载新的时光图册");
        lastGalleryDay = currentDay;
        PeacockManager p = PeacockManager.getInstance(activity, AppConstants.peacockKey);
        String data = p.getCommonADJSONData(ApplicationManager.appContext, 28, "drop_screen", false);
        AdList list = AdList.parse(data, userData);
        if(list != null && list.adList.size() > 0){
            long currentTimeMillis = c.getTimeInMillis();
            for (AdItem adItem : list.adList) {
                if (adItem.startTime <= currentTimeMillis && adItem.endTime >= currentTimeMillis && !adItem.isExpired()) {
                    if (galleryImage != null) {
                        galleryContentView.setText(adItem.title);
                        galleryImage.setImageUrl(adItem.imageUrl, R.drawable.home_bg);
                    }
                    break;
                }
            }
        }
    }

    /**
     * An account change reloads the fortune card; if AlmanacDataLoader.needsRefresh is set a new
     * fortune is fetched as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountChangedEvent event) {
        loadFortune();
        if(AlmanacDataLoader.needsRefresh){
            loadFortuneData(fortuneLoader);
        }
    }

    /**
     * Calendar data changed, so today's reminder rows are rebuilt with isFromNotify set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent2 event) {
        loadTodayEvents(true);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        try {
            // Event rows are recognized by their tag before the view comparisons, since they are
            // created at runtime and match none of the fixed fields.
            Object tempObject = view.getTag();
            if (tempObject != null && tempObject instanceof EcalendarTableDataBean) {
                EcalendarTableDataBean eventBean = (EcalendarTableDataBean) tempObject;
                if (tableDataHandler == null) {
                    tableDataHandler = new EventDetailOpener(activity);
                }
                tableDataHandler.open(eventBean);
                StatisticsUtil.track("click", -304L, pageType, 0, "", "");
            }
            if (view == almanacLayout) {
                almanacLayout.recordClick();
                intent = new Intent();
                intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DailyRemindActivity.class.getName());
                UiUtils.startActivity(activity, intent);
            } else if (view == weatherLayout) {
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DailyRemindActivity.class.getName());
                UiUtils.startNewTask(activity, intent);
                weatherLayout.recordClick();
            } else if (view == fortuneLayout) {
                StatisticsUtil.track("click", -305L, pageType, 0, "", "");
                intent = new Intent(activity, YunShiDetailActivity.class);
                intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DailyRemindActivity.class.getName());
                UiUtils.startActivityQuick(activity, intent);
            } else if (view == enterAppButton) {
                intent = new Intent(activity, ECalendar.class);
                intent.putExtra("selectTabPosition", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                StatisticsUtil.track("click", -307L, pageType, 0, "", "");
                activity.finish();
            } else if (view == backButton) {
                // A listener set through setClickListener takes over the back button; otherwise
                // the host activity is finished.
                if(clickListener != null){
                    clickListener.onClick(view);
                }else {
                    activity.finish();
                }
            } else if (view == refreshButton) {
                StatisticsUtil.track("click", -308L, pageType, 0, "", "");
                startRotateAndRequest();
            } else if(view == moreView){
                StatisticsUtil.track("click", -3011L, pageType, 0, "", "");
                intent = new Intent();
                UiUtils.startActivityWithFlag(activity, intent, true);
            } else if(view == galleryImage){
                galleryLayout.recordClick();
                intent = new Intent(activity, LifeTimeGalleryDetailActivity.class);
                intent.putExtra("from", 1);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.life_time_gallery_enter, 0);
            } else if(view == chargingEntry){
                if(activity instanceof ChargingActivity){
                    ((ChargingActivity)activity).getViewPager().setCurrentItem(0, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The rotation starts only if none is running, so repeated taps do not restart it; the request
     * always asks for page 1 and scrolls to the first item. If a request is already in flight
     * requestList returns early, and the animation stops when that request ends.
     */
    private void startRotateAndRequest(){
        if (refreshButton.getAnimation() == null || refreshButton.getAnimation
                ().hasEnded()) {
            Animation rotate = AnimationUtils.loadAnimation(activity,
                    R.anim.rotate_anim_icon);
            refreshButton.startAnimation(rotate);
        }
        page = 1;
        requestList(page, true);
    }

    /**
     * Undoes the event-bus and receiver registrations from construction; it must run once, since
     * unregisterReceiver throws for a receiver that is no longer registered.
     */
    public void destroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        activity.unregisterReceiver(timeReceiver);
    }

    /**
     * Marks the page visible, counts a page view, loads page 1 if the feed is empty, and redraws
     * the clock because minute ticks were ignored while hidden.
     */
    public void onResume() {
        isVisibleToUser = true;
        StatisticsUtil.track("page_view", -3L, pageType, 1, "", "");
        if(!isLoading && itemList.size() <= 0) {
            page = 1;
            requestList(page, false);
        }
        updateTime();
    }

    /**
     * Same empty-feed load as in onResume, without changing visibility or tracking a view.
     */
    public void loadIfEmpty() {
        if (!isLoading && itemList.size() <= 0) {
            page = 1;
            requestList(page, false);
        }
    }

    /**
     * Hidden pages ignore clock ticks and stop any playing video.
     */
    public void onPause() {
        isVisibleToUser = false;
        stopVideo();
    }

    public void onViewShown() {
        updateListExposure();
        StatisticsUtil.track("view", -307L, pageType, 0, "", "");
    }

    /**
     * Exposure is measured against the full screen height for pageType 34, otherwise against the
     * height minus 50dp.
     */
    public void updateListExposure() {
        AdLayoutHelper.setListOffset(listView, 0,
                pageType == 34 ? AppConstants.screenHeight : AppConstants.screenHeight - UiUtils.dpToPx(activity, 50));
    }

    /**
     * The 300ms delay lets the list settle before MSG_SCROLL_REFRESH measures exposure.
     */
    public void postExposureCheck() {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage
                    (MSG_SCROLL_REFRESH), 300);
        }
    }

    /**
     * Returns at once while a request is running, so callers cannot stack requests. The scroll to
     * top happens before the request goes out, not when its results arrive.
     */
    private void requestList(final int requestPage, boolean needScrollTop) {
        if (isLoading) return;
        isLoading = true;
        setNeedScrollTop(needScrollTop);
        scrollToTopIfNeeded();

        HashMap<String, String> hs = new HashMap<String, String>();
        JSONObject l = settings.getLocationJson();
        hs.put("up", "android");
        hs.put("platform", "android");
        // A missing location sends empty lat and lon instead of failing.
        hs.put("lat", l.optString("lat", ""));
        hs.put("lon", l.optString("lon", ""));
        hs.put("page", "" + requestPage);
        hs.put("tab_id", "1");
        hs.put("is_all_tab", "0");
        hs.put("timeline_version", "v3");
        // Calendar style 1 sends "full"; any other value sends "half".
        hs.put("cal", settings.getCalendarStyle() == 1 ? "full" : "half");
        hs.put("nc", "1,4");

        NetworkManager.addCommonParams(appManager, hs);
        NetRequest.request("TodayListView", appManager, ApiUrls.TIMELINE_LIST_URL, hs,
                new NetRequest.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Loading is cleared before parsing, so an empty response or a JSON error
                        // still lets the next scroll or refresh retry.
                        refreshButton.clearAnimation();
                        isLoading = false;
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            int status = json.optInt("status");
                            // Only status 1000 is parsed; any other status leaves the list as it
                            // is without posting a message.
                            if (status == 1000) {
                                ArrayList<Life_ItemBean> items = new ArrayList
                                        <Life_ItemBean>();
                                Life_ItemBean item;
                                JSONObject data = json.optJSONObject("data");
                                if (data != null) {
                                    JSONArray list = data.optJSONArray("list");
                                    if (list != null) {
                                        for (int i = 0, size = list.length(); i < size; i++) {
                                            JSONObject object = list.optJSONObject(i);
                                            item = new Life_ItemBean();
                                            item.parse(object);
                                            item.status = 0;
                                            // contentType decides the row layout: 100, 111 and 112
                                            // share view type 11, and each other listed type has
                                            // its own. Any unlisted type is dropped from the page,
                                            // so a page can come back with fewer items than the
                                            // server sent.
                                            switch (item.contentType) {
                                                case 100:
                                                case 111:
                                                case 112:
                                                    item.viewType = 11;
                                                    break;
                                                case 114:
                                                    item.viewType = 17;
                                                    break;
                                                case 121:
                                                    item.viewType = 23;
                                                    break;
                                                case 101:
                                                    item.viewType = 7;
                                                    break;
                                                case 116:
                                                    item.viewType = 10;
                                                    break;
                                                case 102:
                                                    item.viewType = 8;
                                                    break;
                                                default:
                                                    // unsupported content types are skipped
                                                    continue;
                                            }
                                            if (item.adSource.equals("gdt")) {
                                                items.add(item);
                                            } else {
                                                items.add(item);
                                            }
                                        }
                                    }
                                    // Page 1 replaces the list and later pages append. The message
                                    // is sent whenever a data object exists, even if it produced
                                    // no items.
                                    if (requestPage == 1) {
                                        handler.obtainMessage(MSG_LIST_REFRESH, items).sendToTarget();
                                    } else {
                                        handler.obtainMessage(MSG_LIST_APPEND, items).sendToTarget();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // Only clears the flag and the spinner; page is not changed here.
                        isLoading = false;
                        refreshButton.clearAnimation();
                    }

                    @Override
                    public void onComplete(String response) {
                    }
                });
    }

    /**
     * A null bitmap hides the background image view.
     */
    public void setBackgroundImage(Bitmap bitmap){
        bgImage.setImageBitmap(bitmap);
        if(bitmap == null){
            bgImage.setVisibility(View.GONE);
        }
    }
    /**
     * "yyyy-MM-dd HH:mm" puts the hour at characters 11 to 12 and the minute from 14 on, so
     * "...-.. 09:05" shows "09" and "05". The same formatter is then reused with a month, day and
     * weekday pattern.
     */
    private void updateTime(){
        Date curDate = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String currentTime = formatter.format(curDate);
        hourView.setText(currentTime.substring(11,13));
        minuteView.setText(currentTime.substring(14));
        formatter.applyPattern("MM月dd日  E");
        currentTime = formatter.format(curDate);
        dateInfoView.setText(currentTime);
    }
    /**
     * Clock ticks arrive each minute and redraw the clock; only a date change makes them reload
     * the header and gallery. A manual time change always reloads them, and the weather broadcast
     * reloads weather even while the page is hidden.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null) return;
            if(!isVisibleToUser && !TextUtils.equals(action, "cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"))return;
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                    updateTime();
                    if (isDateChanged()) {
                        refresh();
                        loadTimeGallery();
                    }
                    break;
                case Intent.ACTION_TIME_CHANGED:
                    refresh();
                    loadTimeGallery();
                    break;
                case "cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE":
                    loadWeather();
                    break;
            }
        }
    };

    /**
     * Plays the first fully visible row (its visible rect spans the child's whole height) whose
     * tag is a LifeRecVideoCard; getChildAt is relative to the first visible position, so that
     * card's list position is firstVisibleItem + i. If that card is already playing nothing
     * changes, playingPosition is set only when play reports success, and with no such row the
     * current video is stopped.
     */
    private void autoPlayVideo() {
        if (activity != null && !activity.isFinishing()) {
            try {
                if (!VideoCacheManager.getInstance().enabled) return;
                int firstVisibleItem = listView.getFirstVisiblePosition();
                int lastVisibleItem = listView.getLastVisiblePosition();
                boolean hasSetPlay = false;// 每次只播一个，所以设置为true表示已经播放了
                for (int i = 0, size = lastVisibleItem - firstVisibleItem + 1; i < size; i++) {
                    View child = listView.getChildAt(i);
                    if (child != null) {
                        Rect viewRect = new Rect();
                        child.getLocalVisibleRect(viewRect);
                        int mHeight = child.getHeight();
                        if (((viewRect.top == 0) && (viewRect.bottom == mHeight)) && (child.getTag() != null) && (child.getTag() instanceof LifeRecVideoCard)) {
                            hasSetPlay = true;
                            if (playingPosition == firstVisibleItem + i) return;
                            LifeRecVideoCard tag = (LifeRecVideoCard) child.getTag();
                            if (tag != null) {
                                videoCard = tag;
                                videoCard.setStatusListener(this);
                                boolean res = videoCard.play();
                                if (res) playingPosition = firstVisibleItem + i;
                                break;
                            }
                        }
                    }
                }
                if (!hasSetPlay) stopVideo();
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    // 停止视频播放
    private void stopVideo() {
        try {
            if (activity == null || activity.isFinishing() || !VideoCacheManager.getInstance().enabled)
                return;
            if (videoCard != null) {
                videoCard.stop();
                playingPosition = -1;
                videoCard = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStopped() {
        playingPosition = -1;
        videoCard = null;
    }

}
