/*
 * Renders one day as a card in one of five layouts picked by calendarMode (1 setTraditionData, 2
 * setWeatherData, 3 setAlmanacData, 4 setLuckData, 5 setMoonData), with an optional ad strip
 * below. initView binds the views, registers a month-load listener and asks ApplicationManager for
 * the construction date's day data. bindDayInfo turns that CalendarDayBean into a JSON object, and
 * setData keeps it as cardData, renders the mode's layout and then the ad area. Mode changes,
 * filter changes and month loads replay cardData, so every render path rewrites views it may have
 * set before. Clicks from all views funnel into onClick, and release unregisters the listener.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.AdSizeConfig;
import cn.ralvitor.ecalendar.bean.AlmanacInfo;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.net.main.AlmanacListBean;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherHistoryBean;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherMoonBean;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.CalendarTableDataManager;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.WeatherIcons;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.common.text.DateUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.AlmanacManager;
import cn.ralvitor.ecalendar.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.calendar.component.widget.CalendarSyncLock;
import cn.ralvitor.ecalendar.module.calendar.component.widget.dialog.OptionListDialog;
import cn.ralvitor.ecalendar.module.life.ui.StarSeatActivity;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.main.component.event.AlmanacIndexEvent;
import cn.ralvitor.ecalendar.module.main.model.MainActivityState;
import cn.ralvitor.ecalendar.module.mine.component.widget.VipGuideDialog;
import cn.ralvitor.ecalendar.module.weather.model.WeatherDataManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.settings.SettingsInitializer;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacConstants;
import cn.ralvitor.ecalendar.tools.almanac.ConstellationResources;
import cn.ralvitor.ecalendar.tools.astro.wishing.RiseNumberTextView;
import cn.ralvitor.ecalendar.tools.life.ad.AdLoader;
import cn.ralvitor.ecalendar.tools.life.ad.AdShowLimiter;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.LifeActivityListBean;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;
import cn.ralvitor.ecalendar.tools.notebook.LunarFormatter;
import cn.ralvitor.ecalendar.tools.notice.festival.FestivalDetailWebActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMoonDialog;
import cn.ralvitor.log.Logger;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views and as the AdLoader callback. setBelowAdViewData
 * starts a load for the "gdt" ad type, and the result arrives later in onResult, which redraws the
 * ad strip.
 */
