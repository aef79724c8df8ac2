/*
 * Shows one day of a Chinese almanac and the ad slots around it inside a single inflated layout.
 * The constructor inflates the views, wires listeners, applies the theme color and then loads ads.
 * A caller must then pass a date to setDate, which fills the title, lunar line, hour grid and day
 * details. setDate and getAdFromNet both queue a delayed message that re-checks ad exposure. A
 * background thread gathers hot and big ad items into a shared map, and a handler message then
 * turns that map into a view on the main thread. One onClick routes every tappable view to a
 * detail activity, the date picker or day navigation.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Message;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.AlmanacDay;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.CalendarTableDataManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.ETBannerView;
import cn.ralvitor.ecalendar.common.customviews.GridViewInScrollView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.AlmanacDataManager;
import cn.ralvitor.ecalendar.manager.HandlerUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.component.widget.BannerAndItemPoffAdView;
import cn.ralvitor.ecalendar.module.main.component.widget.HuangLiPoffAdView;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.astro.ObservableScrollView;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.notice.festival.FestivalDetailWebActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelDatePickerDialog;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is its own click listener and handler callback. Every clickable child calls
 * onClick, and every delayed message calls handlerMessage.
 */
public class AlmanacView extends RelativeLayout implements View.OnClickListener, HandlerUtils.HandlerCallback {
    /**
     * The shown day, with a 1-based month. All three stay 0 until the first setDate call, so that
     * first call with a real date always passes the unchanged-date check.
     */
    public int year, month, date;
    /**
     * A shared singleton that updateDayDetails queries for the per-day values, mostly keyed by the
     * lunar day's cyclical index.
     */
    private AlmanacManager lunarInfoHelper;

    private Activity activity;
    /**
     * Each InfoItem wraps one title/value row. applyTheme and updateDayDetails fill all thirteen
     * of them.
     */
    private InfoItem fuDirItem;
    private InfoItem caiDirItem;
    private InfoItem shengDirItem;
    private InfoItem xiDirItem;
    private InfoItem taiShenItem;
    private InfoItem chongShaItem;
    private InfoItem xingXiuItem;
    private InfoItem jiShenItem;
    private InfoItem xiongShenItem;
    private InfoItem wuXingItem;
    private InfoItem zhiShenItem;
    private InfoItem shiEShenItem;
    private InfoItem pengZuItem;

    private ETAlmanacTextView dateText;
    private TextView jiriSearchView;
    private TextView daoLiText;
    private ETBannerView bannerView;
    private ETADLayout bannerEaAd;
    private AdList bannerAdData;
    private LinearLayout appsIndicator;

    private ETADLayout expandMoreAd;
    private FrameLayout jieQiLayout;
    private TextView jieQiText;

    public HuangLiPoffAdView huangLiAdView;
    /**
     * Parallel to jumpItemCodes. Index i opens the detail activity at section i + 2 and logs
     * jumpItemCodes[i]. For example, index 0 (chongSha) opens section 2.
     */
    private View[] jumpItemViews = new View[9];
    /**
     * Statistics event codes sent when the matching jumpItemViews entry is tapped.
     */
    private int[] jumpItemCodes = new int[9];
    private ImageView gvAdLine;
    private ImageView hotBigLine;
    private TextView yearText;

    private ImageView nextDateButton;
    private ImageView prevDateButton;
    private ImageView todayButton;
    private TextView titleDate;
    private GridViewInScrollView bottomAdGrid;
    private TextView yiText;
    private TextView jiText;
    private LinearLayout threeAdsLayout;
    private LinearLayout fourAdsLayout;
    private LinearLayout hotBigAdsLayout;
    private WheelDatePickerDialog datePicker;
    /**
     * The '&'-separated direction entries from the last updateDayDetails call. They are also
     * passed whole to the compass activity.
     */
    private String[] zhuShenArray;

    private String[] shiJiNames;
    private ObservableScrollView scrollView;

    private TextView luoPanText;
    private TextView timeYiJiText;
    private TextView baiHuaText;
    private LinearLayout timeJiXiongLayout;

    /**
     * The twelve two-hour cells of the hour grid, in the order that getCurrentOldTimeIndex numbers
     * them.
     */
    private View[] hourLayouts = new View[12];
    /**
     * The lunar month and day text from updateLunarInfo. It is reused as the first line of
     * getShareContent.
     */
    private String lunarDateText = "";
    private ImageView expandArrow;
    /**
     * The three TextViews of the highlighted hour cell, or null when the shown day is not today.
     * applyTheme recolors them only when all three are set.
     */
    private TextView hourGanText, hourZhiText, hourBottomText;
    private View dividerView;
    private LinearLayout bgLayout2;
    private LinearLayout bgLayout1;
    private TextView viewMoreText;
    private ImageView bookIcon;
    private BannerAndItemPoffAdView huangLiYunShiAdView;

    private ImageView almanacLine;

    private PeacockManager peacockManager;


    /**
     * Message code posted by the hot/big ad thread once at least one matching item has been
     * collected.
     */
    private final int hotBigWhat = 107;

    /**
     * Fixed once in initViews. When false, getAdFromNet and getPoffAdShow do nothing.
     */
    private boolean adsEnabled;

    /**
     * Ad items grouped by key. LinkedHashMap keeps the first-seen key order, so the hot and big
     * lists built in handlerMessage follow the server's order. It is written by the background
     * thread and read on the main thread.
     */
    private LinkedHashMap<String, ArrayList<AdItem>> hotBigAdsMap = new LinkedHashMap<>();

    /**
     * Divider views that applyTheme tints. collectLineViews must fill it before applyTheme runs.
     */
    private List<View> lineViews = new ArrayList<>();