public class LifeTimeLineAlmanacWeatherCard extends RelativeLayout implements View.OnClickListener, AdLoader.AdCallback {
    @BindView(R.id.cs_weather)
    ConstraintLayout mCsWeather;
    @BindView(R.id.imageView)
    ETNetworkCustomView mImageView;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_time_nongli)
    TextView mTvTimeNongli;
    @BindView(R.id.tv_aqi)
    TextView mTvAqi;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_high_low_temp)
    TextView mTvHighLowTemp;
    @BindView(R.id.iv_weather)
    ImageView mIvWeather;
    @BindView(R.id.iv_empty)
    ImageView mIvEmpty;
    @BindView(R.id.layout_weather)
    ETADLayout mLayoutWeather;
    @BindView(R.id.tv_temp)
    RiseNumberTextView mTvTemp;
    @BindView(R.id.tv_du)
    TextView mCurrentTempDuTxt;
    @BindView(R.id.tv_festival)
    TextView mTvFestival;
    @BindView(R.id.layout_almanac)
    ETADLayout mLayoutAlmanac;
    @BindView(R.id.tv_weather)
    TextView mTvWeather;
    @BindView(R.id.ll_festival)
    LinearLayout mLlFestival;
    @BindView(R.id.tv_jieqi)
    TextView mTvJieqi;
    @BindView(R.id.fl_jieqi)
    FrameLayout mFlJieqi;
    @BindView(R.id.layout)
    ETADLayout mBelowAdLayout;
    @BindView(R.id.rl_del)
    RelativeLayout mRlDel;
    @BindView(R.id.img_gdt)
    ImageView mImgGdt;
    @BindView(R.id.weather_future_temp_txt)
    TextView mFutureTempTxt;
    @BindView(R.id.weather_future_no_temp_txt)
    TextView mFutureNoTempTxt;
    @BindView(R.id.weather_future_no_temp_img)
    ImageView mFutureNoTempImg;
    @BindView(R.id.line)
    View mLine;
    /**
     * Mode-3 views filled by bindAlmanacCard. Each title/content pair is shown or hidden together,
     * depending on whether the day's almanac entry has that field, and the two image views open
     * the picker through onClick.
     */
    @BindView(R.id.life_almanac_img)
    ImageView mLifeAlmanacImg;
    @BindView(R.id.life_almanac_change_img)
    ImageView mLifeAlmanacChangeImg;
    @BindView(R.id.life_almanac_match_title_txt)
    TextView mLifeAlmanacMatchTitleTxt;
    @BindView(R.id.life_almanac_match_content_txt)
    TextView mLifeAlmanacMatchContentTxt;
    @BindView(R.id.life_almanac_color_title_txt)
    TextView mLifeAlmanacColorTitleTxt;
    @BindView(R.id.life_almanac_color_txt)
    TextView mLifeAlmanacColorTxt;
    @BindView(R.id.life_almanac_num_title_txt)
    TextView mLifeAlmanacNumTitleTxt;
    @BindView(R.id.life_almanac_num_txt)
    TextView mLifeAlmanacNumTxt;
    @BindView(R.id.life_almanac_ys_title_txt)
    TextView mLifeAlmanacYsTitleTxt;
    @BindView(R.id.life_almanac_ys_bar)
    RatingBar mLifeAlmanacYsBar;
    @BindView(R.id.life_almanac_empty_txt)
    TextView mLifeAlmanacEmptyTxt;
    @BindView(R.id.life_almanac_best_txt)
    TextView mLifeAlmanacBestTxt;
    /**
     * Mode-2 views. bindWeatherData first fills the lunar and week rows. The temperature, AQI,
     * icon, type and description views are then switched between three states: the today state,
     * the range state set by bindFutureWeather, and the state set by showWeatherEmptyState.
     */
    @BindView(R.id.life_weather_layout)
    ConstraintLayout mLifeWeatherLayout;
    @BindView(R.id.life_weather_img)
    ImageView mLifeWeatherImg;
    @BindView(R.id.life_weather_desc_txt)
    TextView mLifeWeatherDescTxt;
    @BindView(R.id.life_weather_type_txt)
    TextView mLifeWeatherTypeTxt;
    @BindView(R.id.life_weather_section_temp_txt)
    TextView mLifeWeatherSectionTempTxt;
    @BindView(R.id.life_weather_temp_txt)
    RiseNumberTextView mLifeWeatherTempTxt;
    @BindView(R.id.life_weather_temp_layout)
    RelativeLayout mLifeWeatherTempLayout;
    @BindView(R.id.life_weather_temp_du_txt)
    TextView mLifeWeatherTempDuTxt;
    @BindView(R.id.life_weather_future_temp_txt)
    TextView mLifeWeatherFutureTempTxt;
    @BindView(R.id.life_weather_aqi_txt)
    TextView mLifeWeatherAqiTxt;
    @BindView(R.id.life_weather_location_txt)
    TextView mLifeWeatherLocationTxt;
    @BindView(R.id.life_weather_week_txt)
    TextView mLifeWeatherWeekTxt;
    @BindView(R.id.life_weather_yj_txt)
    TextView mLifeWeatherYiJiTxt;
    @BindView(R.id.life_weather_nl_txt)
    TextView mLifeWeatherNlTxt;
    @BindView(R.id.life_weather_empty_img)
    ImageView mLifeWeatherEmptyImg;
    /**
     * Mode-4 views filled by setLuckViewData. They hold the lunar and week rows, the yi/ji lines
     * from bindYiJiText, an optional jieQi badge, and either festival chips in mLifeLuckFesLayout
     * or a single fallback text.
     */
    @BindView(R.id.life_luck_layout)
    ConstraintLayout mLifeLuckLayout;
    @BindView(R.id.life_luck_festival_txt)
    TextView mLifeLuckFestivalTxt;
    @BindView(R.id.life_luck_week_txt)
    TextView mLifeLuckWeekTxt;
    @BindView(R.id.life_luck_yi_txt)
    TextView mLifeLuckYiTxt;
    @BindView(R.id.life_luck_ji_txt)
    TextView mLifeLuckJiTxt;
    @BindView(R.id.life_luck_nl_txt)
    TextView mLifeLuckNlTxt;
    @BindView(R.id.life_luck_jq_layout)
    FrameLayout mLifeLuckJqLayout;
    @BindView(R.id.life_luck_jq_txt)
    TextView mLifeLuckJqTxt;
    @BindView(R.id.life_luck_festival_layout)
    LinearLayout mLifeLuckFesLayout;
    /**
     * Container of the mode-3 views; a click on it, outside the two images, opens
     * StarSeatActivity.
     */
    @BindView(R.id.life_almanac_layout)
    ConstraintLayout mLifeAlmanacLayout;
    /**
     * Mode-5 views filled by bindMoonData. A click on the layout opens WeatherMoonDialog for
     * moonBean, while the lunar, week and yi/ji texts open the almanac page.
     */
    @BindView(R.id.life_moon_layout)
    ConstraintLayout mLifeMoonLayout;
    @BindView(R.id.life_moon_empty_txt)
    TextView mLifeMoonEmptyTxt;
    @BindView(R.id.life_moon_week_txt)
    TextView mLifeMoonWeekTxt;
    @BindView(R.id.life_moon_yj_txt)
    TextView mLifeMoonYjTxt;
    @BindView(R.id.life_moon_nl_txt)
    TextView mLifeMoonNlTxt;
    @BindView(R.id.life_moon_type_txt)
    TextView mLifeMoonTypeTxt;
    @BindView(R.id.life_moon_start_time_txt)
    TextView mLifeMoonStartTimeTxt;
    @BindView(R.id.life_moon_start_day_txt)
    TextView mLifeMoonStartDayTxt;
    @BindView(R.id.life_moon_end_time_txt)
    TextView mLifeMoonEndTimeTxt;
    @BindView(R.id.life_moon_end_day_txt)
    TextView mLifeMoonEndDayTxt;
    @BindView(R.id.life_moon_time_layout)
    RelativeLayout mLifeMoonTimeLayout;

    /**
     * Cached from getContext() in initView. It is cast to Activity when an ad of type "gdt" is
     * loaded and to EFragmentActivity when the star picker opens, so those paths need the card to
     * be built with such a context.
     */
    private Context context;

    private cn.ralvitor.ecalendar.tools.astro.AstroPickerDialog astroDialog;
    /**
     * One rounded white drawable with a 1-pixel stroke. It is shared as the background of mTvType
     * and of short mTvCount tags; since the same instance backs both views, a change to it shows
     * in both.
     */
    private GradientDrawable cardBackground;
    private AdLoader adLoader;
    /**
     * The ad currently shown in the strip, taken from the first list entry in setBelowAdViewData;
     * onResult fills in its adBean, adType and adKey. It is not cleared when the strip is hidden,
     * and onClick, onResult and the close handlers guard against null.
     */
    @Nullable
    private Life_ItemBean currentAd;
    /**
     * Reloaded from ApplicationManager.getWeatherData() by setWeatherData, setMoonData and
     * bindWeatherCard before each bind, so every render reads the latest shared weather; it may be
     * null.
     */
    private WeatherBean weatherData;
    /**
     * Created in initView and reset at the start of every setData. It is used for the month-keyed
     * history cache (getHistory, cacheHistory) and for fetchWeatherHistory when a past day is not
     * cached.
     */
    private WeatherDataManager weatherManager;
    /**
     * Six backgrounds indexed by getAqiLevel, which returns 0 to 5. aqiLevelNames is indexed the
     * same way, so the string array resource must hold at least six entries.
     */
    private int[] aqiBackgrounds;// aqi 背景
    private String[] aqiLevelNames;
    /**
     * Date of construction, captured once in initView and not updated afterwards. updateData only
     * loads this date, and the render paths use it as the fallback when the almanac JSON lacks
     * year, month or date.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * Date being shown, rewritten by every render path from the almanac JSON. onClick,
     * FestivalClickListener, the week rows and showWeatherEmptyState read these fields, so they
     * always follow the most recent render.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Last JSON passed to setData, with the keys almanac and isToday and optionally almanac_id,
     * weather_id and ad. It is kept so that setCalendarMode, setCurrentYiFilter, the month-load
     * listener and updateAdArea can redraw without reloading.
     */
    private JSONObject cardData;
    private CnNongLiManager lunarManager;
    /**
     * Card ids from the app JSON config, defaulting to -1 when absent. almanacId is passed as c_id
     * when the almanac page opens, and weatherId goes to mLayoutWeather.setCardId.
     */
    private int almanacId;
    private int weatherId;
    /**
     * Selects the render path in setData: each of 1 to 5 picks a layout, and any other value
     * leaves the layouts as they are so that only the ad area is updated.
     */
    private int calendarMode;
    /**
     * Term that bindYiJiText moves to the front of the yi line when it is present in it. It is
     * read from MainActivityState in initView and replaced by setCurrentYiFilter.
     */
    private String yiFilter;
    /**
     * Scratch buffer shared by the four week-row builders. Each one appends, sets the text and
     * then deletes the whole content, so the buffer must be empty at the start of every use.
     */
    private StringBuilder weekBuilder = new StringBuilder();
    /**
     * Index into ConstellationResources.icons and the value stored by setAlmanacIndex;
     * bindAlmanacCard recomputes it from the settings on each call.
     */
    private int almanacIndex;
    /**
     * Created on first use by any FestivalClickListener and then shared; each click swaps in that
     * listener's festival array before showing.
     */
    private OptionListDialog festivalDialog;
    /**
     * Moon shown most recently by bindMoonData; onClick opens the moon dialog only when it is
     * non-null.
     */
    private WeatherMoonBean moonBean;
    /**
     * Registered in initView and removed in release; release passes this same instance to
     * removeStateListener, so the field must keep the object that was added.
     */
    private ApplicationManager.StateListener dataChangeListener;


    /**
     * The only constructor; it builds the card through initView, which also starts the first
     * day-data load.
     */
    public LifeTimeLineAlmanacWeatherCard(Context context) {
        super(context);
        initView();
    }

    /**
     * Sets up the card in a fixed order: inflate and bind the views, capture today's date, build
     * the drawables and fonts, attach click listeners, read the mode and filter, register the
     * month-load listener, and finally request data. The request comes last because its callback
     * renders through setData, which needs the views, calendarMode and yiFilter already in place.
     */
    public void initView() {
        context = getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.life_timeline_almanac_weather, this);
        ButterKnife.bind(this, this);
        weatherManager = new WeatherDataManager();

        // Calendar.MONTH is zero-based, hence the +1. Month fields in this class run from 1 to 12,
        // and the code subtracts 1 again wherever it sets a Calendar.
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        lunarManager = new CnNongLiManager();

        // Corner radius of 2 dp and a 1-pixel color_bcccf3 stroke over white; this drawable is
        // reused for every badge drawn by setBelowAdViewData and updateAdViews.
        cardBackground = new GradientDrawable();
        cardBackground.setCornerRadius(UiUtils.dip2px(context, 2));
        cardBackground.setStroke(1, context.getResources().getColor(R.color.color_bcccf3));
        cardBackground.setColor(Color.WHITE);
        // Needs mImageView bound, so it comes after ButterKnife.bind.
        updateImageSize();
        //农历字体设置为iconfont
        mTvTimeNongli.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "iconfont.ttf"));
        mTvTimeNongli.setTextColor(AppConstants.themeColor);
        mLifeLuckNlTxt.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "iconfont.ttf"));
        mLifeLuckNlTxt.setTextColor(AppConstants.themeColor);
        // The weather and moon lunar views get the same font, but only the traditional and luck
        // views take the theme color, here and in updateTextColor.
        mLifeWeatherNlTxt.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "iconfont.ttf"));
        mLifeMoonNlTxt.setTypeface(Typeface.createFromAsset(context.getResources().getAssets(), "iconfont.ttf"));

        // aqi 背景色资源
        aqiBackgrounds = new int[]{
                R.drawable.aqi_bg_1, R.drawable.aqi_bg_2, R.drawable.aqi_bg_3, R.drawable.aqi_bg_4, R.drawable.aqi_bg_5, R.drawable.aqi_bg_6
        };
        // 空气级别
        aqiLevelNames = context.getResources().getStringArray(R.array.time_line_weather_enviroment_level);
        // Every listener is this card, so onClick must tell views apart: an Integer tag is checked
        // first, then the view id.
        mLayoutWeather.setOnClickListener(this);
        mLayoutAlmanac.setOnClickListener(this);
        mIvEmpty.setOnClickListener(this);
        mBelowAdLayout.setOnClickListener(this);
        mRlDel.setOnClickListener(this);
        mLifeAlmanacImg.setOnClickListener(this);
        mLifeAlmanacChangeImg.setOnClickListener(this);
        mLifeAlmanacLayout.setOnClickListener(this);
        mLifeLuckLayout.setOnClickListener(this);
        mLifeWeatherLayout.setOnClickListener(this);
        mLifeWeatherNlTxt.setOnClickListener(this);
        mLifeWeatherWeekTxt.setOnClickListener(this);
        mLifeWeatherYiJiTxt.setOnClickListener(this);
        mLifeMoonLayout.setOnClickListener(this);
        mLifeMoonNlTxt.setOnClickListener(this);
        mLifeMoonYjTxt.setOnClickListener(this);
        mLifeMoonWeekTxt.setOnClickListener(this);

        mLifeLuckJqTxt.setOnClickListener(this);
        mTvTemp.setAnimOnce(true);
        mLifeWeatherTempTxt.setAnimOnce(true);

        //日历模式
        calendarMode = MainActivityState.getCalendarMode();
        // The mode and filter are read before the first load, so the first setData renders the
        // chosen layout.
        yiFilter = MainActivityState.getYiFilter();
        // Re-renders the stored cardData whenever a month load succeeds, whatever the year and
        // month. Before the first render cardData is null, so the event is ignored.
        dataChangeListener = new ApplicationManager.StateListener() {
            @Override
            public void onMonthLoaded(boolean isSuccess, int year, int monthOfYear) {
                if (isSuccess && cardData != null) {
                    setData(cardData);
                }
            }
        };
        ApplicationManager.getInstance().addStateListener(dataChangeListener);
        // Passes currentYear, so the guard in updateData lets the call through, with refresh
        // false.
        updateData(currentYear, false);
    }

    /**
     * Loads today's day data when year is this year (refresh: from the database, not the cache).
     * The callback feeds bindDayInfo, which in turn calls setData.
     */
    public void updateData(int year, boolean refresh) {
        // Any other year is ignored, so the card only ever loads the date captured in initView.
        if (year != currentYear) {
            return;
        }
        // The Handler is created on the calling thread, which ties it to that thread's Looper.
        // bindDayInfo receives the day and does not use isCacheChange.
        ApplicationManager.getInstance().loadCalendarData(currentYear, currentMonth, currentDay, refresh, new ApplicationManager.CalendarDataCallback() {
            @Override
            public void onCalendarDataLoaded(CalendarDayBean item, boolean isCacheChange) {
                bindDayInfo(item);
            }
        }, new Handler());
    }

    /**
     * The card no longer follows reloads of the calendar data.
     */
    public void release() {
        ApplicationManager.getInstance().removeStateListener(dataChangeListener);
    }

    /**
     * Whether the card takes part in the nested scrolling of the list that holds it.
     */
    public void setScrollable(boolean scrollable) {
        setNestedScrollingEnabled(scrollable);
    }

    public void bindDayInfo(CalendarDayBean dayBean) {
        // Builds cardData under the CalendarSyncLock class lock. setData then also locks this
        // card, so on this path the lock order is CalendarSyncLock first and the card second.
        synchronized (CalendarSyncLock.class) {
            try {
                // Compares with the construction date, not the clock; the resulting isToday only
                // decides whether updateBelowAd calls saveBirthInfo.
                boolean isToady = dayBean.year == currentYear && dayBean.month == currentMonth && dayBean.day == currentDay;
                JSONObject jsonObject = new JSONObject();
                JSONObject almanacJson = new JSONObject();
                almanacJson.put("year", dayBean.year);
                almanacJson.put("month", dayBean.month);
                almanacJson.put("date", dayBean.day);
                almanacJson.put("jiuOrFu", getJiuOrFuText(dayBean));
                almanacJson.put("jieQi", dayBean.solarTerm);

                // Keeps only entries with sub_catid 998 or 999 and a non-empty title. If festivals
                // exist but none pass, jieRi is an empty array, which the renderers treat like an
                // absent one.
                if (dayBean.festivals != null && dayBean.festivals.size() > 0) {
                    JSONArray jieRiArr = new JSONArray();
                    for (int i = 0; i < dayBean.festivals.size(); i++) {
                        JSONObject obj = dayBean.festivals.get(i);

                        String title = obj.optString("title", "");
                        int sub_catid = obj.optInt("sub_catid", 0);
                        if ((sub_catid == 998 || sub_catid == 999) && !TextUtils.isEmpty(title)) {
                            jieRiArr.put(obj);
                        }
                    }
                    almanacJson.put("jieRi", jieRiArr);
                }

                // Appends a jieRi entry for the jiuFu name, preferring jiuFuName over
                // jiuFuAltName, with sub_catid 999 and the id from getJiuFuId(month). Because
                // jieRi is then non-empty, the renderers show it as a chip and do not reach their
                // jiuOrFu text fallback for such days.
                if (!TextUtils.isEmpty(dayBean.jiuFuName) || !TextUtils.isEmpty(dayBean.jiuFuAltName)) {
                    JSONArray jsonArray = almanacJson.optJSONArray("jieRi");
                    if (jsonArray == null) {
                        jsonArray = new JSONArray();
                    }
                    JSONObject obj = new JSONObject();
                    int id = CalendarTableDataManager.getJiuFuId(dayBean.month);
                    String msg = TextUtils.isEmpty(dayBean.jiuFuName) ? dayBean.jiuFuAltName : dayBean.jiuFuName;
                    obj.put("title", msg);
                    obj.put("sub_catid", 999);
                    obj.put("id", id);
                    jsonArray.put(obj);
                    almanacJson.put("jieRi", jsonArray);
                }
                jsonObject.put("almanac", almanacJson);
                jsonObject.put("isToday", isToady);

                // Without the app config the three keys are absent. The ids then fall back to -1
                // in setTraditionData, and updateAdArea finds no ad object, so the strip is
                // hidden.
                if (AppInfoManager.getInstance().getJsonConfig() != null) {
                    jsonObject.put("almanac_id", AppInfoManager.getInstance().getJsonConfig().optInt("almanac_id"));
                    jsonObject.put("weather_id", AppInfoManager.getInstance().getJsonConfig().optInt("weather_id"));
                    jsonObject.put("ad", AppInfoManager.getInstance().getJsonConfig());
                }
                setData(jsonObject);
            } catch (JSONException e) {
                // Any JSON failure hides the whole card instead of showing partial data.
                setVisibility(GONE);
            }

        }
    }

    private String getJiuOrFuText(CalendarDayBean dayBean) {
        StringBuilder s = new StringBuilder();
        // Returns jiuFuName if set, else jiuFuAltName, else an empty string; a null bean also
        // yields an empty string.
        if (dayBean != null) {
            if (!TextUtils.isEmpty(dayBean.jiuFuName)) {
                s.append(dayBean.jiuFuName);
            } else if (!TextUtils.isEmpty(dayBean.jiuFuAltName)) {
                s.append(dayBean.jiuFuAltName);
            }
        }
        return s.toString();
    }

    private void updateImageSize() {
        // Width is 0.762 of one third of (screen width minus 36 dp), and height is 3/7 of the
        // width. Example: a screenWidth of 1080 with 36 dp = 108 px gives (1080 - 108) / 3 = 324,
        // times 0.762 = 246.9, cast to 246 wide, and 246 * 3 / 7 = 105 high. The existing
        // LayoutParams object is changed in place.
        int width = (int) ((AppConstants.screenWidth - UiUtils.dip2px(context, 36)) / 3 * 0.762);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width * 3 / 7;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the ad image size from AppConstants.screenWidth as it stands when the
        // configuration changes.
        updateImageSize();
    }

    public void setCalendarMode(int calendarMode) {
        // A mode change redraws the whole card from cardData, including the ad area; before the
        // first data arrives only the field is stored.
        this.calendarMode = calendarMode;
        if (cardData != null) {
            setData(cardData);
        }
    }

    public void setCurrentYiFilter(String yiFilter) {
        this.yiFilter = yiFilter;
        // Only the yi/ji texts depend on the filter, so just bindYiJiText runs, for the date of
        // the last render. The luck views are updated even if the luck layout is hidden at the
        // time.
        if (cardData != null) {
            bindYiJiText();
        }
    }


    public synchronized void setData(JSONObject json) {
        try {
            // weatherManager is reset before each render, then cardData is replaced, so later
            // replays use this json.
            weatherManager.reset();
            cardData = json;
            // Each branch shows its own layout and hides the other four; an unknown mode draws
            // nothing new.
            if (calendarMode == 1) {
                setTraditionData(json);
            } else if (calendarMode == 2) {
                setWeatherData(json);
            } else if (calendarMode == 3) {
                setAlmanacData(json);
            } else if (calendarMode == 4) {
                setLuckData(json);
            } else if (calendarMode == 5) {
                setMoonData(json);
            }
            // Runs for every mode, so the ad strip is redrawn whatever layout is shown.
            updateAdArea();
        } catch (Exception e) {
            // Reached only for failures that the mode setters and updateBelowAd do not catch
            // themselves; the whole card is hidden.
            e.printStackTrace();
            setVisibility(GONE);
        }
    }

    private void updateAdArea() {
        // When ads are to be hidden, both the strip and its divider go away; otherwise the ad is
        // redrawn only if cardData exists.
        if (!UiUtils.shouldHideAds()) {
            if (cardData != null) {
                // A missing isToday key counts as today.
                boolean isToady = cardData.optBoolean("isToday", true);
                JSONObject ad_below = cardData.optJSONObject("ad");
                updateBelowAd(ad_below, isToady);
            }
        } else {
            mBelowAdLayout.setVisibility(GONE);
            mLine.setVisibility(GONE);
        }
    }

    private void setTraditionData(JSONObject json) {
        try {
            setVisibility(VISIBLE);
            mLifeLuckLayout.setVisibility(GONE);
            mLifeWeatherLayout.setVisibility(GONE);
            mLifeAlmanacLayout.setVisibility(GONE);
            mLifeMoonLayout.setVisibility(GONE);
            mCsWeather.setVisibility(VISIBLE);

            // Read before the render helpers run, since setHuangLiData and bindWeatherCard pass
            // these ids to setCardId.
            almanacId = json.optInt("almanac_id", -1);
            weatherId = json.optInt("weather_id", -1);
            // setHuangLiData must run first, because it sets selectedYear, selectedMonth and
            // selectedDay, which bindWeatherCard compares with the real date. If the almanac
            // object is absent, those fields keep their values from the previous render.
            setHuangLiData(json.optJSONObject("almanac"));
            bindWeatherCard();

        } catch (Exception e) {
            Logger.error(e.getMessage());
            setVisibility(GONE);
        }
    }

    /**
     * Mode-2 render: shows mLifeWeatherLayout alone, takes the date from the almanac JSON and
     * binds the weather for that date.
     */
    private void setWeatherData(JSONObject json) {
        try {
            setVisibility(VISIBLE);
            mLifeLuckLayout.setVisibility(GONE);
            mCsWeather.setVisibility(GONE);
            mLifeAlmanacLayout.setVisibility(GONE);
            mLifeMoonLayout.setVisibility(GONE);
            mLifeWeatherLayout.setVisibility(VISIBLE);
            JSONObject almanac = json.optJSONObject("almanac");
            // A null almanac object throws here and the catch hides the whole card; missing keys
            // fall back to the construction date.
            selectedYear = almanac.optInt("year", currentYear);
            selectedMonth = almanac.optInt("month", currentMonth);
            selectedDay = almanac.optInt("date", currentDay);

            // Weather is re-read from ApplicationManager on each render, so replays pick up new
            // data.
            weatherData = ApplicationManager.getInstance().getWeatherData();
            bindWeatherData(selectedYear, selectedMonth, selectedDay);
        } catch (Exception e) {
            Logger.error(e.getMessage());
            setVisibility(GONE);
        }

    }

    private void setAlmanacData(JSONObject json) {
        try {
            setVisibility(VISIBLE);
            mLifeLuckLayout.setVisibility(GONE);
            mCsWeather.setVisibility(GONE);
            mLifeWeatherLayout.setVisibility(GONE);
            mLifeMoonLayout.setVisibility(GONE);
            mLifeAlmanacLayout.setVisibility(VISIBLE);
            JSONObject almanac = json.optJSONObject("almanac");
            selectedYear = almanac.optInt("year", currentYear);
            selectedMonth = almanac.optInt("month", currentMonth);
            selectedDay = almanac.optInt("date", currentDay);
            bindAlmanacCard();
        } catch (Exception e) {
            Logger.error(e.getMessage());
            setVisibility(GONE);
        }
    }

    /**
     * Mode-3 render for the selected date; setAlmanacIndex calls it again once the list for a new
     * index has loaded.
     */
    private void bindAlmanacCard() {
        try {
            // A stored index that parses is used. An empty value, or one that fails to parse,
            // falls back to UiUtils.getAstroIndex for the selected month and day.
            String index = SettingsManager.getInstance(ApplicationManager.appContext).getAstroIndex();
            if (!StringUtils.isEmpty(index)) {
                try {
                    almanacIndex = Integer.parseInt(index);
                } catch (Exception e) {
                    almanacIndex = UiUtils.getAstroIndex(selectedMonth, selectedDay);
                }
            } else {
                almanacIndex = UiUtils.getAstroIndex(selectedMonth, selectedDay);
            }
            // almanacIndex must be a valid index into ConstellationResources.icons; an
            // out-of-range value throws and is caught below, leaving the rest of the mode-3 views
            // as they were.
            mLifeAlmanacImg.setImageResource(ConstellationResources.icons[almanacIndex]);
            Map<String, AlmanacListBean.AlmanacBean> almanacMap = ApplicationManager.getInstance().getAlmanacMap();
            // The key is the year followed by the two-digit month and day; for example, year Y,
            // month 3 and day 5 give Y + "03" + "05", which is used to look up getAlmanacMap().
            String key = selectedYear + UiUtils.formatTwoDigits(selectedMonth) + UiUtils.formatTwoDigits(selectedDay);
            if (almanacMap != null && !almanacMap.isEmpty() && almanacMap.get(key) != null) {
                AlmanacListBean.AlmanacBean almanacBean = almanacMap.get(key);
                mLifeAlmanacEmptyTxt.setVisibility(GONE);
                if (!StringUtils.isEmpty(almanacBean.match_star_sign_name)) {
                    mLifeAlmanacMatchTitleTxt.setVisibility(VISIBLE);
                    mLifeAlmanacMatchContentTxt.setVisibility(VISIBLE);
                    mLifeAlmanacMatchContentTxt.setText(almanacBean.match_star_sign_name);

                } else {
                    mLifeAlmanacMatchTitleTxt.setVisibility(GONE);
                    mLifeAlmanacMatchContentTxt.setVisibility(GONE);
                }
                if (!StringUtils.isEmpty(almanacBean.luck_color)) {
                    mLifeAlmanacColorTitleTxt.setVisibility(VISIBLE);
                    mLifeAlmanacColorTxt.setVisibility(VISIBLE);
                    mLifeAlmanacColorTxt.setText(almanacBean.luck_color);

                } else {
                    mLifeAlmanacColorTitleTxt.setVisibility(GONE);
                    mLifeAlmanacColorTxt.setVisibility(GONE);
                }
                if (!StringUtils.isEmpty(almanacBean.luck_num)) {
                    mLifeAlmanacNumTitleTxt.setVisibility(VISIBLE);
                    mLifeAlmanacNumTxt.setVisibility(VISIBLE);
                    mLifeAlmanacNumTxt.setText(almanacBean.luck_num);
                } else {
                    mLifeAlmanacNumTitleTxt.setVisibility(GONE);
                    mLifeAlmanacNumTxt.setVisibility(GONE);
                }
                // Progress is index_total times two, so index_total 4 sets progress 8; the bar and
                // its title show whenever an entry exists.
                mLifeAlmanacYsBar.setProgress(almanacBean.index_total * 2);
                mLifeAlmanacYsBar.setVisibility(VISIBLE);
                mLifeAlmanacYsTitleTxt.setVisibility(VISIBLE);
                if (!StringUtils.isEmpty(almanacBean.best_desc)) {
                    mLifeAlmanacBestTxt.setText(almanacBean.best_desc);
                    mLifeAlmanacBestTxt.setVisibility(VISIBLE);
                } else {
                    mLifeAlmanacBestTxt.setVisibility(GONE);
                }

            } else {
                // No entry for the key: every detail view is hidden and only the empty text
                // remains.
                mLifeAlmanacMatchTitleTxt.setVisibility(GONE);
                mLifeAlmanacMatchContentTxt.setVisibility(GONE);
                mLifeAlmanacYsTitleTxt.setVisibility(GONE);
                mLifeAlmanacYsBar.setVisibility(GONE);
                mLifeAlmanacEmptyTxt.setVisibility(VISIBLE);
                mLifeAlmanacBestTxt.setVisibility(GONE);
                mLifeAlmanacColorTitleTxt.setVisibility(GONE);
                mLifeAlmanacColorTxt.setVisibility(GONE);
                mLifeAlmanacNumTitleTxt.setVisibility(GONE);
                mLifeAlmanacNumTxt.setVisibility(GONE);

            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    private void setLuckData(JSONObject json) {
        try {
            setVisibility(VISIBLE);
            mCsWeather.setVisibility(GONE);
            mLifeWeatherLayout.setVisibility(GONE);
            mLifeAlmanacLayout.setVisibility(GONE);
            mLifeMoonLayout.setVisibility(GONE);
            mLifeLuckLayout.setVisibility(VISIBLE);
            // setLuckViewData catches and logs its own errors, so the layout stays visible even if
            // binding stops part way.
            JSONObject almanac = json.optJSONObject("almanac");
            setLuckViewData(almanac);
        } catch (Exception e) {
            Logger.error(e.getMessage());
            setVisibility(GONE);
        }

    }

    private void setMoonData(JSONObject json) {
        try {
            setVisibility(VISIBLE);
            mCsWeather.setVisibility(GONE);
            mLifeWeatherLayout.setVisibility(GONE);
            mLifeAlmanacLayout.setVisibility(GONE);
            mLifeMoonLayout.setVisibility(VISIBLE);
            mLifeLuckLayout.setVisibility(GONE);
            // Same date extraction as setWeatherData; a null almanac object throws and hides the
            // card.
            JSONObject almanac = json.optJSONObject("almanac");
            selectedYear = almanac.optInt("year", currentYear);
            selectedMonth = almanac.optInt("month", currentMonth);
            selectedDay = almanac.optInt("date", currentDay);

            weatherData = ApplicationManager.getInstance().getWeatherData();
            bindMoonData(selectedYear, selectedMonth, selectedDay);
        } catch (Exception e) {
            Logger.error(e.getMessage());
            setVisibility(GONE);
        }

    }

    /**
     * The lunar text and week line are always filled. Moon details show only for today or a later
     * date whose index falls inside weatherData.moonPhases. Otherwise the time row goes INVISIBLE,
     * keeping its space, and the empty text shows. moonBean is only replaced when a moon is shown,
     * so a click opens the last moon displayed.
     */
    private void bindMoonData(int year, int month, int day) {
        try {
            // calGongliToNongli returns an array. Elements 1 and 2 are one-based and, after
            // subtracting 1, index lunarMonths and lunarDays; element 6 equal to 1 adds the prefix
            // string. The same three lines appear in every render path.
            long[] nongliArr = lunarManager.calGongliToNongli(year, month, day);
            String nlLeap = nongliArr[6] == 1 ? "\ue699" : "";
            String nlDateText = nlLeap + AlmanacConstants.lunarMonths[(int) nongliArr[1] - 1] + AlmanacConstants.lunarDays[(int) nongliArr[2] - 1];
            mLifeMoonNlTxt.setText(nlDateText);

            // The week row is R.string.str_rank_di, the two-digit week of year, R.string.str_week,
            // two spaces, then LunarFormatter.getWeekText; week 7, for example, is written "07".
            // It reads the selected fields, which setMoonData set to the same date as the
            // parameters.
            weekBuilder.append(context.getString(R.string.str_rank_di));
            weekBuilder.append(UiUtils.formatTwoDigits(getWeekOfYear(selectedYear, selectedMonth, selectedDay)));
            weekBuilder.append(context.getString(R.string.str_week));
            weekBuilder.append("  ");
            weekBuilder.append(LunarFormatter.getWeekText(selectedYear, selectedMonth, selectedDay, true));
            mLifeMoonWeekTxt.setText(weekBuilder);
            // Empties the shared builder for its next user.
            weekBuilder.delete(0, weekBuilder.length());

            if (weatherData == null || weatherData.moonPhases == null) {
                setVisibility(GONE);
            }
            // getMoonIndex maps the date into weatherData.moonPhases. A past date, a negative
            // index or an index beyond the list all lead to the empty branch.
            int position = weatherData.getMoonIndex(year, month, day);
            if (isBeforeToday(year, month, day) || position < 0 || position >= weatherData.moonPhases.size()) {
                mLifeMoonTimeLayout.setVisibility(INVISIBLE);
                mLifeMoonTypeTxt.setVisibility(GONE);
                mLifeMoonEmptyTxt.setVisibility(VISIBLE);
            } else {
                mLifeMoonTimeLayout.setVisibility(VISIBLE);
                mLifeMoonEmptyTxt.setVisibility(GONE);
                mLifeMoonTypeTxt.setVisibility(VISIBLE);
                WeatherMoonBean moon = weatherData.moonPhases.get(position);
                moonBean = moon;
                mLifeMoonTypeTxt.setText(moon.name);
                mLifeMoonStartTimeTxt.setText(context.getString(R.string.weather_moon_start_time_title, moon.rise_time));
                mLifeMoonEndTimeTxt.setText(context.getString(R.string.weather_moon_end_time_title, moon.fall_time));
                // A flag of -1 labels the time as yesterday's, any other non-zero value as
                // tomorrow's, and 0 hides the label; the rise or fall time text is shown either
                // way.
                if (moon.rise_time_flag != 0) {
                    mLifeMoonStartDayTxt.setVisibility(VISIBLE);
                    if (moon.rise_time_flag == -1) {
                        // 昨天
                        mLifeMoonStartDayTxt.setText(R.string.calendar_moon_yesterday);
                    } else {
                        // 明天
                        mLifeMoonStartDayTxt.setText(R.string.calendar_moon_tomorrow);
                    }
                } else {
                    mLifeMoonStartDayTxt.setVisibility(GONE);
                }
                if (moon.fall_time_flag != 0) {
                    mLifeMoonEndDayTxt.setVisibility(VISIBLE);
                    if (moon.fall_time_flag == -1) {
                        // 昨天
                        mLifeMoonEndDayTxt.setText(R.string.calendar_moon_yesterday);
                    } else {
                        // 明天
                        mLifeMoonEndDayTxt.setText(R.string.calendar_moon_tomorrow);
                    }
                } else {
                    mLifeMoonEndDayTxt.setVisibility(GONE);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());

        }

    }

    /**
     * Mode-1 weather area: chooses between today's live view, a dated range view and the empty
     * view.
     */
    private void bindWeatherCard() {
        // Tags the weather area for event reporting with fixed values and the weather card id;
        // these values are only passed on to ETADLayout.
        mLayoutWeather.setAdEventData(-10000, 1, 0);
        mLayoutWeather.setCardId(weatherId, "");
        // Uses a fresh Calendar rather than currentYear, currentMonth and currentDay, so after
        // midnight the real today gets the live view even if the card was built the day before.
        weatherData = ApplicationManager.getInstance().getWeatherData();
        if (weatherData != null) {
            Calendar calendar = Calendar.getInstance();
            int currentY = calendar.get(Calendar.YEAR);
            int currentM = calendar.get(Calendar.MONTH) + 1;
            int currentD = calendar.get(Calendar.DAY_OF_MONTH);

            MLog.d("Current date is [" + currentY + "-" + currentM + "-" + currentD + "]; Select date is" +
                    " [" + selectedYear + "-" + selectedMonth + "-" + selectedDay + "]");
            // 如果是所选天是真正的今天则显示当天天气
            if (currentY == selectedYear && currentM == selectedMonth && currentD == selectedDay) {
                bindTodayWeather(currentY, currentM, currentD);
            } else {// 否则显示所选日期天气
                bindHistoryWeather(selectedYear, selectedMonth, selectedDay);
            }

        } else {
            // No weather data at all: only the empty image shows, and the no-temperature views and
            // every child tagged "weather" are hidden.
            mIvEmpty.setVisibility(VISIBLE);
            mIvEmpty.setImageResource(R.drawable.weather_emptystate);
            mFutureNoTempTxt.setVisibility(GONE);
            mFutureNoTempImg.setVisibility(GONE);
            setWeatherViewsVisibility(GONE);
        }
    }


    private void bindTodayWeather(int currentY, int currentM, int currentD) {
        // Returns without touching any view when there is no forecast, so the card keeps whatever
        // the previous render left.
        if (weatherData == null || weatherData.forecast15 == null || weatherData.forecast15.isEmpty()) {
            return;
        }
        setWeatherViewsVisibility(VISIBLE);
        mFutureTempTxt.setVisibility(GONE);
        mIvEmpty.setVisibility(GONE);
        mFutureNoTempTxt.setVisibility(GONE);
        mFutureNoTempImg.setVisibility(GONE);

        // A non-numeric AQI is logged and treated as 0, which maps to level 0. The label joins the
        // level name with the raw AQI string.
        if (weatherData.airQuality != null && weatherData.airQuality.aqi != null) {
            mTvAqi.setVisibility(View.VISIBLE);
            int aqi;
            try {
                aqi = Integer.parseInt(weatherData.airQuality.aqi);
            } catch (Exception e) {
                MLog.e(e.getMessage());
                aqi = 0;
            }
            int level = getAqiLevel(aqi);
            mTvAqi.setBackgroundResource(aqiBackgrounds[level]);
            mTvAqi.setText(aqiLevelNames[level] + weatherData.airQuality.aqi);
        } else {
            mTvAqi.setVisibility(GONE);
        }
        mTvLocation.setText(weatherData.city);
        //显示当天气温
        int position = weatherData.getForecastIndex(currentY, currentM, currentD);
        // The date must fall inside forecast15; otherwise only the city is shown, with the
        // no-temperature image.
        if (position > -1 && position < weatherData.forecast15.size()) {
            //显示今日气温范围和温度
            DailyWeather daily = weatherData.forecast15.get(position);
            // Clamps the current temperature into the day's range: current 30 with high 28 shows
            // 28, and current 10 with low 12 shows 12. If a parse fails, temp keeps the last value
            // it reached, for example 0 when currentTemp itself is not numeric.
            int temp = 0;
            try {
                temp = Integer.parseInt(weatherData.currentTemp);
                int high = Integer.parseInt(daily.high);
                if (temp > high) {
                    temp = high;
                } else {
                    int lower = Integer.parseInt(daily.low);
                    if (temp < lower) {
                        temp = lower;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String du = context.getString(R.string.du);
            // Sets the number range from 0 to temp, with a duration of 1000 when |temp| exceeds 5
            // and 500 otherwise; -8 uses 1000 and 3 uses 500.
            mTvTemp.setNumberRange(0, temp);
            mTvTemp.setDuration(Math.abs(temp) > 5 ? 1000 : 500);
            mTvTemp.start();
            mTvHighLowTemp.setText(daily.high + du + "/" + daily.low + du);

            String weatherStr;
            int num;
            boolean isDayTime = UiUtils.isDaytime(daily);
            // A non-empty current weatherText is used first, with its own type; otherwise the day
            // or night fields of the forecast are used, as UiUtils.isDaytime decides.
            if (!TextUtils.isEmpty(weatherData.weatherText)) {
                weatherStr = weatherData.weatherText;
                num = WeatherIcons.getIconIndex(weatherData.type, weatherData.weatherText, isDayTime);
            } else {
                weatherStr = isDayTime ? daily.dayWeather : daily.nightWeather;
                num = WeatherIcons.getIconIndex(isDayTime ? daily.dayType : daily.nightType, weatherStr, isDayTime);
            }
            mTvWeather.setText(weatherStr);
            mIvWeather.setImageResource(WeatherIcons.cardIcons[num]);
        } else {
            mFutureNoTempTxt.setText(weatherData.city);
            mFutureNoTempTxt.setVisibility(VISIBLE);
            mFutureNoTempImg.setVisibility(VISIBLE);
            mIvEmpty.setVisibility(GONE);
            mIvEmpty.setImageResource(R.drawable.weather_emptystate);
            setWeatherViewsVisibility(GONE);
        }
    }

    private void bindHistoryWeather(int year, int month, int day) {
        // Only runs with a non-empty forecast; otherwise every view keeps its previous state.
        if (weatherData != null && weatherData.forecast15 != null && !weatherData.forecast15.isEmpty()) {
            DailyWeather daily;
            try {
                int position = weatherData.getForecastIndex(year, month, day);
                // Inside the forecast window, the day's range comes straight from forecast15 using
                // its day fields.
                if (position > -1 && position < weatherData.forecast15.size()) {
                    daily = weatherData.forecast15.get(position);
                    if (daily != null) {
                        bindWeatherRange(daily.high, daily.low, daily.aqi, daily.dayWeather, daily.dayType);
                    }
                } else {
                    // Outside the window, the no-weather state shows first and only past dates go
                    // on to try history; future dates beyond the forecast keep the no-weather
                    // state.
                    showNoWeather();
                    // The keys are yyyyMM and yyyyMMdd: month 7 and day 9 of year Y give Y + "07"
                    // and Y + "0709". History is cached per city and month.
                    final String yearMonth = year + UiUtils.formatTwoDigits(month);
                    final String yearMonthDay = yearMonth + UiUtils.formatTwoDigits(day);
                    final String city = SettingsManager.getInstance(ApplicationManager.appContext).getCityKey();
                    Logger.debug("currentMonth=" + yearMonth + " currentDate=" + yearMonthDay + " currentCity=" + city);

                    if (DateUtils.parse(yearMonthDay, "yyyyMMdd") < DateUtils.getTodayMillis()) {// 历史天气
                        WeatherHistoryBean history = weatherManager.getHistory(city, yearMonth, yearMonthDay);
                        if (history != null) {
                            bindWeatherRange(history.high, history.low, history.aqi, history.wthr, history.type);
                        } else {
                            showNoWeather();
                            // Network fallback: the callback caches the month's list under
                            // yearMonth and then looks up the day again. An empty list, a null
                            // response or no entry for the day leaves the no-weather state.
                            weatherManager.fetchWeatherHistory(year, month, city, new NetUnit.DataListener() {
                                @Override
                                public void onSuccess(Object response) {
                                    if (response != null) {
                                        @SuppressWarnings("unchecked")
                                        List<WeatherHistoryBean> historyList = (List<WeatherHistoryBean>) response;
                                        if (!historyList.isEmpty()) {
                                            weatherManager.cacheHistory(city, yearMonth, historyList);
                                            final WeatherHistoryBean history = weatherManager.getHistory(city, yearMonth, yearMonthDay);
                                            if (history != null) {
                                                bindWeatherRange(history.high, history.low, history.aqi, history.wthr, history.type);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    private void bindWeatherRange(String high, String low, String aqi, String weather, int type) {
        // Switches the mode-1 weather area from the live temperature to a range. The tagged
        // weather views and the range text show, while the live temperature, the degree sign and
        // the empty-state views hide.
        setWeatherViewsVisibility(VISIBLE);
        mFutureTempTxt.setVisibility(VISIBLE);

        mTvTemp.setVisibility(GONE);
        mIvEmpty.setVisibility(GONE);
        mCurrentTempDuTxt.setVisibility(GONE);
        mTvHighLowTemp.setText("");
        mFutureNoTempTxt.setVisibility(GONE);
        mFutureNoTempImg.setVisibility(GONE);

        // high and low fill R.string.weather_temp_range_title in that order; String.valueOf turns
        // a null into "null".
        mFutureTempTxt.setText(context.getString(R.string.weather_temp_range_title, String.valueOf(high), String.valueOf(low)));


        // Here the AQI label and background come from WeatherIcons for the raw string, unlike the
        // today path, which uses getAqiLevel.
        if (!StringUtils.isEmpty(aqi)) {
            mTvAqi.setVisibility(View.VISIBLE);
            setAqiText(mTvAqi, aqi);
        } else {
            mTvAqi.setVisibility(View.GONE);
        }
        mTvLocation.setText(weatherData.city);

        // An empty weather string leaves the previous icon in place; the icon is picked with the
        // day-time flag false.
        if (!TextUtils.isEmpty(weather)) {
            int num = WeatherIcons.getIconIndex(type, weather, false);
            mIvWeather.setImageResource(WeatherIcons.cardIcons[num]);
        }
        mTvWeather.setText(weather);
    }

    private void showNoWeather() {
        // Changes the mode-1 no-temperature views and reads weatherData.city; both callers reach
        // it only with a non-null weatherData.
        setWeatherViewsVisibility(GONE);
        mFutureTempTxt.setVisibility(GONE);
        mFutureNoTempTxt.setVisibility(VISIBLE);
        mFutureNoTempImg.setVisibility(VISIBLE);
        mFutureNoTempTxt.setText(weatherData.city);
    }

    private void bindWeatherData(int year, int month, int day) {
        try {
            // Mode-2 render: lunar and week rows first, then one of three weather states chosen
            // from the forecast.
            long[] nongliArr = lunarManager.calGongliToNongli(year, month, day);
            String nlLeap = nongliArr[6] == 1 ? "\ue699" : "";
            String nlDateText = nlLeap + AlmanacConstants.lunarMonths[(int) nongliArr[1] - 1] + AlmanacConstants.lunarDays[(int) nongliArr[2] - 1];
            mLifeWeatherNlTxt.setText(nlDateText);

            weekBuilder.append(context.getString(R.string.str_rank_di));
            weekBuilder.append(UiUtils.formatTwoDigits(getWeekOfYear(selectedYear, selectedMonth, selectedDay)));
            weekBuilder.append(context.getString(R.string.str_week));
            weekBuilder.append("  ");
            weekBuilder.append(LunarFormatter.getWeekText(selectedYear, selectedMonth, selectedDay, true));
            mLifeWeatherWeekTxt.setText(weekBuilder);
            weekBuilder.delete(0, weekBuilder.length());
            // With no forecast, only the empty image is raised and the range and AQI are hidden;
            // the other weather views keep their previous content.
            if (weatherData == null || weatherData.forecast15 == null || weatherData.forecast15.isEmpty()) {
                mLifeWeatherEmptyImg.setVisibility(VISIBLE);
                mLifeWeatherSectionTempTxt.setVisibility(GONE);
                mLifeWeatherAqiTxt.setVisibility(GONE);
            } else {
                Calendar calendar = Calendar.getInstance();
                int currentY = calendar.get(Calendar.YEAR);
                int currentM = calendar.get(Calendar.MONTH) + 1;
                int currentD = calendar.get(Calendar.DAY_OF_MONTH);

                // isToday is taken from the live clock, as in bindWeatherCard.
                boolean isToday = (year == currentY && month == currentM && day == currentD);
                //显示当天气温
                int position = weatherData.getForecastIndex(year, month, day);
                // Past dates, and dates outside forecast15, show the empty state. Past ones then
                // try the history cache and the network as in bindHistoryWeather, but render
                // through bindFutureWeather with an empty description.
                if (isBeforeToday(year, month, day) || position <= -1 || position >= weatherData.forecast15.size()) {
                    showWeatherEmptyState();
                    final String yearMonth = year + UiUtils.formatTwoDigits(month);
                    final String yearMonthDay = yearMonth + UiUtils.formatTwoDigits(day);
                    final String city = SettingsManager.getInstance(ApplicationManager.appContext).getCityKey();
                    Logger.debug("currentMonth=" + yearMonth + " currentDate=" + yearMonthDay + " currentCity=" + city);

                    if (DateUtils.parse(yearMonthDay, "yyyyMMdd") < DateUtils.getTodayMillis()) {// 历史天气
                        WeatherHistoryBean history = weatherManager.getHistory(city, yearMonth, yearMonthDay);
                        if (history != null) {
                            bindFutureWeather(history.high, history.low, history.aqi, "", history.wthr, history.type);
                        } else {
                            showNoWeather();
                            weatherManager.fetchWeatherHistory(year, month, city, new NetUnit.DataListener() {
                                @Override
                                public void onSuccess(Object response) {
                                    if (response != null) {
                                        @SuppressWarnings("unchecked")
                                        List<WeatherHistoryBean> historyList = (List<WeatherHistoryBean>) response;
                                        if (!historyList.isEmpty()) {
                                            weatherManager.cacheHistory(city, yearMonth, historyList);
                                            final WeatherHistoryBean history = weatherManager.getHistory(city, yearMonth, yearMonthDay);
                                            if (history != null) {
                                                bindFutureWeather(history.high, history.low, history.aqi, "", history.wthr, history.type);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // Inside the window, today gets the live temperature view and any later date
                    // gets the range view.
                    mLifeWeatherEmptyImg.setVisibility(GONE);
                    if (isToday) {
                        mLifeWeatherTempTxt.setVisibility(VISIBLE);
                        mLifeWeatherTempDuTxt.setVisibility(VISIBLE);
                        mLifeWeatherFutureTempTxt.setVisibility(GONE);
                        // Same AQI mapping as bindTodayWeather: a non-numeric value counts as 0
                        // and level 0, and the label joins the level name with the raw string.
                        if (weatherData.airQuality != null && weatherData.airQuality.aqi != null) {
                            int aqi;
                            try {
                                aqi = Integer.parseInt(weatherData.airQuality.aqi);
                            } catch (Exception e) {
                                MLog.e(e.getMessage());
                                aqi = 0;
                            }
                            int level = getAqiLevel(aqi);
                            mLifeWeatherAqiTxt.setVisibility(View.VISIBLE);
                            mLifeWeatherAqiTxt.setBackgroundResource(aqiBackgrounds[level]);
                            mLifeWeatherAqiTxt.setText(aqiLevelNames[level] + weatherData.airQuality.aqi);
                        } else {
                            mLifeWeatherAqiTxt.setVisibility(GONE);
                        }
                        //显示今日气温范围和温度
                        DailyWeather daily = weatherData.forecast15.get(position);
                        int temp = 0;
                        try {
                            // Same clamp as bindTodayWeather: current 30 with a 28/20 range shows
                            // 28, and a parse failure keeps the last value reached.
                            temp = Integer.parseInt(weatherData.currentTemp);
                            int high = Integer.parseInt(daily.high);
                            if (temp > high) {
                                temp = high;
                            } else {
                                int lower = Integer.parseInt(daily.low);
                                if (temp < lower) {
                                    temp = lower;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String du = context.getString(R.string.du);

                        // The minimum width grows when the number has more than one character: 25
                        // or -3 use common_len_96px, while 7 uses common_len_50px.
                        if (String.valueOf(temp).length() > 1) {
                            mLifeWeatherTempTxt.setMinimumWidth(ApplicationManager.appContext.getResources().getDimensionPixelSize(R.dimen.common_len_96px));
                        } else {
                            mLifeWeatherTempTxt.setMinimumWidth(ApplicationManager.appContext.getResources().getDimensionPixelSize(R.dimen.common_len_50px));
                        }

                        mLifeWeatherTempTxt.setNumberRange(0, temp);
                        mLifeWeatherTempTxt.setDuration(Math.abs(temp) > 5 ? 1000 : 500);
                        mLifeWeatherTempTxt.start();
                        mLifeWeatherSectionTempTxt.setText(daily.high + "/" + daily.low + du);
                        mLifeWeatherSectionTempTxt.setVisibility(VISIBLE);
                        String weatherStr;
                        int num;
                        boolean isDayTime = UiUtils.isDaytime(daily);
                        // The description and icon follow UiUtils.isDaytime for the day. The
                        // location falls back to R.string.calendar_weather_know when the city is
                        // empty.
                        mLifeWeatherDescTxt.setText(isDayTime ? daily.dayNotice : daily.nightNotice);
                        mLifeWeatherLocationTxt.setText(!StringUtils.isEmpty(weatherData.city) ? weatherData.city : ApplicationManager.appContext.getString(R.string.calendar_weather_know));
                        if (!TextUtils.isEmpty(weatherData.weatherText)) {
                            weatherStr = weatherData.weatherText;
                            num = WeatherIcons.getIconIndex(weatherData.type, weatherData.weatherText, isDayTime);
                        } else {
                            weatherStr = isDayTime ? daily.dayWeather : daily.nightWeather;
                            num = WeatherIcons.getIconIndex(isDayTime ? daily.dayType : daily.nightType, weatherStr, isDayTime);
                        }
                        mLifeWeatherTypeTxt.setText(weatherStr);
                        mLifeWeatherTypeTxt.setTextColor(ContextCompat.getColor(ApplicationManager.appContext, R.color.color_4b7ee0));
                        mLifeWeatherImg.setImageResource(WeatherIcons.lifeIcons[num]);
                    } else {
                        // Later dates use the day fields only, including dayNotice as the
                        // description.
                        DailyWeather daily = weatherData.forecast15.get(position);
                        if (daily != null) {
                            bindFutureWeather(daily.high, daily.low, daily.aqi, daily.dayNotice, daily.dayWeather, daily.dayType);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Mode-2 empty state: shows the empty image and icon, hides the temperatures and AQI, and sets
     * the empty label in color_2b2b2b with a rotating notice.
     */
    private void showWeatherEmptyState() {
        mLifeWeatherEmptyImg.setVisibility(VISIBLE);
        mLifeWeatherTempTxt.setVisibility(GONE);
        mLifeWeatherTempDuTxt.setVisibility(GONE);
        mLifeWeatherFutureTempTxt.setVisibility(GONE);
        mLifeWeatherImg.setImageResource(R.drawable.home_icon_tianqi_kong);
        mLifeWeatherSectionTempTxt.setVisibility(GONE);
        mLifeWeatherAqiTxt.setVisibility(GONE);
        mLifeWeatherTypeTxt.setText(R.string.calendar_weather_empty);
        mLifeWeatherTypeTxt.setTextColor(ContextCompat.getColor(ApplicationManager.appContext, R.color.color_2b2b2b));

        String[] weatherConstants = ApplicationManager.appContext.getResources().getStringArray(R.array.weather_notice_list);
        // Picks a notice by selectedDay % 8, so days 1 to 31 cycle through entries 0 to 7 (day 17
        // gives entry 1); the array must have at least eight items.
        mLifeWeatherDescTxt.setText(weatherConstants[selectedDay % 8]);
    }

    private void bindFutureWeather(String high, String lower, String aqi, String desc, String weather, int type) {
        // Range state of the mode-2 view: the range text shows, while the live temperature and the
        // section range hide.
        mLifeWeatherFutureTempTxt.setVisibility(VISIBLE);

        mLifeWeatherTempTxt.setVisibility(GONE);
        mLifeWeatherTempDuTxt.setVisibility(GONE);
        mLifeWeatherEmptyImg.setVisibility(GONE);
        mLifeWeatherSectionTempTxt.setVisibility(GONE);

        mLifeWeatherFutureTempTxt.setText(context.getString(R.string.weather_temp_range_title, String.valueOf(high), String.valueOf(lower)));


        if (!StringUtils.isEmpty(aqi)) {
            mLifeWeatherAqiTxt.setVisibility(View.VISIBLE);
            setAqiText(mLifeWeatherAqiTxt, aqi);
        } else {
            mLifeWeatherAqiTxt.setVisibility(View.GONE);
        }
        // An empty description keeps whatever text the view had, for example the notice set by
        // showWeatherEmptyState.
        if (!StringUtils.isEmpty(desc)) {
            mLifeWeatherDescTxt.setText(desc);
        }

        // City names longer than four characters are cut to four plus "...".
        mLifeWeatherLocationTxt.setText(ellipsize(!StringUtils.isEmpty(weatherData.city) ? weatherData.city : ApplicationManager.appContext.getString(R.string.calendar_weather_know), 4));
        // Icons here use the day-time flag true, unlike bindWeatherRange; an empty weather string
        // keeps the previous icon.
        if (!TextUtils.isEmpty(weather)) {
            int num = WeatherIcons.getIconIndex(type, weather, true);
            mLifeWeatherImg.setImageResource(WeatherIcons.lifeIcons[num]);
        }

        mLifeWeatherTypeTxt.setText(weather);
        mLifeWeatherTypeTxt.setTextColor(ContextCompat.getColor(ApplicationManager.appContext, R.color.color_4b7ee0));

    }


    private String ellipsize(String str, int maxLength) {
        // Cuts only when the length exceeds maxLength. With 4, "ABCDE" becomes "ABCD..." while
        // "ABCD" is returned unchanged; null and empty strings pass through.
        if (!StringUtils.isEmpty(str) && str.length() >= maxLength + 1) {
            return str.substring(0, maxLength) + "...";
        }
        return str;
    }

    private void setAqiText(TextView tvAqi, String aqi) {
        tvAqi.setText(WeatherIcons.getAqiText(context, aqi));
        tvAqi.setBackgroundResource(WeatherIcons.getAqiBackground(aqi));
    }

    /**
     * Mode-1 date area: sets the selected date, lunar text, jieQi badge, week row with day
     * distance, and festival chips or fallback text. A null object or any exception hides only the
     * almanac area, not the card.
     */
    private void setHuangLiData(JSONObject json) {
        try {
            if (json != null) {
                mLayoutAlmanac.setVisibility(VISIBLE);
                mLayoutAlmanac.setAdEventData(-10000, 1, 0);
                mLayoutAlmanac.setCardId(almanacId, "");

                // Sets the selected date that bindWeatherCard and onClick rely on; missing keys
                // fall back to the construction date.
                selectedYear = json.optInt("year", currentYear);
                selectedMonth = json.optInt("month", currentMonth);
                selectedDay = json.optInt("date", currentDay);
                JSONObject cardPos = new JSONObject();
                cardPos.put("card_id", almanacId);

                // Elements 1, 2 and 6 give the lunar text as in the other modes; elements 0, 3, 4
                // and 5 are used later for the fallback festival text.
                long[] nongliArr = lunarManager.calGongliToNongli(selectedYear, selectedMonth, selectedDay);
                String nlLeap = nongliArr[6] == 1 ? "\ue699" : "";
                String nlDateText = nlLeap + AlmanacConstants.lunarMonths[(int) nongliArr[1] - 1] + AlmanacConstants.lunarDays[(int) nongliArr[2] - 1];
                mTvTimeNongli.setText(nlDateText);

                // With a jieQi name, the badge shows and is tagged with
                // CalendarTableDataManager.getDataId, so a click lands in onClick's tag branch if
                // that id is an Integer.
                String jieQi = json.optString("jieQi", "");
                if (!TextUtils.isEmpty(jieQi)) {
                    mFlJieqi.setVisibility(VISIBLE);
                    mTvJieqi.setText(jieQi);
                    mFlJieqi.setTag(CalendarTableDataManager.getDataId(selectedYear, selectedMonth, selectedDay));
                    mFlJieqi.setOnClickListener(this);
                } else {
                    mFlJieqi.setVisibility(GONE);
                }

                // dayMS is one day in milliseconds. current keeps its time of day when its date is
                // set, so in the ordinary case selectMS - currentMS is a whole number of days.
                Calendar current = Calendar.getInstance();
                long dayMS = 86400000L;
                long currentMS = current.getTimeInMillis();
                current.set(selectedYear, selectedMonth - 1, selectedDay);
                long selectMS = current.getTimeInMillis();
                long secTime = selectMS - currentMS;
                String dayDesc = null;
                // 如果早于当前日期
                int deltaDay;
                // Past dates add half a day before dividing, which rounds to the nearest day,
                // while future ones truncate. Three days ahead gives 259200000 / 86400000 = 3 and
                // a suffix of 3 plus R.string.tianhou. Three days back gives 3 plus
                // R.string.tianqian. Today gives 0 and no suffix.
                if (secTime < 0) {
                    deltaDay = (int) ((currentMS + dayMS / 2 - selectMS) / dayMS);
                } else {
                    deltaDay = (int) (secTime / dayMS);
                }
                if (deltaDay != 0) {
                    dayDesc = deltaDay + (secTime < 0 ? getResources().getString(R.string.tianqian) : getResources().getString(R.string.tianhou));
                }

                // Same week row as the other modes, but with one space, and with the day-distance
                // suffix when the date is not today.
                weekBuilder.append(context.getString(R.string.str_rank_di));
                weekBuilder.append(UiUtils.formatTwoDigits(getWeekOfYear(selectedYear, selectedMonth, selectedDay)));
                weekBuilder.append(context.getString(R.string.str_week));
                weekBuilder.append(" ");
                weekBuilder.append(LunarFormatter.getWeekText(selectedYear, selectedMonth, selectedDay, true));
                if (!TextUtils.isEmpty(dayDesc)) {
                    weekBuilder.append(" ").append(dayDesc);
                }
                mTvWeek.setText(weekBuilder);
                weekBuilder.delete(0, weekBuilder.length());


                JSONArray jsonArray;
                // Removes the chips from the previous render before adding the new ones.
                mLlFestival.removeAllViews();
                jsonArray = json.optJSONArray("jieRi");
                if (jsonArray != null && jsonArray.length() > 0) {
                    mLlFestival.setVisibility(VISIBLE);
                    mTvFestival.setVisibility(GONE);
                    // Every chip after the first shares this one 8 dp left-margin parameter
                    // object; the first chip uses default parameters, so there is no gap before
                    // it.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = UiUtils.dip2px(context, 8);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.optJSONObject(i);
                        if (obj != null) {
                            String title = obj.optString("title", "");
                            if (!TextUtils.isEmpty(title)) {
                                int id = obj.optInt("id", 0);
                                View view = createFestivalView(title);
                                // With more than two entries, the container and each chip open one
                                // dialog that lists them all. With two or fewer, each chip carries
                                // its id as an Integer tag, which onClick turns into a detail
                                // page.
                                if (jsonArray.length() > 2) {
                                    FestivalClickListener festivalClickListener = new FestivalClickListener(jsonArray);
                                    mLlFestival.setOnClickListener(festivalClickListener);
                                    view.setOnClickListener(festivalClickListener);
                                } else {
                                    view.setTag(id);
                                    mLlFestival.setOnClickListener(null);
                                    view.setOnClickListener(this);
                                }
                                if (i == 0) {
                                    mLlFestival.addView(view);
                                } else {
                                    mLlFestival.addView(view, layoutParams);
                                }
                            }
                        }
                    }
                } else {
                    mLlFestival.setVisibility(GONE);
                    mTvFestival.setVisibility(VISIBLE);
                    // No chips: the single text shows jiuOrFu, tagged with getJiuFuId for the
                    // month so that a click can open its detail. Without jiuOrFu, the text shows
                    // the cyclical year, month and day plus the animal, built from array elements
                    // 3, 4, 5 and 0.
                    String jiuOrFu = json.optString("jiuOrFu", "");
                    if (!TextUtils.isEmpty(jiuOrFu)) {
                        mTvFestival.setText(jiuOrFu);
                        mTvFestival.setTag(CalendarTableDataManager.getJiuFuId(selectedMonth));
                        mTvFestival.setOnClickListener(this);
                    } else {
                        //显示干支生肖
                        String animalString = lunarManager.AnimalsYear((int) nongliArr[0]);
                        String nlyearTxt = lunarManager.cyclicalm((int) nongliArr[3]) + context.getString(R.string.str_year);
                        String nlmonthTxt = lunarManager.cyclicalm((int) nongliArr[4]) + context.getString(R.string.str_month);
                        String nldayTxt = lunarManager.cyclicalm((int) nongliArr[5]) + context.getString(R.string.str_day);
                        String ganzhi = nlyearTxt + " " + nlmonthTxt + " " + nldayTxt + "[属" + animalString + "]";
                        mTvFestival.setText(ganzhi);
                    }
                }

            } else {
                mLayoutAlmanac.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLayoutAlmanac.setVisibility(GONE);
        }
    }

    /**
     * Mode-4 render: lunar and week rows, yi/ji text, jieQi badge, then festival chips or a
     * fallback text, following the same rules as setHuangLiData.
     */
    private void setLuckViewData(JSONObject almanac) {
        try {
            JSONArray jsonArray;
            // Missing keys fall back to the construction date; a null almanac throws here and is
            // only logged.
            selectedYear = almanac.optInt("year", currentYear);
            selectedMonth = almanac.optInt("month", currentMonth);
            selectedDay = almanac.optInt("date", currentDay);

            long[] nongliArr = lunarManager.calGongliToNongli(selectedYear, selectedMonth, selectedDay);
            String nlLeap = nongliArr[6] == 1 ? "\ue699" : "";
            String nlDateText = nlLeap + AlmanacConstants.lunarMonths[(int) nongliArr[1] - 1] + AlmanacConstants.lunarDays[(int) nongliArr[2] - 1];
            mLifeLuckNlTxt.setText(nlDateText);

            weekBuilder.append(context.getString(R.string.str_rank_di));
            weekBuilder.append(UiUtils.formatTwoDigits(getWeekOfYear(selectedYear, selectedMonth, selectedDay)));
            weekBuilder.append(context.getString(R.string.str_week));
            weekBuilder.append("  ");
            weekBuilder.append(LunarFormatter.getWeekText(selectedYear, selectedMonth, selectedDay, true));
            mLifeLuckWeekTxt.setText(weekBuilder);
            weekBuilder.delete(0, weekBuilder.length());

            bindYiJiText();

            String jieQi = almanac.optString("jieQi", "");
            if (!StringUtils.isEmpty(jieQi)) {
                mLifeLuckJqLayout.setVisibility(VISIBLE);
                mLifeLuckJqTxt.setText(jieQi);
                mLifeLuckJqTxt.setTag(CalendarTableDataManager.getDataId(selectedYear, selectedMonth, selectedDay));
                mLifeLuckJqTxt.setOnClickListener(this);
            } else {
                mLifeLuckJqLayout.setVisibility(GONE);
                // Unlike mode 1, the click listener is removed again when there is no jieQi.
                mLifeLuckJqTxt.setOnClickListener(null);
            }

            jsonArray = almanac.optJSONArray("jieRi");
            // Same chip rules as setHuangLiData: more than two entries share a
            // FestivalClickListener, and otherwise each chip keeps an Integer id tag for onClick.
            if (jsonArray != null && jsonArray.length() > 0) {
                mLifeLuckFesLayout.removeAllViews();
                mLifeLuckFesLayout.setVisibility(VISIBLE);
                mLifeLuckFestivalTxt.setVisibility(GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = UiUtils.dip2px(context, 8);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.optJSONObject(i);
                    if (obj != null) {
                        String title = obj.optString("title", "");
                        if (!TextUtils.isEmpty(title)) {
                            int id = obj.optInt("id", 0);
                            View view = createFestivalView(title);
                            if (jsonArray.length() > 2) {
                                FestivalClickListener festivalClickListener = new FestivalClickListener(jsonArray);
                                mLifeLuckFesLayout.setOnClickListener(festivalClickListener);
                                view.setOnClickListener(festivalClickListener);
                            } else {
                                mLifeLuckFesLayout.setOnClickListener(null);
                                view.setTag(id);
                                view.setOnClickListener(this);
                            }
                            if (i == 0) {
                                mLifeLuckFesLayout.addView(view);
                            } else {
                                mLifeLuckFesLayout.addView(view, layoutParams);
                            }
                        }
                    }
                }
            } else {
                mLifeLuckFesLayout.setVisibility(GONE);
                mLifeLuckFestivalTxt.setVisibility(VISIBLE);
                // Unlike mode 1, the fallback text gets no tag and no click listener.
                String jiuOrFu = almanac.optString("jiuOrFu", "");
                if (!TextUtils.isEmpty(jiuOrFu)) {
                    mLifeLuckFestivalTxt.setText(jiuOrFu);
                } else {
                    //显示干支生肖
                    String animalString = lunarManager.AnimalsYear((int) nongliArr[0]);
                    String nlyearTxt = lunarManager.cyclicalm((int) nongliArr[3]) + context.getString(R.string.str_year);
                    String nlmonthTxt = lunarManager.cyclicalm((int) nongliArr[4]) + context.getString(R.string.str_month);
                    String nldayTxt = lunarManager.cyclicalm((int) nongliArr[5]) + context.getString(R.string.str_day);
                    String ganzhi = nlyearTxt + " " + nlmonthTxt + " " + nldayTxt + "[属" + animalString + "]";
                    mLifeLuckFestivalTxt.setText(ganzhi);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void bindYiJiText() {
        try {
            // yi and ji come from AlmanacManager for array elements 4 and 5 of the date
            // conversion, for the selected date of the last render.
            long[] nongliArr = lunarManager.calGongliToNongli(selectedYear, selectedMonth, selectedDay);
            AlmanacInfo almanacDay = AlmanacManager.getInstance(ApplicationManager.appContext).getAlmanacInfo((int) nongliArr[4],
                    (int) nongliArr[5], ApplicationManager.appContext);
            String yi = almanacDay.yi;
            String ji = almanacDay.ji;

            if (!StringUtils.isEmpty(yi)) {
                // Entries are split on single spaces, and at most three are kept, each followed by
                // a space.
                String[] yis = yi.split(" ");
                if (yis.length > 0) {
                    // When the filter appears in yi, it is put first, followed by entries 1 and 2
                    // unless they equal the filter; entry 0 is not considered. Example: yi "A B C
                    // D" with filter "C" gives "C B ".
                    if (!StringUtils.isEmpty(yiFilter) && yi.contains(yiFilter)) {
                        yi = yiFilter + " ";
                        for (int i = 1; i < 3; i++) {
                            if (i < yis.length && !StringUtils.isEqual(yis[i], yiFilter)) {
                                yi += yis[i] + " ";
                            }
                        }
                    } else {
                        // Otherwise the first three entries are kept, skipping any that equal the
                        // filter: "A B C D" with no filter gives "A B C ".
                        yi = "";
                        for (int i = 0; i < 3; i++) {
                            if (i < yis.length && !StringUtils.isEqual(yis[i], yiFilter)) {
                                yi += yis[i] + " ";
                            }
                        }
                    }
                }
                mLifeLuckYiTxt.setText(yi);
            } else {
                mLifeLuckYiTxt.setText(ApplicationManager.appContext.getString(R.string.noData));
            }

            if (!StringUtils.isEmpty(ji)) {
                // ji has no filter and keeps its first three entries; "P Q" gives "P Q ".
                String[] jis = ji.split(" ");
                if (jis.length > 0) {
                    ji = "";
                    for (int i = 0; i < 3; i++) {
                        if (i < jis.length) {
                            ji += jis[i] + " ";
                        }
                    }
                }
                mLifeLuckJiTxt.setText(ji);
            } else {
                mLifeLuckJiTxt.setText(ApplicationManager.appContext.getString(R.string.noData));
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    private void updateBelowAd(JSONObject ad_below, boolean isToday) {
        try {
            // A null ad object, as when the app config is absent, hides the strip.
            if (ad_below != null) {
                String adItemId = ad_below.optString("almanac_below_ad_item_id");
                // Shows the configured ad only when AdShowLimiter allows the
                // almanac_below_ad_item_id under the "HuangliAd" key, with a window of 12 * 60 *
                // 60 * 1000 = 43200000 ms; otherwise the strip is hidden.
                if (AdShowLimiter.canShow(context, adItemId, "HuangliAd", 12 * 60 * 60 * 1000)) {
                    setBelowAdViewData(ad_below.optJSONObject("almanac_below_ad"));
                } else {
                    setBelowAdViewData(null);
                }
            } else {
                setBelowAdViewData(null);
            }
            // Pending birth info is saved only from a render of the construction date.
            if (isToday) {
                saveBirthInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setWeatherViewsVisibility(int visibility) {
        CharSequence tag;
        // Only direct children of mCsWeather whose tag is the String "weather" change; untagged or
        // differently tagged children keep their visibility.
        for (int i = 0, count = mCsWeather.getChildCount(); i < count; i++) {
            View child = mCsWeather.getChildAt(i);
            Object t = child.getTag();
            if (t instanceof String) tag = (String) t;
            else tag = null;
            if (TextUtils.equals(tag, "weather")) child.setVisibility(visibility);
        }
    }

    /**
     * Fills the strip from one ad JSON object or hides it for null; any exception also hides the
     * strip and its divider.
     */
    private void setBelowAdViewData(JSONObject ad) {
        try {
            if (ad != null) {
                mLine.setVisibility(VISIBLE);
                mBelowAdLayout.setVisibility(VISIBLE);
                LifeActivityListBean belowAdBean = new LifeActivityListBean();
                // The ad JSON is parsed into a list, and the first entry becomes currentAd; an
                // empty list throws and the catch hides the strip.
                belowAdBean.parse(ad, true);
                mImgGdt.setVisibility(GONE);

                currentAd = belowAdBean.list.get(0);
                long itemId = currentAd.id;
                // position is a JSON string holding card_id and, when an adBean exists, its
                // sdk_type; it is passed with the track id to setEventArgs.
                JSONObject cardObj = new JSONObject();
                cardObj.put("card_id", belowAdBean.cardId);
                if (currentAd.adBean != null) {
                    cardObj.put("sdk_type", currentAd.adBean.getAdType());
                }
                String position = cardObj.toString();
                mBelowAdLayout.setAdEventData(itemId, 1, currentAd.adFlag);
                mBelowAdLayout.setEventArgs(currentAd.trackId, "", position);
                mBelowAdLayout.setCardId(belowAdBean.cardId, "");

                // A showClose of 0 makes the close button INVISIBLE, keeping its space; any other
                // value shows it.
                mRlDel.setVisibility(currentAd.showClose == 0 ? INVISIBLE : VISIBLE);

                // The "gdt" type is loaded through AdLoader, created once from the context cast to
                // Activity, and its views are filled later by onResult. Other types are drawn
                // straight from the parsed item.
                if (currentAd.adType.equals("gdt")) {
                    if (adLoader == null) {
                        adLoader = AdLoader.getInstance((Activity) context);
                    }
                    adLoader.loadAd(currentAd.adBean, this, currentAd.adType, currentAd.adKey, currentAd.adExtra, 0);
                } else {
                    // Download items get a bordered badge with R.string.app_download.
                    if (currentAd.isDownload == 1) {
                        mTvType.setVisibility(VISIBLE);
                        mTvType.setText(R.string.app_download);
                        mTvType.setTextColor(context.getResources().getColor(R.color.color_bcccf3));
                        mTvType.setBackgroundDrawable(cardBackground);
                    } else {
                        mTvType.setVisibility(GONE);
                    }

                    mTvTitle.setText(currentAd.title);

                    // Only the first image is loaded; with none, the image view goes INVISIBLE so
                    // the layout keeps its size.
                    if (currentAd.images != null && currentAd.images.size() > 0) {
                        mImageView.setVisibility(VISIBLE);
                        mImageView.loadImage(currentAd.images.get(0), -1);
                    } else {
                        mImageView.setVisibility(View.INVISIBLE);
                    }
                }

                // A tag of at most two characters becomes a small bordered badge, 12 dp high with
                // size-9 text. Longer tags are plain grey size-11 text with wrap_content height.
                // mTvCount's parent must be a LinearLayout for the layout-parameter cast to
                // succeed. Without a tag, a positive readCount shows a formatted count, and
                // otherwise the view hides.
                if (!TextUtils.isEmpty(currentAd.tag)) {
                    mTvCount.setVisibility(View.VISIBLE);
                    mTvCount.setText(currentAd.tag);
                    if (currentAd.tag.length() <= 2) {
                        mTvCount.setTextColor(context.getResources().getColor(R.color.color_bcccf3));
                        mTvCount.setBackgroundDrawable(cardBackground);
                        mTvCount.setTextSize(9);
                        ((LinearLayout.LayoutParams) mTvCount.getLayoutParams()).height = UiUtils.dip2px(context, 12);
                        mTvCount.setPadding(UiUtils.dip2px(context, 2), 0, UiUtils.dip2px(context, 2), 0);
                    } else {
                        mTvCount.setTextColor(context.getResources().getColor(R.color.color_cecece));
                        mTvCount.setBackgroundDrawable(null);
                        mTvCount.setTextSize(11);
                        ((LinearLayout.LayoutParams) mTvCount.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mTvCount.setPadding(0, 0, 0, 0);
                    }
                } else if (currentAd.readCount > 0) {
                    mTvCount.setVisibility(View.VISIBLE);
                    mTvCount.setText(context.getString(R.string.str_tag_see_num, UiUtils.formatCount(currentAd.readCount)));
                } else {
                    mTvCount.setVisibility(View.GONE);
                }
            } else {
                mLine.setVisibility(GONE);
                mBelowAdLayout.setVisibility(GONE);
            }
        } catch (Exception e) {
            mLine.setVisibility(GONE);
            mBelowAdLayout.setVisibility(GONE);
            e.printStackTrace();
        }
    }

    /**
     * 获取一年当中的第几周
     */
    private int getWeekOfYear(int currentYear, int currentMonth, int currentDate) {
        try {
            Calendar calendar = Calendar.getInstance();
            // The week start follows the user's setting (0 means Sunday, anything else Monday). A
            // minimal first week of one day makes the week containing January 1 week 1.
            calendar.setFirstDayOfWeek(SettingsManager.getInstance(context).getWeekStart() == 0 ? Calendar.SUNDAY : Calendar.MONDAY);
            calendar.setMinimalDaysInFirstWeek(1);
            calendar.set(currentYear, currentMonth - 1, currentDate);
            return calendar.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private View createFestivalView(String title) {
        // Inflated without a parent, so the root's XML layout parameters are dropped and the
        // caller's addView decides them.
        View view = LayoutInflater.from(context).inflate(R.layout.life_timeline_almanac_jieri, null);
        TextView tvJiei = (TextView) view.findViewById(R.id.tv_jieri);
        tvJiei.setText(title);
        return view;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Any view tagged with an Integer opens the festival detail page for that id before the id
        // checks below. Festival chips and the jiuOrFu text rely on this, and so do the jieQi
        // badges when their tag is an Integer.
        if (view.getTag() != null && view.getTag() instanceof Integer) {
            int id = (int) view.getTag();
            intent = new Intent(context, FestivalDetailWebActivity.class);
            intent.putExtra("year", selectedYear);
            intent.putExtra("month", selectedMonth);
            intent.putExtra("date", selectedDay);
            intent.putExtra("dataId", id);
            context.startActivity(intent);
            return;
        }
        int id = view.getId();
        // Traditional almanac area: reports the click, then opens the almanac page for the
        // selected date with almanacId as c_id.
        if (id == R.id.layout_almanac) {
            mLayoutAlmanac.reportClick();
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("year", selectedYear);
            intent.putExtra("month", selectedMonth);
            intent.putExtra("date", selectedDay);
            intent.putExtra("isFromHome", true);
            intent.putExtra("md", 1);
            intent.putExtra("c_id", almanacId);
            intent.putExtra("pos", "");

            UiUtils.startAlmanacActivity(context, intent);
        } else if (id == R.id.layout) {// 广告
            if (currentAd == null)
                return;
            // "gdt" ads go through adLoader when both it and adBean exist. Other download ads open
            // directly on Wi-Fi and ask first on other networks, and all remaining ads open
            // directly.
            if (currentAd.adType.equals("gdt")) {
                if (adLoader != null && currentAd.adBean != null) {
                    adLoader.clickAd(currentAd.adBean, mBelowAdLayout);
                }
            } else {// 普通广告
                if (currentAd.isDownload == 1) {
                    if (NetworkManager.isWifi(context)) {
                        AnalyticsUtils.onEvent(context, "read", "postClick");
                        mBelowAdLayout.openAd(currentAd);
                    } else {
                        showDownloadDialog();
                    }
                } else {
                    AnalyticsUtils.onEvent(context, "read", "postClick");
                    mBelowAdLayout.openAd(currentAd);
                }
            }
        } else if (id == R.id.rl_del) {// 删除广告
            // A logged-in user with sync active can close the ad at once; anyone else sees
            // VipGuideDialog, and the ad closes only after its success callback. Closing just
            // hides the strip until the next updateAdArea.
            if (AccountManager2.isLogin(context) && AppInfoManager.getInstance().isSyncActive()) {
                AnalyticsUtils.onEvent(context, "tag", "damnClick");
                if (currentAd != null) {
                    StatisticsUtil.onEvent("close", currentAd.id, 1, 0, "-3.1", "");
                    mBelowAdLayout.setVisibility(GONE);
                    mLine.setVisibility(GONE);
                }
            } else {
                VipGuideDialog dialog = new VipGuideDialog(context, 0);
                dialog.setSource(-10, 57);
                dialog.setVipFrom("rili");
                dialog.setOnSuccessListener(() -> {
                    AnalyticsUtils.onEvent(context, "tag", "damnClick");
                    if (currentAd != null) {
                        StatisticsUtil.onEvent("close", currentAd.id, 1, 0, "-3.1", "");
                        mBelowAdLayout.setVisibility(GONE);
                        mLine.setVisibility(GONE);
                    }
                });
                dialog.show();
            }

        } else if (id == R.id.layout_weather) {
            // Weather area of mode 1: opens the weather page as a new task with c_id -1, then
            // reports the click.
            intent = new Intent();
            intent.putExtra("isFromHome", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("md", 1);
            intent.putExtra("c_id", -1);
            intent.putExtra("pos", "");
            UiUtils.openWeather(context, intent);
            mLayoutWeather.reportClick();
        } else if (id == R.id.life_moon_layout) {
            // Needs a moon to have been shown at least once; see bindMoonData.
            if (moonBean != null) {
                WeatherMoonDialog ma = new WeatherMoonDialog(context);
                ma.setMoonData(moonBean);
                ma.show();
                StatisticsUtil.onEvent("click", -501L, 99, 0, "", "");
            }
        } else if (id == R.id.life_almanac_change_img || id == R.id.life_almanac_img) {
            // The picker is built once, with this card's context cast to EFragmentActivity; a
            // choice goes to setAlmanacIndex with notification on.
            if (astroDialog == null) {
                astroDialog = new cn.ralvitor.ecalendar.tools.astro.AstroPickerDialog((EFragmentActivity) context, index -> setAlmanacIndex(index, true));
            }
            astroDialog.setSelectedIndex(almanacIndex);
            astroDialog.show();

            StatisticsUtil.onEvent("click", -30L, 99, 0, "", "");
            StatisticsUtil.onEvent("view", -30L, 99, 0, "", "");
        } else if (id == R.id.life_almanac_layout) {
            // The mode-3 container opens StarSeatActivity with a fixed title.
            StarSeatActivity.start(context, "星座日历");
        } else if (id == R.id.life_luck_layout || id == R.id.life_weather_nl_txt || id == R.id.life_weather_week_txt || id == R.id.life_weather_yj_txt
                || id == R.id.life_moon_nl_txt || id == R.id.life_moon_week_txt || id == R.id.life_moon_yj_txt) {
            // The luck layout and the lunar, week and yi/ji texts of the weather and moon views
            // all open the almanac page for the selected date; the latter two groups also log
            // their own statistics event.
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("year", selectedYear);
            intent.putExtra("month", selectedMonth);
            intent.putExtra("date", selectedDay);
            intent.putExtra("isFromHome", true);
            intent.putExtra("md", 1);
            intent.putExtra("c_id", almanacId);
            intent.putExtra("pos", "");
            UiUtils.startAlmanacActivity(context, intent);
            if (id == R.id.life_weather_nl_txt || id == R.id.life_weather_week_txt || id == R.id.life_weather_yj_txt) {
                StatisticsUtil.onEvent("click", -201L, 99, 0, "", "");
            } else if (id == R.id.life_moon_nl_txt || id == R.id.life_moon_week_txt || id == R.id.life_moon_yj_txt) {
                StatisticsUtil.onEvent("click", -502L, 99, 0, "", "");
            }
        } else if (id == R.id.life_weather_layout || id == R.id.iv_empty) {
            // The mode-2 layout and the empty image open the weather page with a bare intent,
            // without flags or extras.
            intent = new Intent();
            UiUtils.openWeather(context, intent);
        }
    }

    public void setAlmanacIndex(final int index, boolean isNotify) {
        // Does nothing when the index is unchanged. Otherwise it stores the index as a string,
        // optionally posts AlmanacIndexEvent, and reloads the almanac list. The card redraws in
        // onSuccess, and a failure leaves the old content.
        if (almanacIndex != index) {
            SettingsManager.getInstance(context).setAstroIndex(String.valueOf(index));
            almanacIndex = index;
            if (isNotify) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new AlmanacIndexEvent(almanacIndex, 1));
            }
            MainActivityState.loadAlmanacList(String.valueOf(almanacIndex), new MainActivityState.StateCallback() {
                @Override
                public void onSuccess(AlmanacListBean bean) {
                    bindAlmanacCard();
                }

                @Override
                public void onFail() {

                }
            }, true);
        }
    }

    @Override
    public void onResult(String platform, String source, AdBean adBean) {
        // Callback for the loadAd started in setBelowAdViewData: the platform, source and AdBean
        // replace currentAd's values, and updateAdViews redraws the strip. It is ignored when
        // there is no current ad.
        if (currentAd != null) {
            currentAd.adBean = adBean;
            currentAd.adType = platform;
            currentAd.adKey = source;
            updateAdViews();
        }
    }

    private void updateAdViews() {
        try {
            // A null adBean hides the strip and its divider.
            if (currentAd.adBean != null) {
                mBelowAdLayout.setVisibility(VISIBLE);
                mLine.setVisibility(VISIBLE);

                // adLoader exists here because setBelowAdViewData creates it before the load that
                // leads to onResult.
                adLoader.showAd(currentAd.adBean, mBelowAdLayout, AdSizeConfig.width, AdSizeConfig.height);
                // The description is preferred as the title; the title itself is used only when
                // the description is empty.
                if (TextUtils.isEmpty(currentAd.adBean.getDesc())) {
                    mTvTitle.setText(currentAd.adBean.getTitle());
                } else {
                    mTvTitle.setText(currentAd.adBean.getDesc());
                }

                // mImgGdt is shown only when the loaded AdBean reports the type "gdt".
                if (currentAd.adBean.getAdType().equals("gdt")) {
                    mImgGdt.setVisibility(VISIBLE);
                } else {
                    mImgGdt.setVisibility(GONE);
                }
                mImageView.setVisibility(VISIBLE);
                mImageView.loadImage(currentAd.adBean.getImgUrl(), -1);
                if (currentAd.adBean.isAPP()) {
                    mTvType.setVisibility(VISIBLE);
                    mTvType.setText(R.string.app_download);
                    mTvType.setTextColor(context.getResources().getColor(R.color.color_bcccf3));
                    mTvType.setBackgroundDrawable(cardBackground);
                } else {
                    mTvType.setVisibility(GONE);
                }
            } else {
                mLine.setVisibility(GONE);
                mBelowAdLayout.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLine.setVisibility(GONE);
            mBelowAdLayout.setVisibility(GONE);
        }
    }

    private void saveBirthInfo() {
        try {
            SettingsManager2 sm = SettingsManager2.getInstance(context);
            // Pending birth info, if any, is consumed once: the pending value is cleared before
            // the new user info is stored and saved under "huangli".
            String json = sm.getPendingBirthInfo();
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                String usrName = jsonObject.optString("name", "");
                int sex = jsonObject.optInt("sex", 1);
                String birthdayDate = jsonObject.optString("birthday_date", "");
                String birthdayTime = jsonObject.optString("birthday_time", "");

                sm.setPendingBirthInfo("");
                JSONObject birthJson = new JSONObject();
                birthJson.put("avatar", "");
                birthJson.put("name", usrName);
                birthJson.put("sex", sex + "");
                birthJson.put("normal", "0");
                // Separators are stripped, so "YYYY-MM-DD" becomes "YYYYMMDD" and "HH:mm" becomes
                // "HHmm"; sex defaults to 1 and is stored as a string.
                birthJson.put("birthDate", birthdayDate.replaceAll("-", ""));
                birthJson.put("birthTime", birthdayTime.replaceAll(":", ""));
                sm.setAlmanacUserInfo(birthJson.toString());
                SettingsInitializer.getInstance().saveSetting("huangli", sm.getAlmanacUserInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showDownloadDialog() {
        // Asks before opening a download ad on a non-Wi-Fi network; the positive button logs the
        // click and opens currentAd if it is still set.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(R.string.notice2);
        dialog.setMessage(R.string.str_downlod_dialog_msg);
        dialog.setPositiveButton(context.getString(R.string.str_downlod), new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.onEvent(context, "read", "postClick");
                if (currentAd != null) {
                    mBelowAdLayout.openAd(currentAd);
                }
            }
        });
        dialog.setNegativeButton(context.getString(R.string.btn_cancel), new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void updateTextColor() {
        // Only these two lunar views follow the theme color; call this after the theme changes.
        mTvTimeNongli.setTextColor(AppConstants.themeColor);
        mLifeLuckNlTxt.setTextColor(AppConstants.themeColor);
    }

    public void onAdVisibilityChanged(boolean isToday) {
        // Redraws the ad strip from cardData; the today flag comes from cardData's isToday, not
        // from the argument.
        updateAdArea();
    }

    private boolean isBeforeToday(int year, int month, int date) {
        boolean ret = false;
        try {
            Calendar calendar = Calendar.getInstance();
            int currentY = calendar.get(Calendar.YEAR);
            int currentM = calendar.get(Calendar.MONTH) + 1;
            int currentD = calendar.get(Calendar.DAY_OF_MONTH);
            // Both dates become yyyyMMdd strings and are compared as parsed times; a parse error
            // is logged and counts as not before today.
            String currentDate = UiUtils.formatTwoDigits(currentY) + UiUtils.formatTwoDigits(currentM) + UiUtils.formatTwoDigits(currentD);
            String selectDate = UiUtils.formatTwoDigits(year) + UiUtils.formatTwoDigits(month) + UiUtils.formatTwoDigits(date);
            ret = (DateUtils.parse(selectDate, "yyyyMMdd")) < (DateUtils.parse(currentDate, "yyyyMMdd"));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return ret;
    }


    /**
     * Maps AQI to an index into aqiBackgrounds and aqiLevelNames. Up to 50 gives 0, 51 to 100
     * gives 1, up to 150 gives 2, up to 200 gives 3, up to 300 gives 4, and above 300 gives 5. The
     * result never exceeds 5.
     */
    private int getAqiLevel(int aqi) {
        int index = 0;
        if (aqi > 50) {
            if (aqi <= 100) {
                index = 1;
            } else if (aqi <= 150) {
                index = 2;
            } else if (aqi <= 200) {
                index = 3;
            } else if (aqi <= 300) {
                index = 4;
            } else {
                index = 5;
            }
        }
        return index;
    }

    /**
     * Opens a dialog listing every festival of the day; one instance is attached to the container
     * and to each chip when there are more than two.
     */
    public class FestivalClickListener implements OnClickListener {
        JSONArray festivals;

        public FestivalClickListener(JSONArray jsonArray) {
            festivals = jsonArray;
        }

        @Override
        public void onClick(View view) {
            // The dialog and its selection listener are created once and shared. The listener
            // reads selectedYear, selectedMonth and selectedDay when an option is picked, so it
            // uses the date of the latest render.
            if (festivalDialog == null) {
                festivalDialog = new OptionListDialog(context);
                festivalDialog.setListener(id -> {
                    Intent intent = new Intent(context, FestivalDetailWebActivity.class);
                    intent.putExtra("year", selectedYear);
                    intent.putExtra("month", selectedMonth);
                    intent.putExtra("date", selectedDay);
                    intent.putExtra("dataId", id);
                    context.startActivity(intent);
                });
            }
            // Each click loads this listener's array, so the dialog shows the festivals of the
            // render that attached it.
            festivalDialog.setOptions(festivals);
            festivalDialog.show();
        }
    }
}