    /**
     * Field initializers, including handler and the fixed arrays, run before this body. That is
     * why getAdFromNet can already post to handler.
     */
    public AlmanacView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Fetched before initViews so that day details can be computed as soon as setDate is first
        // called.
        lunarInfoHelper = AlmanacManager.getInstance();
        // Must run before getAdFromNet, which writes into the layouts that are looked up here.
        initViews();
        // No date has been set at this point. The ad loading does not depend on the date fields.
        getAdFromNet();
    }

    /**
     * Looks up and wires every child view. It also records today's date, which is used to compare
     * against the shown date. It ends by applying the theme, collapsing the "more" section and
     * arming the expand ad's exposure check.
     */
    private void initViews() {
        Calendar c = Calendar.getInstance();
        // Decided once per view. A change to the hide-ads setting takes effect only in a new
        // instance.
        adsEnabled = !UiUtils.shouldHideAds();

        // Captured once. If the view stays alive past midnight, the "today" comparisons keep using
        // the old day.
        todayYear = c.get(Calendar.YEAR);
        todayMonth = c.get(Calendar.MONTH) + 1;
        todayDate = c.get(Calendar.DATE);

        shiJiNames = activity.getResources().getStringArray(R.array.str_old_shiji_array);
        nongLiManager = new CnNongLiManager();
        peacockManager = PeacockManager.getInstance(activity, AppConstants.peacockKey);

        // Passing this as the parent attaches the layout directly under this RelativeLayout. The
        // later findViewById calls without root therefore search the same tree.
        View root = LayoutInflater.from(activity).inflate(R.layout.view_almanac, this);
        scrollView = (ObservableScrollView) root.findViewById(R.id.scroll_view);

        huangLiAdView = (HuangLiPoffAdView) root.findViewById(R.id.huang_li_poff_ad_layout);
        huangLiAdView.setAdBackground();

        expandMoreAd = (ETADLayout) root.findViewById(R.id.et_expand_more);
        dividerView = root.findViewById(R.id.view_divider);

        expandMoreAd.setOnClickListener(this);

        huangLiYunShiAdView = (BannerAndItemPoffAdView) root.findViewById(R.id.huangli_yunshi_poff_view);
        // Only the scroll-state callback does work: it re-checks exposure of the fortune ad and
        // repositions the poff ad each time scrolling starts or stops.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {

            }

            @Override
            public void onScrollStateChanged(boolean scrollStateStart, int scrollState) {
                // The null checks cover callbacks that arrive before or after these fields are
                // set.
                if (huangLiYunShiAdView != null) {
                    huangLiYunShiAdView.checkExposure();
                }
                if (huangLiAdView != null) {
                    huangLiAdView.positionAdLayout();
                }
            }
        });

        bookIcon = (ImageView) findViewById(R.id.iv_book);
        expandArrow = (ImageView) findViewById(R.id.iv_expand_arrow);
        viewMoreText = (TextView) findViewById(R.id.tv_view_more);

        // Must come before applyTheme (called at the end of this method), because applyTheme tints
        // whatever lineViews holds.
        collectLineViews();


        luoPanText = (TextView) root.findViewById(R.id.tv_luopan);
        timeYiJiText = (TextView) root.findViewById(R.id.tv_time_yiji);
        baiHuaText = (TextView) root.findViewById(R.id.tv_view_baihua);

        bgLayout2 = (LinearLayout) root.findViewById(R.id.ll_bg_2);
        bgLayout1 = (LinearLayout) root.findViewById(R.id.ll_bg_1);

        titleDate = (TextView) root.findViewById(R.id.title_gtime);
        titleDate.setOnClickListener(this);
        todayButton = (ImageView) root.findViewById(R.id.btn_jin);
        todayButton.setOnClickListener(this);
        nextDateButton = (ImageView) root.findViewById(R.id.img_next_date);
        prevDateButton = (ImageView) root.findViewById(R.id.img_pre_date);
        dateText = (ETAlmanacTextView) root.findViewById(R.id.tv_date);
        dateText.setOnClickListener(this);
        yearText = (TextView) root.findViewById(R.id.tv_year);
        yearText.setOnClickListener(this);
        daoLiText = (TextView) root.findViewById(R.id.text_daoli);
        daoLiText.setOnClickListener(this);
        bottomAdGrid = (GridViewInScrollView) root.findViewById(R.id.gv_bottom_ad);
        LinearLayout yiJiLl = (LinearLayout) root.findViewById(R.id.ll_yi_ji);
        yiJiLl.setOnClickListener(this);
        yiText = (TextView) root.findViewById(R.id.tx_yi);
        jiText = (TextView) root.findViewById(R.id.tx_ji);

        LinearLayout compassLl = (LinearLayout) root.findViewById(R.id.layout_compass);
        fuDirItem = new InfoItem(root.findViewById(R.id.ll_dirct_fu));
        caiDirItem = new InfoItem(root.findViewById(R.id.ll_dirct_cai));
        shengDirItem = new InfoItem(root.findViewById(R.id.ll_dirct_sheng));
        xiDirItem = new InfoItem(root.findViewById(R.id.ll_dirct_xi));
        taiShenItem = new InfoItem(root.findViewById(R.id.ll_taishen));
        chongShaItem = new InfoItem(root.findViewById(R.id.ll_chongsha));
        xingXiuItem = new InfoItem(root.findViewById(R.id.ll_xingxiu));
        jiShenItem = new InfoItem(root.findViewById(R.id.ll_jishen));
        wuXingItem = new InfoItem(root.findViewById(R.id.ll_wuxing));
        xiongShenItem = new InfoItem(root.findViewById(R.id.ll_xiongshen));
        zhiShenItem = new InfoItem(root.findViewById(R.id.ll_zhishen));
        shiEShenItem = new InfoItem(root.findViewById(R.id.ll_shieshen));
        pengZuItem = new InfoItem(root.findViewById(R.id.ll_pengzu));
        // The array index, not the order of these statements, decides the section opened and the
        // event code logged. For example, index 2 holds the wuXing row and opens section 4.
        jumpItemViews[2] = wuXingItem.itemView;
        jumpItemCodes[2] = -11208;
        jumpItemViews[0] = chongShaItem.itemView;
        jumpItemCodes[0] = -11205;
        jumpItemViews[1] = zhiShenItem.itemView;
        jumpItemCodes[1] = -11210;
        jumpItemViews[7] = shiEShenItem.itemView;
        jumpItemCodes[7] = -11212;
        jumpItemViews[6] = pengZuItem.itemView;
        jumpItemCodes[6] = -11211;
        jumpItemViews[8] = xingXiuItem.itemView;
        jumpItemCodes[8] = -11206;
        jumpItemViews[5] = taiShenItem.itemView;
        jumpItemCodes[5] = -11204;
        jumpItemViews[3] = jiShenItem.itemView;
        jumpItemCodes[3] = -11207;
        jumpItemViews[4] = xiongShenItem.itemView;
        jumpItemCodes[4] = -11209;

        // Every slot 0 to 8 is assigned above. A slot left null would throw here.
        for (int i = 0; i < jumpItemViews.length; i++) {
            jumpItemViews[i].setOnClickListener(this);
        }

        almanacLine = (ImageView) root.findViewById(R.id.iv_almanac_line);
        gvAdLine = (ImageView) root.findViewById(R.id.iv_gv_ad_line);
        hotBigLine = (ImageView) root.findViewById(R.id.iv_hot_big_line);
        bannerView = (ETBannerView) root.findViewById(R.id.apps_banner);
        hotBigAdsLayout = (LinearLayout) root.findViewById(R.id.ll_hot_big_ads);
        fourAdsLayout = (LinearLayout) root.findViewById(R.id.ll_almacac_four_ads);
        threeAdsLayout = (LinearLayout) root.findViewById(R.id.ll_almacac_three_ads);
        bannerEaAd = (ETADLayout) root.findViewById(R.id.banner_ea_ad);
        appsIndicator = (LinearLayout) root.findViewById(R.id.apps_indicator);

        timeJiXiongLayout = (LinearLayout) root.findViewById(R.id.ll_time_jixiong);
        jiriSearchView = (TextView) root.findViewById(R.id.tv_jiri_search);

        timeJiXiongLayout.setOnClickListener(this);
        jiriSearchView.setOnClickListener(this);

        hourLayouts[0] = root.findViewById(R.id.layout0);
        hourLayouts[1] = root.findViewById(R.id.layout1);
        hourLayouts[2] = root.findViewById(R.id.layout2);
        hourLayouts[3] = root.findViewById(R.id.layout3);
        hourLayouts[4] = root.findViewById(R.id.layout4);
        hourLayouts[5] = root.findViewById(R.id.layout5);
        hourLayouts[6] = root.findViewById(R.id.layout6);
        hourLayouts[7] = root.findViewById(R.id.layout7);
        hourLayouts[8] = root.findViewById(R.id.layout8);
        hourLayouts[9] = root.findViewById(R.id.layout9);
        hourLayouts[10] = root.findViewById(R.id.layout10);
        hourLayouts[11] = root.findViewById(R.id.layout11);

        jieQiLayout = (FrameLayout) root.findViewById(R.id.life_luck_jq_layout);
        jieQiText = (TextView) root.findViewById(R.id.life_luck_jq_txt);

        bgLayout1 = (LinearLayout) root.findViewById(R.id.ll_bg_1);

        LinearLayout fanyiLl = (LinearLayout) root.findViewById(R.id.ll_almanac_fanyi);
        fanyiLl.setOnClickListener(this);

        nextDateButton.setOnClickListener(this);
        prevDateButton.setOnClickListener(this);
        compassLl.setOnClickListener(this);


        // Keeps the ad event data and the indicator dots in step with the banner page the user is
        // on.
        bannerView.setIndicatorListener(new ETBannerView.IndicatorListener() {
            @Override
            public void onPageScrolled(int position) {
                // The position check guards against the banner reporting more pages than the
                // parsed ad list holds.
                if (bannerAdData != null && position < bannerAdData.adList.size()) {
                    bannerEaAd.setAdEventData(bannerAdData.adList.get(position).id, 4, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The dots are ImageViews added in getAdFromNet only when there are two or more
                // ads.
                if (bannerAdData != null && position < bannerAdData.adList.size()) {
                    for (int i = 0; i < bannerAdData.adList.size(); i++) {
                        ImageView iv = (ImageView) appsIndicator.getChildAt(i);
                        // With a single ad there are no dots, so the method returns here and
                        // updateBannerAd is not called from this path.
                        if (iv == null) {
                            return;
                        }

                        if (i == position) {
                            iv.setImageResource(R.drawable.banner_point_g_sel);
                        } else {
                            iv.setImageResource(R.drawable.banner_point_g_bg);
                        }
                    }
                    // Re-reports exposure for the newly selected banner item.
                    updateBannerAd();
                }
            }
        });
        // Runs after all the lookups above, because it tints views that must already be assigned.
        applyTheme();
        collapseMore();
        setupExpandAd();
    }

    /**
     * The visible band starts below the status bar plus a 48dp header and ends at the screen
     * height. The same bounds are used in refreshAdLayouts and updateBannerAd.
     */
    private void setupExpandAd() {
        int topOffset = UiUtils.getStatusBarHeight(activity) + UiUtils.dip2px(activity, 48);
        int bottomOffset = AppConstants.screenHeight;
        // Tags the expand ad with a fixed event id before the exposure check, which needs that
        // data.
        expandMoreAd.setAdEventData(-103, 4, 0);
        expandMoreAd.checkExposure(topOffset, bottomOffset);
    }

    /**
     * Hides the expand ad and shows the second detail block, with the arrow tinted to match the
     * "more" text. It is public so that a host can reset the section.
     */
    public void collapseMore() {
        expandMoreAd.setVisibility(GONE);
        bgLayout2.setVisibility(VISIBLE);

        viewMoreText.setText("点击查看更多");
        expandArrow.setImageResource(R.drawable.arrow_red_down);
        // 153 of 255 alpha is about 60% opacity, the same tint that applyTheme uses for the "more"
        // text.
        int viewMoreTextColor = ColorUtils.setAlphaComponent(AppConstants.themeColor, 153);
        expandArrow.setColorFilter(viewMoreTextColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Recolors every themed element from AppConstants.themeColor. It is safe to call again after a
     * theme change; refreshTheme simply delegates here.
     */
    public void applyTheme() {
        // Alpha 76 of 255 gives about 30% opacity for the borders and divider lines; 153 gives
        // about 60% for the "more" text and arrow.
        int lineColorWithAlpha = ColorUtils.setAlphaComponent(AppConstants.themeColor, 76);
        int viewMoreTextColor = ColorUtils.setAlphaComponent(AppConstants.themeColor, 153);

        nextDateButton.setColorFilter(AppConstants.themeColor, PorterDuff.Mode.SRC_IN);
        prevDateButton.setColorFilter(AppConstants.themeColor, PorterDuff.Mode.SRC_IN);
        bookIcon.setColorFilter(AppConstants.themeColor, PorterDuff.Mode.SRC_IN);

        expandArrow.setColorFilter(viewMoreTextColor, PorterDuff.Mode.SRC_IN);
        viewMoreText.setTextColor(viewMoreTextColor);

        dateText.setTextColor(AppConstants.themeColor);
        jiriSearchView.setTextColor(AppConstants.themeColor);
        luoPanText.setTextColor(AppConstants.themeColor);
        timeYiJiText.setTextColor(AppConstants.themeColor);
        baiHuaText.setTextColor(AppConstants.themeColor);

        xiongShenItem.titleText.setTextColor(AppConstants.themeColor);
        jiShenItem.titleText.setTextColor(AppConstants.themeColor);
        xingXiuItem.titleText.setTextColor(AppConstants.themeColor);
        shiEShenItem.titleText.setTextColor(AppConstants.themeColor);
        taiShenItem.titleText.setTextColor(AppConstants.themeColor);
        pengZuItem.titleText.setTextColor(AppConstants.themeColor);
        chongShaItem.titleText.setTextColor(AppConstants.themeColor);
        zhiShenItem.titleText.setTextColor(AppConstants.themeColor);
        wuXingItem.titleText.setTextColor(AppConstants.themeColor);
        xiDirItem.titleText.setTextColor(AppConstants.themeColor);
        caiDirItem.titleText.setTextColor(AppConstants.themeColor);
        shengDirItem.titleText.setTextColor(AppConstants.themeColor);
        fuDirItem.titleText.setTextColor(AppConstants.themeColor);

        // These are null until a grid for today has been drawn, and also after a non-today date
        // has been shown.
        if (hourGanText != null && hourBottomText != null && hourZhiText != null) {
            hourGanText.setTextColor(AppConstants.themeColor);
            hourBottomText.setTextColor(AppConstants.themeColor);
            hourZhiText.setTextColor(AppConstants.themeColor);
        }

        UiUtils.setBorderBackground(bgLayout1, lineColorWithAlpha, 1, 4);
        UiUtils.setBorderBackground(bgLayout2, lineColorWithAlpha, 1, 4);
        UiUtils.setBorderBackground(expandMoreAd, lineColorWithAlpha, 1, 4);

        // Only views collected by collectLineViews are tinted.
        for (final View line : lineViews) {
            line.setBackgroundColor(lineColorWithAlpha);
        }
    }

    /**
     * Clears the list first, so calling it twice does not add duplicate dividers.
     */
    private void collectLineViews() {
        lineViews.clear();
        lineViews.add(findViewById(R.id.view_line1));
        lineViews.add(findViewById(R.id.view_line_cai));
        lineViews.add(findViewById(R.id.view_line_xi));
        lineViews.add(findViewById(R.id.view_line_fu));
        lineViews.add(findViewById(R.id.view_line_luopan));
        lineViews.add(findViewById(R.id.view_line_wuxing));

        lineViews.add(findViewById(R.id.item_view_line_1));
        lineViews.add(findViewById(R.id.item_view_line_2));
        lineViews.add(findViewById(R.id.item_view_line_3));
        lineViews.add(findViewById(R.id.item_view_line_4));
        lineViews.add(findViewById(R.id.item_view_line_5));
        lineViews.add(findViewById(R.id.item_view_line_6));
        lineViews.add(findViewById(R.id.item_view_line_7));
        lineViews.add(findViewById(R.id.item_view_line_8));
        lineViews.add(findViewById(R.id.item_view_line_9));
        lineViews.add(findViewById(R.id.item_view_line_10));

    }

    /**
     * Entry point for any date change. It redraws the title, lunar line, hour grid and details,
     * then debounces an ad-exposure refresh.
     */
    public void setDate(int year, int month, int date) {
        // Makes a repeated date a no-op. Because of this, the back-to-today paths also hide the
        // today button themselves.
        if (this.year == year && this.month == month && this.date == date)
            return;

        this.year = year;
        this.month = month;
        this.date = date;

        updateTitle();
        updateLunarInfo();
        updateHourGrid();
        updateDayDetails();
        // Cancelling the pending message and reposting it means that rapid taps, such as three
        // next-day taps within 300 ms, lead to a single refresh 300 ms after the last tap.
        if (handler.hasMessages(refreshWhat)) {
            handler.removeMessages(refreshWhat);
        }
        handler.sendEmptyMessageDelayed(refreshWhat, 300);
    }

    private void updateTitle() {
        // Zero-pads the month and day to two digits. For example, 2024, 3, 5 becomes
        // "2024年03月05日".
        titleDate.setText(this.year + "年" + (this.month < 10 ? "0" + this.month : this.month) + "月"
                + (this.date < 10 ? "0" + this.date : this.date) + "日");
        // The today button is shown only when the shown date differs from the date captured in
        // initViews.
        if (todayYear == this.year && todayMonth == this.month && todayDate == this.date) {
            todayButton.setVisibility(View.GONE);
        } else {
            todayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the twelve hour cells with their stem/branch pair and a good/bad mark. The current
     * hour is highlighted only when the shown day is today.
     */
    private void updateHourGrid() {
        ArrayList<int[]> timeList = nongLiManager.calDayTimeCyclical(this.year, this.month, this.date);
        // The whole grid is hidden when fewer than twelve entries come back, because every cell
        // below needs one.
        if (timeList.size() < 12) {
            timeJiXiongLayout.setVisibility(View.GONE);
            return;
        }
        timeJiXiongLayout.setVisibility(View.VISIBLE);

        // Worked out once from the clock. At 14:00 it is 7, so the eighth cell is highlighted.
        int currentTimeIndex = getCurrentOldTimeIndex();
        TextView currentBottom = null;
        TextView currentGan = null;
        TextView currentZhi = null;

        for (int i = 0; i < 12; i++) {
            View layout = hourLayouts[i];
            TextView gan = (TextView) layout.findViewById(R.id.tv_gan);
            TextView zhi = (TextView) layout.findViewById(R.id.tv_zhi);
            TextView bottom = (TextView) layout.findViewById(R.id.tv_bottom);
            // the current hour is only highlighted when today is shown
            if (date == todayDate && year == todayYear && month == todayMonth) {
                if (currentTimeIndex == i) {
                    gan.setTextColor(AppConstants.themeColor);
                    bottom.setTextColor(AppConstants.themeColor);
                    zhi.setTextColor(AppConstants.themeColor);
                    currentBottom = bottom;
                    currentGan = gan;
                    currentZhi = zhi;
                } else {
                    gan.setTextColor(activity.getResources().getColor(R.color.color_333333));
                    bottom.setTextColor(activity.getResources().getColor(R.color.color_333333));
                    zhi.setTextColor(activity.getResources().getColor(R.color.color_333333));
                }
            } else {
                gan.setTextColor(activity.getResources().getColor(R.color.color_333333));
                bottom.setTextColor(activity.getResources().getColor(R.color.color_333333));
                zhi.setTextColor(activity.getResources().getColor(R.color.color_333333));
            }

            // Each entry holds a cyclical index at [0] and a flag at [1].
            int[] timeItem = timeList.get(i);
            String ganZhi = nongLiManager.cyclicalm(timeItem[0]);
            StringBuilder time = new StringBuilder(ganZhi);
            // Only a name of at least two characters is split into the two cells. Otherwise the
            // cells keep their earlier text.
            if (time.length() > 1) {
                gan.setText(String.valueOf(time.charAt(0)));
                zhi.setText(String.valueOf(time.charAt(1)));
            }
            int jiXiong = timeItem[1];
            // A flag of 1 shows 吉; any other value shows 凶.
            String jxStr = jiXiong == 1 ? "吉" : "凶";
            bottom.setText(jxStr);
            // Reassigned on every pass. After the loop, these hold the highlighted cell's views,
            // or null when no cell was highlighted.
            hourBottomText = currentBottom;
            hourGanText = currentGan;
            hourZhiText = currentZhi;
        }
    }

    /**
     * Public trigger for the poff ad below the yi/ji block. Nothing happens when ads are hidden or
     * the view is missing.
     */
    public void getPoffAdShow() {
        if (huangLiAdView != null && adsEnabled) {
            huangLiAdView.loadPoffAd(31, "yiji_below_direct", "yiji_below_dsp");
        }
    }

    /**
     * Fills the banner, four-icon, three-icon, hot/big and grid ad slots from the ad SDK data,
     * then sets the divider visibility. isAdjusted becomes true if any slot shows content, and
     * hasIconAds follows the icon slots. It ends with the same debounced refresh as setDate.
     */
    private void getAdFromNet() {
        // With ads hidden, every ad slot keeps its layout default and no refresh is queued.
        if (!adsEnabled) {
            return;
        }
        // Starts the fortune ad load before the synchronous slots are filled.
        huangLiYunShiAdView.loadAd(72, "");
        boolean isAdjusted;
        boolean hasIconAds;
        // 设置轮播图广告
        String adJson = peacockManager.getCommonADJSONData(activity, 31, "almanac_banner");
        // A null result or an empty list hides the banner container and leaves isAdjusted false.
        bannerAdData = AdList.parse(adJson, SettingsManager2.getInstance(activity));
        if (bannerAdData != null) {
            int adCount = bannerAdData.adList.size();
            if (adCount > 0) {
                String[] b_url = new String[adCount];
                for (int i = 0; i < adCount; i++) {
                    b_url[i] = bannerAdData.adList.get(i).imageUrl;
                }
                bannerEaAd.setVisibility(VISIBLE);
                bannerView.setADContent(b_url);
                if (scrollViewAlt != null) {
                    bannerView.setParentScrollView(bannerPager, scrollViewAlt);
                } else if (listView != null) {
                    bannerView.setParentListView(bannerPager, listView);
                }
                bannerView.setADLongTime(5000);
                // The banner fills the screen width less 32dp and keeps a 686:260 ratio. For
                // example, a 686 px width gives a height of 260 px.
                int w_banner = AppConstants.screenWidth - UiUtils.dip2px(activity, 32);
                int h_banner = w_banner * 260 / 686;
                RelativeLayout.LayoutParams regionParams = new RelativeLayout.LayoutParams(w_banner, h_banner);
                bannerView.setLayoutParams(regionParams);

                appsIndicator.removeAllViews();
                // Dots are added only for two or more ads. The first dot starts as selected to
                // match the banner's first page.
                if (adCount > 1) {
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(UiUtils.dip2px(activity, 8), UiUtils.dip2px(activity, 8));
                    lParams.leftMargin = UiUtils.dip2px(activity, 4);
                    for (int j = 0; j < adCount; j++) {
                        ImageView iv = new ImageView(activity);
                        if (j == 0) {
                            iv.setImageResource(R.drawable.banner_point_g_sel);
                        } else {
                            iv.setImageResource(R.drawable.banner_point_g_bg);
                        }
                        iv.setLayoutParams(lParams);
                        appsIndicator.addView(iv);
                    }
                }
                // A shown banner alone is enough to show almanacLine.
                isAdjusted = true;
            } else {
                bannerEaAd.setVisibility(GONE);
                isAdjusted = false;
            }
        } else {
            bannerEaAd.setVisibility(GONE);
            isAdjusted = false;
        }

        // 设置四格广告
        fourAdsLayout.removeAllViews();
        adJson = peacockManager.getCommonADJSONData(activity, 31, "almanac_icon_list");
        AdList list4 = AdList.parse(adJson, SettingsManager2.getInstance(activity));
        // The slot is filled only when exactly four items are parsed. Three or five items hide it.
        if (list4 != null && list4.adList != null && list4.adList.size() == 4) {
            AlmanacFourAdView fourAdView1 = new AlmanacFourAdView(activity);
            fourAdView1.setData(list4);
            fourAdsLayout.addView(fourAdView1.getContentView());
            fourAdsLayout.setVisibility(VISIBLE);
            isAdjusted = true;
            hasIconAds = true;
        } else {
            fourAdsLayout.setVisibility(GONE);
            hasIconAds = false;
        }

        // 设置三格广告
        threeAdsLayout.removeAllViews();
        adJson = peacockManager.getCommonADJSONData(activity, 31, "almanac_icon_list3");
        AdList list3 = AdList.parse(adJson, SettingsManager2.getInstance(activity));
        // Likewise, this slot needs exactly three items. Its else branch leaves hasIconAds as the
        // four-icon check set it.
        if (list3 != null && list3.adList != null && list3.adList.size() == 3) {
            AlmanacThreeAdView threeAdView1 = new AlmanacThreeAdView(activity);
            threeAdView1.setData(list3);
            threeAdsLayout.addView(threeAdView1.getContentView());
            threeAdsLayout.setVisibility(VISIBLE);
            isAdjusted = true;
            hasIconAds = true;
        } else {
            threeAdsLayout.setVisibility(GONE);

        }

        // 设置热点大事件广告
        hotBigAdsLayout.removeAllViews();
        // The hot/big line stays hidden until the background fetch posts hotBigWhat.
        hotBigLine.setVisibility(View.GONE);
        getHotBigAD();

        // 设置gridView动态广告之前，先将图片ID设置完成
        ArrayList<FortuneItem> items = new ArrayList<FortuneItem>();
        // The grid adapter is created even when no items come back. It is attached only when there
        // is something to show.
        FortuneAdapter fortuneAdapter = new FortuneAdapter(activity, 1);
        adJson = peacockManager.getCommonADJSONData(activity, 31, "almanac_icon");
        AdList adList = AdList.parse(adJson, SettingsManager2.getInstance(activity));
        // Every parsed item becomes a grid cell with a fallback drawable.
        if (adList != null) {
            for (int i = 0; i < adList.adList.size(); i++) {
                AdItem item = adList.adList.get(i);
                items.add(new FortuneItem(item.title, item.iconUrl, item, R.drawable.ic_alman_zeri));
            }
        }
        //设置gridView动态广告
        if (items.size() > 0) {
            fortuneAdapter.setData(items);
            bottomAdGrid.setVisibility(View.VISIBLE);
            gvAdLine.setVisibility(View.VISIBLE);
            bottomAdGrid.setAdapter(fortuneAdapter);
            isAdjusted = true;
        } else {
            gvAdLine.setVisibility(View.GONE);
            bottomAdGrid.setVisibility(View.GONE);
        }
        // almanacLine is shown when any of the banner, icon or grid slots has content.
        if (isAdjusted) {
            almanacLine.setVisibility(VISIBLE);
        } else {
            almanacLine.setVisibility(GONE);
        }
        // Without icon ads, the grid's line is hidden even if the grid itself is shown.
        if (hasIconAds) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
            gvAdLine.setVisibility(View.GONE);
        }
        // Same debounce as in setDate, so the exposure check runs after the new ad views have had
        // 300 ms to lay out.
        if (handler.hasMessages(refreshWhat)) {
            handler.removeMessages(refreshWhat);
        }
        handler.sendEmptyMessageDelayed(refreshWhat, 300);
    }

    /**
     * Runs the hot/big ad lookup on a new thread. Items are grouped by key, and the main thread is
     * told through the handler only when at least one item matched.
     */
    private void getHotBigAD() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing happens on the worker thread, so entries from an earlier call are
                    // dropped before regrouping.
                    hotBigAdsMap.clear();
                    String adJson = peacockManager.getCommonADJSONData(activity, 31, "");
                    AdList adList = AdList.parse(adJson, SettingsManager2.getInstance(activity));
                    if (adList != null) {
                        for (int i = 0; i < adList.adList.size(); i++) {
                            AdItem item = adList.adList.get(i);
                            // Only keys with the hot_ or big_ prefix are kept. Items with the same
                            // key are appended to that key's list in arrival order.
                            if (item.key.startsWith("hot_") || item.key.startsWith("big_")) {
                                if (hotBigAdsMap.containsKey(item.key)) {
                                    hotBigAdsMap.get(item.key).add(item);
                                } else {
                                    ArrayList<AdItem> aItems = new ArrayList<AdItem>();
                                    aItems.add(item);
                                    hotBigAdsMap.put(item.key, aItems);
                                }
                            }
                        }
                        // With no match, no message is sent, and hotBigLine stays hidden.
                        if (hotBigAdsMap.size() > 0) {
                            handler.sendEmptyMessage(hotBigWhat);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Created in initViews. Used for the lunar conversion, cyclical names and hour data.
     */
    private CnNongLiManager nongLiManager;

    /**
     * Today's year, month (1-based) and day, captured in initViews.
     */
    private int todayYear;

    private int todayMonth;

    private int todayDate;

    /**
     * Builds the stem/branch year, month and day line, the lunar date, the zodiac animal, the
     * weekday and the week number. It also shows the solar term label when the date falls on one.
     */
    private void updateLunarInfo() {
        Calendar c = Calendar.getInstance();
        c.set(this.year, this.month - 1, this.date);
        String weekdayString = weekdayName(this.year, this.month, this.date);
        // Indices used below: [0] for the zodiac, [1] and [2] as a 1-based lunar month and day,
        // [3] to [5] as cyclical indices of the year, month and day, and [6] as a flag that adds a
        // prefix to the date text.
        long[] chinese = nongLiManager.calGongliToNongli(this.year, this.month, this.date);
        String animalsYearString = nongLiManager.AnimalsYear((int) chinese[0]);
        String lunarYear = nongLiManager.cyclicalm((int) chinese[3]) + "年";
        // Subtracting 1 turns the 1-based lunar month and day into array indexes.
        lunarDateText = CnNongLiManager.lunarMonth[(int) chinese[1] - 1] + CnNongLiManager.lunarDate[(int) chinese[2] - 1];
        String lunarMonth = nongLiManager.cyclicalm((int) chinese[4]) + "月";
        String lunarDay = nongLiManager.cyclicalm((int) chinese[5]) + "日";
        String weekString = activity.getString(R.string.str_rank_di) + UiUtils.formatNumber(weekOfYear(this.year, this.month, this.date)) + activity.getString(R.string.str_week);
        yearText.setText(lunarYear + " " + lunarMonth + " " + lunarDay + "[属" + animalsYearString + "] " + weekdayString + " " + weekString + " ");
        // When [6] is 1, a fixed one-character prefix goes before the lunar date. Otherwise no
        // prefix is added.
        String leapString1 = chinese[6] == 1 ? "\uE699" : "";
        String dateString = leapString1 + AlmanacConstants.lunarMonths[(int) (chinese[1] - 1)] + AlmanacConstants.lunarDays[(int) (chinese[2] - 1)];
        dateText.setText(dateString);
        daoLiText.setText(ConstellationResources.getDaoLi(this.year, this.month, this.date));
        String jieqiName = "";
        CnNongLiManager mCnLunarManager = new CnNongLiManager();
        // Each Gregorian month is checked for two solar-term indexes, 2(m−1) and 2(m−1)+1. For
        // March, that is indexes 4 and 5. The returned day of the month is compared with the shown
        // day.
        int date1 = mCnLunarManager.getJieqi(this.year, (this.month - 1) * 2);
        int date2 = mCnLunarManager.getJieqi(this.year, ((this.month - 1) * 2) + 1);
        if (this.date == date1) {
            jieqiName = mCnLunarManager.jieqi[(this.month - 1) * 2];
        } else if (this.date == date2) {
            jieqiName = mCnLunarManager.jieqi[((this.month - 1) * 2) + 1];
        }
        // On a term day, the label stores an Integer data id as its tag. onClick reads that tag to
        // open the festival detail page.
        if (!StringUtils.isEmpty(jieqiName)) {
            jieQiLayout.setVisibility(View.VISIBLE);
            jieQiText.setText(jieqiName);
            jieQiText.setTag(CalendarTableDataManager.getDataId(this.year, this.month, this.date));
            jieQiText.setOnClickListener(this);
        } else {
            jieQiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the day's almanac record and fills yi/ji and every InfoItem row, reshaping long
     * values so they fit their line limits.
     */
    public void updateDayDetails() {
        long[] chinese = nongLiManager.calGongliToNongli(this.year, this.month, this.date);
        AlmanacDataManager mAlmanacManager = AlmanacDataManager.getInstance(activity);
        // The record is looked up by the lunar month and day cyclical indices, [4] and [5].
        AlmanacDay almanac = mAlmanacManager.getAlmanacDay((int) chinese[4], (int) chinese[5], activity);
        // trim() is used for the empty check only; a non-blank value is shown untrimmed. A blank
        // value shows a placeholder string.
        yiText.setText(!TextUtils.isEmpty(almanac.yi.trim()) ? almanac.yi : activity.getString(R.string.zanwu));
        jiText.setText(!TextUtils.isEmpty(almanac.ji.trim()) ? almanac.ji : activity.getString(R.string.zanwu));
        almanac.chongSha = lunarInfoHelper.getChongSha((int) chinese[5]);
        // Only the text before the first space is kept.
        almanac.wuXing = lunarInfoHelper.getWuXing((int) chinese[4], (int) chinese[5]).split(" ")[0];
        almanac.pengZu = lunarInfoHelper.getPengZu((int) chinese[5]);
        almanac.taiShen = lunarInfoHelper.getTaiShen((int) chinese[5]);
        almanac.xingXiu = lunarInfoHelper.getXingXiu(this.year, this.month, this.date);
        almanac.zhuShen = lunarInfoHelper.getZhuShen((int) chinese[5]);
        almanac.zhiShen = lunarInfoHelper.getZhiShen((int) chinese[4], (int) chinese[5]);
        almanac.shiEShen = lunarInfoHelper.getShiEShen((int) chinese[4], (int) chinese[5]);
        String[] luckStar = mAlmanacManager.getShenSha((int) chinese[4], (int) chinese[5]);
        almanac.jiShen = luckStar[0];
        almanac.xiongShen = luckStar[1];
        shiEShenItem.valueText.setText(almanac.shiEShen);
        //设置星宿
        if (almanac.xingXiu.length() > 3) {
            xingXiuItem.valueText.setText(TextUtils.substring(almanac.xingXiu, 0, 3));
        } else {
            xingXiuItem.valueText.setText(almanac.xingXiu);
        }
        //设置彭祖
        String[] pengInfo = almanac.pengZu.split(" ");
        // The next block writes four lines, so four are allowed.
        pengZuItem.valueText.setMaxLines(4);
        pengZuItem.valueText.setLineSpacing(0, 1f);
        // Fewer than two space-separated parts, or an empty part, leaves the previous date's text
        // in place.
        if (pengInfo.length >= 2) {
            String gan = pengInfo[0];
            String zhi = pengInfo[1];
            if (!TextUtils.isEmpty(gan) && !TextUtils.isEmpty(zhi)) {
                int ganLen = gan.length();
                int zhiLen = zhi.length();
                // Each part is split in half, with the shorter half first when the length is odd.
                // For example, a seven-character part becomes 3 + 4 characters.
                String newGan1 = gan.substring(0, ganLen / 2);
                String newGan2 = gan.substring(ganLen / 2);
                String newZhi1 = zhi.substring(0, zhiLen / 2);
                String newZhi2 = zhi.substring(zhiLen / 2);
                pengZuItem.valueText.setText(newGan1 + "\n" + newGan2 + "\n" + newZhi1 + "\n" + newZhi2);
            }
        }
        //设置吉神宜趋
        String[] jishens = almanac.jiShen.split(" ");
        jiShenItem.valueText.setMaxLines(3);
        // Up to six names are shown, two per line across three lines. Five names show the first
        // four, three names show "a b" then "c", and two or fewer show the raw string.
        if (jishens.length > 2) {
            if (jishens.length >= 4) {
                if (jishens.length >= 6) {
                    jiShenItem.valueText.setText(jishens[0] + " " + jishens[1] + "\n" + jishens[2] + " " + jishens[3] + "\n" + jishens[4] + " " + jishens[5]);
                } else {
                    jiShenItem.valueText.setText(jishens[0] + " " + jishens[1] + "\n" + jishens[2] + " " + jishens[3]);
                }
            } else {
                jiShenItem.valueText.setText(jishens[0] + " " + jishens[1] + "\n" + jishens[2]);
            }
        } else {
            jiShenItem.valueText.setText(almanac.jiShen);
        }
        //设置凶神宜忌
        String[] xiongShens = almanac.xiongShen.split(" ");
        xiongShenItem.valueText.setMaxLines(3);
        // Same layout rule as the lucky-spirit row above.
        if (xiongShens.length > 2) {
            if (xiongShens.length >= 4) {
                if (xiongShens.length >= 6) {
                    xiongShenItem.valueText.setText(xiongShens[0] + " " + xiongShens[1] + "\n" + xiongShens[2] + " " + xiongShens[3] + "\n" + xiongShens[4] + " " + xiongShens[5]);
                } else {
                    xiongShenItem.valueText.setText(xiongShens[0] + " " + xiongShens[1] + "\n" + xiongShens[2] + " " + xiongShens[3]);
                }
            } else {
                xiongShenItem.valueText.setText(xiongShens[0] + " " + xiongShens[1] + "\n" + xiongShens[2]);
            }
        } else {
            xiongShenItem.valueText.setText(almanac.xiongShen);
        }
        // 设置太神
        if (!TextUtils.isEmpty(almanac.taiShen)) {
            // Runs only when taiShen is non-empty. Otherwise the previous date's text stays.
            taiShenItem.valueText.setText(almanac.taiShen);
        }
        //设置神方位
        String fuDirection = "";
        String yanguiDirection = "";
        String caishenDirection = "";
        String xishenDirection = "";
        // Kept in a field so that the compass click can pass it on.
        zhuShenArray = almanac.zhuShen.split("&");
        try {

            // All four directions are read only when there are more than four entries. Each
            // entry's text after the "—" separator is taken, in the order wealth, joy, fortune,
            // yang-noble.
            if (zhuShenArray != null && zhuShenArray.length > 4) {
                caishenDirection = zhuShenArray[0].split("—")[1];
                xishenDirection = zhuShenArray[1].split("—")[1];
                fuDirection = zhuShenArray[2].split("—")[1];
                yanguiDirection = zhuShenArray[3].split("—")[1];
            }
        } catch (Exception e) {
            // A malformed entry is logged. Directions read before the failure keep their values,
            // and the rest stay empty.
            e.printStackTrace();
        } finally {
            // Runs whether or not parsing failed, so titles and the other rows are always
            // refreshed.
            caiDirItem.titleText.setText(getResources().getString(R.string.caishen));
            caiDirItem.valueText.setText(caishenDirection);
            xiDirItem.titleText.setText(getResources().getString(R.string.xishen));
            xiDirItem.valueText.setText(xishenDirection);
            fuDirItem.titleText.setText(getResources().getString(R.string.fushen));
            fuDirItem.valueText.setText(fuDirection);
            shengDirItem.titleText.setText(getResources().getString(R.string.yanggui));
            shengDirItem.valueText.setText(yanguiDirection);

            wuXingItem.titleText.setText(getResources().getString(R.string.about3));
            wuXingItem.valueText.setText(almanac.wuXing);
            chongShaItem.titleText.setText(getResources().getString(R.string.about2));
            chongShaItem.valueText.setText(almanac.chongSha);
            zhiShenItem.titleText.setText(getResources().getString(R.string.about10));
            zhiShenItem.valueText.setText(almanac.zhiShen);
            pengZuItem.titleText.setText(getResources().getString(R.string.pengzu));
            xingXiuItem.titleText.setText(getResources().getString(R.string.about6));
            jiShenItem.titleText.setText(getResources().getString(R.string.almanac_jishen));
            taiShenItem.titleText.setText(getResources().getString(R.string.taishen));
            shiEShenItem.titleText.setText(getResources().getString(R.string.about11));
            xiongShenItem.titleText.setText(getResources().getString(R.string.almanac_xiongshen));
        }
    }

    /**
     * Checks run in a fixed order: the nine jump rows, then any view with an Integer tag (the
     * solar term label), then a switch on the view id.
     */
    @Override
    public void onClick(View arg0) {
        // Compared by identity, so only the exact row views registered in initViews match.
        for (int i = 0; i < jumpItemViews.length; i++) {
            if (arg0 == jumpItemViews[i]) {
                Intent intent = new Intent(activity, AlmanacModernChineseActivity.class);
                intent.putExtra("year", this.year);
                intent.putExtra("month", this.month);
                intent.putExtra("date", this.date);
                intent.putExtra("jumpToItem", i + 2);
                activity.startActivity(intent);
                StatisticsUtil.onEvent("click", jumpItemCodes[i], 4, 0, "", "");
                return;
            }
        }

        // Any view tagged with an Integer opens the festival detail page with that id as dataId.
        if (arg0.getTag() != null && arg0.getTag() instanceof Integer) {
            int dataId = (Integer) arg0.getTag();
            Intent intent = new Intent(activity, FestivalDetailWebActivity.class);
            intent.putExtra("year", this.year);
            intent.putExtra("month", this.month);
            intent.putExtra("date", this.date);
            intent.putExtra("dataId", dataId);
            activity.startActivity(intent);
            StatisticsUtil.onEvent("click", -10101L, 4, 0, "", "");
            return;
        }

        switch (arg0.getId()) {
            case R.id.layout_compass:
                StatisticsUtil.onEvent("click", -11203L, 4, 0, "", "");
                Intent it = new Intent(activity, CompassActivity.class);
                // The direction entries from the last updateDayDetails call. This is null if none
                // has run yet.
                it.putExtra("zhushen", zhuShenArray);
                it.putExtra("year", this.year);
                it.putExtra("month", this.month);
                it.putExtra("date", this.date);
                activity.startActivity(it);
                break;
            case R.id.ll_yi_ji:
                StatisticsUtil.onEvent("click", -11201L, 4, 0, "", "");
                Intent intent = new Intent(activity, AlmanacModernChineseActivity.class);
                intent.putExtra("year", this.year);
                intent.putExtra("month", this.month);
                intent.putExtra("date", this.date);
                // Section 1 holds yi/ji. The jump rows use sections 2 to 10 and the dao-li text
                // uses 0; the fanyi and year clicks pass no section.
                intent.putExtra("jumpToItem", 1);
                activity.startActivity(intent);
                break;
            case R.id.ll_almanac_fanyi:
                StatisticsUtil.onEvent("click", -11214L, 4, 0, "", "");
                intent = new Intent(activity, AlmanacModernChineseActivity.class);
                intent.putExtra("year", this.year);
                intent.putExtra("month", this.month);
                intent.putExtra("date", this.date);
                activity.startActivity(intent);
                break;
            case R.id.ll_time_jixiong:
                StatisticsUtil.onEvent("click", -11213L, 4, 0, "", "");
                intent = new Intent(activity, TimeJiXiongActivity.class);
                intent.putExtra("year", this.year);
                intent.putExtra("month", this.month);
                intent.putExtra("date", this.date);
                activity.startActivity(intent);
                break;
            case R.id.et_expand_more:
                // Collapses the expand ad before reporting the click.
                expandMoreAd.setVisibility(GONE);
                bgLayout2.setVisibility(VISIBLE);
                expandMoreAd.onAdClicked();
                break;
            case R.id.tv_jiri_search:
                StatisticsUtil.onEvent("click", -11202L, 4, 0, "", "");
                intent = new Intent(activity, QueryYiJiActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.tv_year:
                intent = new Intent(activity, AlmanacModernChineseActivity.class);
                intent.putExtra("year", this.year);
                intent.putExtra("month", this.month);
                intent.putExtra("date", this.date);
                activity.startActivity(intent);
                break;
            case R.id.title_gtime:
            case R.id.tv_date:
                StatisticsUtil.onEvent("click", -101L, 4, 0, "", "");
                // Stops a second dialog from opening while one is showing.
                if (datePicker != null && datePicker.isShowing())
                    return;

                // Starts the picker on the shown date.
                datePicker = new WheelDatePickerDialog(activity, true, this.year, this.month, this.date, 0);
                datePicker.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePicker.cancel();
                        int year, month, date;
                        // A solar pick is used as is. A lunar pick is first converted to a
                        // Gregorian date, with the leap flag set from leapMonth == 1.
                        if (datePicker.isSolar) {
                            year = datePicker.year;
                            month = datePicker.month;
                            date = datePicker.day;
                        } else {
                            // The converted array holds the Gregorian year, month and day at [0]
                            // to [2].
                            long chinese[] = new CnNongLiManager().nongliToGongli(datePicker.year, datePicker.month, datePicker.day, datePicker.leapMonth == 1 ? true : false);
                            year = (int) chinese[0];
                            month = (int) chinese[1];
                            date = (int) chinese[2];
                        }
                        setDate(year, month, date);
                    }
                });
                // The negative button jumps back to the date captured in initViews.
                datePicker.setNegativeButton(getResources().getString(R.string.back2today), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePicker.cancel();
                        StatisticsUtil.onEvent("click", -102L, 4, 0, "", "");
                        final int year = todayYear;
                        final int month = todayMonth;
                        final int date = todayDate;
                        setDate(year, month, date);
                        todayButton.setVisibility(View.GONE);
                    }

                });
                datePicker.show();
                break;
            case R.id.btn_jin:
                // Copied into finals for the runnable below.
                final int year = todayYear;
                final int month = todayMonth;
                final int date = todayDate;
                todayButton.setVisibility(View.GONE);

                // The new thread only posts back to the UI thread, so setDate runs on the main
                // thread after this click returns.
                Thread changeDateThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setDate(year, month, date);
                            }
                        });
                    }
                });
                changeDateThread.start();
                StatisticsUtil.onEvent("click", -1203L, 4, 0, "", "");
                break;
            // Next and previous wrap around the supported year range; see gotoNextDay and
            // gotoPrevDay.
            case R.id.img_next_date:
                gotoNextDay(this.year, this.month, this.date);
                StatisticsUtil.onEvent("click", -112L, 4, 0, "", "");
                break;
            case R.id.img_pre_date:
                gotoPrevDay(this.year, this.month, this.date);
                StatisticsUtil.onEvent("click", -111L, 4, 0, "", "");
                break;
            case R.id.text_daoli:
                intent = new Intent(activity, AlmanacModernChineseActivity.class);
                intent.putExtra("year", this.year);
                intent.putExtra("month", this.month);
                intent.putExtra("date", this.date);
                intent.putExtra("jumpToItem", 0);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK 1 (Sunday) to 7 to entries 0 to 6 of the weekday string array.
     */
    private String weekdayName(int year, int month, int date) {
        String weekday = "";
        Calendar c = Calendar.getInstance();
        // A year of 0 means no date is set yet, so an empty name is returned.
        if (year == 0) return "";
        // The hour is pinned to 10:00 so the time of day of the call cannot affect the date.
        c.set(year, month - 1, date, 10, 0);
        int x = (c.get(Calendar.DAY_OF_WEEK));
        String[] zx = ApplicationManager.context.getResources().getStringArray(
                R.array.zhouX);
        // Each value 1 to 7 has one branch, so the name stays empty only for a value outside that
        // range.
        if (x == 1) {
            weekday = zx[0];
        } else if (x == 2) {
            weekday = zx[1];
        } else if (x == 3) {
            weekday = zx[2];
        } else if (x == 4) {
            weekday = zx[3];
        } else if (x == 5) {
            weekday = zx[4];
        } else if (x == 6) {
            weekday = zx[5];
        } else if (x == 7) {
            weekday = zx[6];
        }
        return weekday;
    }

    /**
     * Message code for the debounced ad exposure refresh.
     */
    private final int refreshWhat = 106;

    /**
     * Delivers messages back to handlerMessage through the HandlerCallback interface.
     */
    private HandlerUtils.WeakHandler handler = new HandlerUtils.WeakHandler(this);

    /**
     * Runs on the handler's thread. The hot/big branch reads the map that the background thread
     * filled.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (msg.what == refreshWhat) {
            refreshAdLayouts();
        } else if (msg.what == hotBigWhat) {
            hotBigLine.setVisibility(View.VISIBLE);
            AdList listHot = new AdList();
            AdList listBig = new AdList();
            // Keys are sorted into the two lists by prefix, in the map's insertion order.
            for (Map.Entry<String, ArrayList<AdItem>> entry : hotBigAdsMap.entrySet()) {
                if (entry.getKey().startsWith("hot_")) {
                    listHot.adList.addAll(entry.getValue());
                } else if (entry.getKey().startsWith("big_")) {
                    listBig.adList.addAll(entry.getValue());
                }
            }
            WishEvent wishEvent = new WishEvent(activity);
            wishEvent.setData(listHot, listBig);
            hotBigAdsLayout.addView(wishEvent.getContentView());
        }
    }

    /**
     * Builds share text: the Gregorian and lunar date, then the stem/branch line as displayed,
     * then yi and ji lines, then a blank line and a fixed signature. For example, the first line
     * is "2024年3月5日 " followed by lunarDateText.
     */
    public String getShareContent() {
        StringBuffer _sb = new StringBuffer();
        //第一行：公历 农历
        _sb.append(this.year + "年" + this.month + "月" + this.date + "日").append(" ").append(lunarDateText).append("\n");

        //第二行：干支年月日、生肖与星期
        _sb.append(yearText.getText()).append("\n");
        //第三行：宜XXX
        _sb.append(activity.getString(R.string.about0) + "：").append(yiText.getText());
        _sb.append("\n");
        //第四行   忌 XXX
        _sb.append(activity.getString(R.string.about1) + "：").append(jiText.getText());
        // The signature is a fixed string.
        _sb.append("\n" + "\n@示例日历");
        return _sb.toString();
    }

    /**
     * Re-checks which items of the four-icon slot and the bottom grid are inside the visible band,
     * then the banner.
     */
    private void refreshAdLayouts() {
        // Same visible band as in setupExpandAd.
        int topOffset = UiUtils.getStatusBarHeight(activity) + UiUtils.dip2px(activity, 48);
        int bottomOffset = AppConstants.screenHeight;
        AdLayoutHelper.checkVisibleItems(fourAdsLayout, topOffset, bottomOffset);
        AdLayoutHelper.checkVisibleItems(bottomAdGrid, topOffset, bottomOffset);

        updateBannerAd();
    }

    /**
     * Reports exposure for the banner item on the current page. Any error, such as an index past
     * the ad list, is caught and logged.
     */
    private void updateBannerAd() {
        try {
            if (bannerAdData == null) {
                return;
            }

            int topOffset = UiUtils.getStatusBarHeight(activity) + UiUtils.dip2px(activity, 48);
            int bottomOffset = AppConstants.screenHeight;
            // The banner's current page is used as the index into the ad list.
            int index = bannerView.getmCurrentScreen();
            AdItem item = bannerAdData.adList.get(index);
            bannerEaAd.setAdEventData(item.id, 4, 0);
                        bannerEaAd.setAdPosition("", "-1.2.2." + (index + 1), "");
            bannerEaAd.checkExposure(topOffset, bottomOffset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Binds one row view to its title and value TextViews, which the row layout must contain.
     */
    private class InfoItem {
        public View itemView;
        public TextView titleText;
        public TextView valueText;

        public InfoItem(View v) {
            itemView = v;
            titleText = (TextView) v.findViewById(R.id.tv_title);
            valueText = (TextView) v.findViewById(R.id.tv_value);
        }
    }

    /**
     * Calendar.add handles month and year rollovers; for example, 2024-03-01 becomes 2024-02-29.
     */
    private void gotoPrevDay(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, date);
        c.add(Calendar.DATE, -1);
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DATE);

        // Stepping back from January 1 of minYear wraps to December 31 of maxYear.
        if (y == UiUtils.minYear - 1)
            y = UiUtils.maxYear;

        setDate(y, m, d);
    }

    /**
     * Stepping forward from December 31 of maxYear wraps to January 1 of minYear.
     */
    private void gotoNextDay(int year, int month, int date) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, date);
        c.add(Calendar.DATE, 1);
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH) + 1;
        int d = c.get(Calendar.DATE);

        // Only the year is replaced. After a rollover the month and day are already 1 and 1.
        if (y == UiUtils.maxYear + 1)
            y = UiUtils.minYear;

        setDate(y, m, d);
    }

    /**
     * Maps the current clock hour to one of twelve two-hour periods, starting at 23:00.
     */
    private int getCurrentOldTimeIndex() {
        int index = 0;
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);

        // Hours 23 and 0 give 0, and each later two-hour span adds one. For example, hour 9 or 10
        // gives 5, and hour 21 or 22 gives 11.
        if (hour >= 23 || hour < 1)
            index = 0;
        else if (hour >= 1 && hour < 3)
            index = 1;
        else if (hour >= 3 && hour < 5)
            index = 2;
        else if (hour >= 5 && hour < 7)
            index = 3;
        else if (hour >= 7 && hour < 9)
            index = 4;
        else if (hour >= 9 && hour < 11)
            index = 5;
        else if (hour >= 11 && hour < 13)
            index = 6;
        else if (hour >= 13 && hour < 15)
            index = 7;
        else if (hour >= 15 && hour < 17)
            index = 8;
        else if (hour >= 17 && hour < 19)
            index = 9;
        else if (hour >= 19 && hour < 21)
            index = 10;
        else if (hour >= 21 && hour < 23)
            index = 11;

        return index;
    }

    /**
     * Computes the week number using the user's week-start setting.
     */
    private int weekOfYear(int year, int month, int date) {
        try {
            Calendar c = Calendar.getInstance();
            // A setting of 0 starts weeks on Sunday; any other value starts them on Monday.
            c.setFirstDayOfWeek(SettingsManager.getInstance(activity).getWeekStart() == 0 ? Calendar.SUNDAY : Calendar.MONDAY);
            // With a minimum of one day, the week holding January 1 is always week 1.
            c.setMinimalDaysInFirstWeek(1);
            c.set(year, month - 1, date);
            return c.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the calendar lookup threw. The caller then shows week 0.
        return 0;
    }


    /**
     * Shows or hides the auspicious-day search entry. It does nothing if called before initViews
     * has found the view.
     */
    public void setJiriViewVisible(boolean isVisible) {
        if (jiriSearchView != null) {
            jiriSearchView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Public alias so that hosts can re-tint the view after a theme change.
     */
    public void refreshTheme() {
        applyTheme();
    }

    private ListView listView;
    private ViewPager bannerPager;
    private ObservableScrollView scrollViewAlt;
}
