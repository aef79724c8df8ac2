/*
 * Builds and drives a fortune detail screen: the constructor inflates a layout, binds its views
 * and posts loadFortuneData, which fills tip and ad content from PeacockManager JSON, shows a
 * cached AlmanacDetail (or fixed sample values when none is cached) and then requests fresh data
 * on a thread pool. Worker threads hand their results to the UI only through messageHandler
 * messages (MSG_DATA, loading show and hide, 4001 and 4002 for trend data), which handlerMessage
 * applies to the views. A successful detail load starts a trend request keyed by lastScore, whose
 * result fills the destined-ad list and the share card. Birth info is re-read from
 * SettingsManager2 before each display or request, and changes arriving through
 * AccountChangedEvent or onActivityResult refresh the header and request again. The instance
 * registers with EventBus when built and unregisters when its root view is detached.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.AlmanacDetail;
import cn.ralvitor.ecalendar.bean.FortuneTrendData;
import cn.ralvitor.ecalendar.bus.event.AccountChangedEvent;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.BroadcastHelper;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.customviews.GridViewInScrollView;
import cn.ralvitor.ecalendar.weather.AlmanacDataLoader;
import cn.ralvitor.ecalendar.manager.AdManager;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.LunarFormatter;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.component.widget.BannerAndItemPoffAdView;
import cn.ralvitor.ecalendar.module.main.component.widget.HuangLiPoffAdView;
import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.settings.UserInfoSettingsActivity;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.astro.wishing.RiseNumberTextView;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.notebook.DateTextFormatter;
import cn.ralvitor.eloader.image.ETImageView;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The attach-state callback ends the EventBus registration, the click callback serves the input,
 * login, profile and product views, and HandlerCallback receives every message sent through
 * messageHandler.
 */
public class YunShiDetailView
        implements View.OnAttachStateChangeListener, View.OnClickListener, AdManager.HandlerCallback {
    /**
     * Detail now on screen: set from the cache in loadCachedDetail or from a MSG_DATA message, and
     * null until one of those runs. refreshSource, showTodayData and selectTab all read it, and
     * only showTestData runs without it.
     */
    private AlmanacDetail fortuneDetail;
    /**
     * Created in findView and kept in step by showTodayData (detail), loadContent (tool ads) and
     * the 4001 message (trend data).
     */
    private ShareCardView shareView;
    /**
     * Reacts only when the event carries userInfoChanged. The stored profile is parsed into a
     * fresh object and compared with the one held, so an event whose stored profile matches the
     * current one causes no header refresh and no network request.
     */
    @Subscribe
    public void onEvent(AccountChangedEvent accountEvent) {
        if (accountEvent.userInfoChanged) {
            AlmanacUserInfo newUserInfo = new AlmanacUserInfo();
            newUserInfo.parse(settings.getAlmanacUserInfo());
            if (hasUserInfoChanged(newUserInfo)) {
                this.userInfo = newUserInfo;
                refreshUserState();
                requestAlmanacDetail();
            }
        }
    }
    /**
     * Compares field by field and returns true at the first difference. TextUtils.equals treats
     * two nulls as equal but null and an empty string as different, so a field going from null to
     * "" still counts as a change.
     */
    private boolean hasUserInfoChanged(AlmanacUserInfo newUserInfo) {
        if (!TextUtils.equals(newUserInfo.avatar, this.userInfo.avatar)) {
            return true;
        }
        if (newUserInfo.gender != this.userInfo.gender) {
            return true;
        }
        if (newUserInfo.calendarType != this.userInfo.calendarType) {
            return true;
        }
        if (!TextUtils.equals(newUserInfo.name, this.userInfo.name)) {
            return true;
        }
        if (!TextUtils.equals(newUserInfo.birthDate, this.userInfo.birthDate)) {
            return true;
        }
        return !TextUtils.equals(newUserInfo.birthTime, this.userInfo.birthTime);
    }
    /**
     * Grid filled in loadContent from the "almanac_mine" ad list; it is only given an adapter when
     * that list has entries.
     */
    private GridViewInScrollView adGridView;
    /**
     * List placed inside destinedAdLayout and filled by the 4001 message; selecting an item
     * requests trend data again.
     */
    private FortuneAdListView adListView;
    /**
     * Hidden in findView and shown only when a trend response carries at least one item.
     */
    private ETADLayout destinedAdLayout;

    /**
     * Product card inside the comment area, shown by showTodayData only when today's info has both
     * a comment and a product; clicks go to onClick.
     */
    private ETADLayout productLayout;
    private ETNetworkImageView productImage;
    private TextView productTitleText;
    private TextView productDescText;

    /**
     * Tinted with AppConstants.themeColor each time showTodayData completes its steps.
     */
    private ImageView navLine0;
    private ImageView navLine1;
    private ImageView navLine2;

    private LoadingView loadingView;

    /**
     * Types 0, 1 and 2 are assigned in findView; selectTab highlights the one matching the chosen
     * tab.
     */
    private YunShiProgressView loveProgress;
    private YunShiProgressView careerProgress;
    private YunShiProgressView wealthProgress;

    private TextView centerAdText;
    /**
     * Public so the owner can reach it; loadAboveAd fills it and showPoffAds positions it.
     */
    public HuangLiPoffAdView huangLiAdView;
    private TextView luckyNumText;
    private TextView jiseText;
    private TextView luckyFoodText;
    private TextView foodText;

    private TextView loveDescText;
    /**
     * One chart shared by all three tabs: selectTab switches its type and feeds it the points of
     * the chosen trend. It starts hidden and appears once data is set.
     */
    private AlmanacYunShiTrendView loveTrendView;
    private ETADLayout centerAdLayout;
    private PeacockManager peacockManager;
    /**
     * Animated counter that runs from shownScore to the new total; its end listener chains a
     * deferred animation.
     */
    private RiseNumberTextView scoreNumberText;
    private TextView nameText;
    private TextView wealthDirectionText;

    private TextView loveTag;
    private TextView careerTag;
    private TextView wealthTag;
    private ImageView trendTagIcon1;
    private ImageView trendTagIcon2;

    private RelativeLayout baziLayout;
    private TextView baziText;
    private ETNetworkImageView baziAdImage;

    private LinearLayout loveTagLayout;
    private LinearLayout wealthTagLayout;
    private LinearLayout careerTagLayout;

    /**
     * Index of the chosen tab, 0 to 2. Being static, the value is shared by every instance of this
     * class; the center ad click reads it to pick the same ad that selectTab displayed.
     */
    private static int selectedTab;
    private Executor executor;
    private SettingsManager2 settings;
    /**
     * Message codes sent to messageHandler; the trend request uses the literals 4001 for success
     * and 4002 for failure.
     */
    private final int MSG_DATA = 0;
    private final int MSG_SHOW_LOADING = 2;
    private final int MSG_HIDE_LOADING = 3;
    /**
     * Runs delayed Runnables for this view and delivers sent messages to handlerMessage, so worker
     * threads never touch views directly.
     */
    private AdManager.WeakHandler messageHandler = new AdManager.WeakHandler(this);
    private LinearLayout masterTestLayout;
    private RelativeLayout trendLayout;

    /**
     * Set by refreshSource when a new score arrives while the counter is still animating; the end
     * listener then starts the next animation and clears it.
     */
    private boolean pendingScoreAnim;
    /**
     * Value the counter last animated to, used as the start of the next animation. It starts at 0
     * and is left unchanged by showTestData, so the first real score also animates up from 0.
     */
    private int shownScore;
    private Activity hostActivity;
    private Fragment fragment;

    private LinearLayout shareLayout;

    private BannerAndItemPoffAdView bannerAdView;

    /**
     * The preloadData flag only delays the first load by 200 ms; everything else is built at once.
     * initData must run before the posted load, because loadFortuneData uses peacockManager,
     * settings and executor.
     */
    public YunShiDetailView(Activity hostActivity, Fragment fragment, boolean preloadData) {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        this.hostActivity = hostActivity;
        this.fragment = fragment;
        // Inflated without a parent; the owner attaches it through getView, and that attach and
        // detach drives the listener registered next.
        rootView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_yunshi_detail, null);
        rootView.addOnAttachStateChangeListener(this);
        initData();
        findView();
        // Posted even when the delay is 0, so loadFortuneData runs on a later handler turn, after
        // the constructor has returned and the caller holds the view.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFortuneData();
            }
        }, (preloadData ? 200L : 0L));
    }

    /**
     * The cached pool creates threads on demand for detail and trend requests, which can overlap.
     */
    private void initData() {
        peacockManager = PeacockManager.getInstance(hostActivity, AppConstants.peacockAppKey);
        settings = SettingsManager2.getInstance(hostActivity);
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Binds every view used later, sets the ad ids each ETADLayout reports, wires click listeners
     * and backgrounds, and points the trend chart at today's weekday.
     */
    private void findView() {
        Calendar cal = Calendar.getInstance();
        int mYear, mMonth, mDay;
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH) + 1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        scoreNumberText = (RiseNumberTextView) rootView.findViewById(R.id.tv_fenshu);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        wealthDirectionText = (TextView) rootView.findViewById(R.id.tv_caiwei);
        luckyNumText = (TextView) rootView.findViewById(R.id.tv_lucky_num);
        jiseText = (TextView) rootView.findViewById(R.id.tv_jise);
        luckyFoodText = (TextView) rootView.findViewById(R.id.tv_lucky_food);
        foodText = (TextView) rootView.findViewById(R.id.tx_food);
        adGridView = (GridViewInScrollView) rootView.findViewById(R.id.gv_ad);
        bannerAdView = (BannerAndItemPoffAdView) rootView.findViewById(R.id.huangli_yunshi_poff_view);
        huangLiAdView = (HuangLiPoffAdView) rootView.findViewById(R.id.huang_li_poff_ad_layout);
        baziLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bazi);
        baziText = (TextView) rootView.findViewById(R.id.tv_bazi);
        baziAdImage = (ETNetworkImageView) rootView.findViewById(R.id.img_bazi_ad);

        inputInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_input_info);
        noInfoText = (TextView) rootView.findViewById(R.id.tv_no_info_tip);

        inputAdLayout = (ETADLayout) rootView.findViewById(R.id.et_input);
        // The same id is reported through inputAdLayout.reportClick when the input button is
        // tapped.
        inputAdLayout.setAdEventData(-204L, 4, 0);
        TextView inputButton = (TextView) rootView.findViewById(R.id.btn_input);
        inputButton.setOnClickListener(this);
        UiUtils.setBackgroundShape(inputButton, UiUtils.dip2px(hostActivity, 1f),
                hostActivity.getResources().getColor(R.color.white), hostActivity.getResources().getColor(R.color.white_80),
                hostActivity.getResources().getColor(R.color.trans), hostActivity.getResources().getColor(R.color.black_10), UiUtils.dip2px(hostActivity, 4f));

        // Reports its click through loginAdLayout.reportClick in onClick; the button is hidden for
        // logged-in users by refreshUserState.
        loginAdLayout = (ETADLayout) rootView.findViewById(R.id.et_login);
        loginAdLayout.setAdEventData(-205L, 4, 0);
        loginButton = (TextView) rootView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        UiUtils.setBackgroundShape(loginButton, 0,
                hostActivity.getResources().getColor(R.color.white), hostActivity.getResources().getColor(R.color.white),
                hostActivity.getResources().getColor(R.color.white), hostActivity.getResources().getColor(R.color.color_f7f7f7), UiUtils.dip2px(hostActivity, 4f));
        exampleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_example);

        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_info);
        userInfoLayout.setOnClickListener(this);
        avatarImage = (ETNetworkImageView) rootView.findViewById(R.id.iv_avatar);
        // Circular display mode for the avatar loaded in refreshUserState.
        avatarImage.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        colorImage = (ETNetworkImageView) rootView.findViewById(R.id.iv_color_img);
        birthdayText = (TextView) rootView.findViewById(R.id.tv_birthday);

        scoreView = (AlmanacScoreView) rootView.findViewById(R.id.score_view);

        topAdLayout = (LinearLayout) rootView.findViewById(R.id.ll_top_ad);
        taohuaLayout = (LinearLayout) rootView.findViewById(R.id.ll_taohua);
        taohuaIcon = (ImageView) rootView.findViewById(R.id.iv_taohua_icon);
        tempScoreText = (TextView) rootView.findViewById(R.id.tv_tem_score);
        tempDescText = (TextView) rootView.findViewById(R.id.tv_temp_desc);
        taohuaDescText = (TextView) rootView.findViewById(R.id.tv_taohua_desc);
        todayDescLayout = (LinearLayout) rootView.findViewById(R.id.ll_today_desc);
        todayDescText = (TextView) rootView.findViewById(R.id.tv_today_desc);
        todayCommentLayout = (LinearLayout) rootView.findViewById(R.id.ll_today_comment);
        todayCommentText = (TextView) rootView.findViewById(R.id.tv_today_comment);

        productLayout = (ETADLayout) rootView.findViewById(R.id.et_product);
        // Uses the same id that onClick logs when the product card is tapped.
        productLayout.setAdEventData(-203L, 4, 0);
        productLayout.setOnClickListener(this);
        productImage = (ETNetworkImageView) rootView.findViewById(R.id.iv_product_img);
        productTitleText = (TextView) rootView.findViewById(R.id.tv_product_title);
        productDescText = (TextView) rootView.findViewById(R.id.tv_product_desc);

        navLine0 = (ImageView) rootView.findViewById(R.id.iv_nav_line0);
        navLine1 = (ImageView) rootView.findViewById(R.id.iv_nav_line1);
        navLine2 = (ImageView) rootView.findViewById(R.id.iv_nav_line2);

        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

        // The three bars share one class; setType picks the category each one draws.
        loveProgress = (YunShiProgressView) rootView.findViewById(R.id.progress_love);
        loveProgress.setType(0);
        careerProgress = (YunShiProgressView) rootView.findViewById(R.id.progress_career);
        careerProgress.setType(1);
        wealthProgress = (YunShiProgressView) rootView.findViewById(R.id.progress_wealth);
        wealthProgress.setType(2);

        loveDescText = (TextView) rootView.findViewById(R.id.tv_love_describe);
        loveTrendView = (AlmanacYunShiTrendView) rootView.findViewById(R.id.trend_view_love);
        loveTrendView.setType(0);
        loveTrendView.setVisibility(View.GONE);
        // The year comes from the current date and so is never 0; this re-sets cal to the same day
        // before reading the weekday.
        if (mYear != 0)
            cal.set(mYear, mMonth - 1, mDay);
        // Maps Calendar's Sunday-first numbering (Sunday 1 to Saturday 7) to a Monday-first index
        // 0 to 6. Example: Wednesday is 4, giving 4 - 2 = 2; Sunday is 1, giving 6.
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);
        if (weekDay == 1)
            weekDay = 6;
        else
            weekDay -= 2;
        loveTrendView.setSelectItem(weekDay);
        trendLayout = (RelativeLayout) rootView.findViewById(R.id.rl_yunshi_trend);
        UiUtils.setBackgroundShape(trendLayout, UiUtils.dip2px(hostActivity, 2f), hostActivity.getResources().getColor(R.color.color_8f8f8f),
                hostActivity.getResources().getColor(R.color.color_8f8f8f), hostActivity.getResources().getColor(R.color.trans),
                hostActivity.getResources().getColor(R.color.trans), 0);

        // Each item selection logs a click and asks for trend data with the loading view shown
        // (user 1). The isFetching check drops taps that arrive while a trend request is still
        // running, so at most one is queued from here.
        adListView = new FortuneAdListView(hostActivity, new FortuneAdListView.ItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                StatisticsUtil.logEvent("click", -241L, 4, 0, "", "");
                if (!isFetching) {
                    requestTrendData(1);
                }
            }
        });
        shareView = new ShareCardView(hostActivity);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.ll_share);
        shareLayout.addView(shareView.getView());
        // Starts the deferred animation from the last target to the latest total, so a score that
        // arrived mid-animation is not lost. Example: counter running 0 to 80 when 72 arrives; on
        // end it runs 80 to 72.
        scoreNumberText.setOnEndListener(new RiseNumberTextView.OnEndListener() {
            @Override
            public void onEnd() {
                if (pendingScoreAnim && fortuneDetail.score != null) {
                    pendingScoreAnim = false;
                    scoreNumberText.setNumberRange(shownScore, fortuneDetail.score.total);
                    shownScore = fortuneDetail.score.total;
                    scoreNumberText.start();
                }
            }
        });
        scoreNumberText.setDuration(800L);

        // Holds adListView's view and stays hidden until handlerMessage gets a trend response with
        // items.
        destinedAdLayout = (ETADLayout) rootView.findViewById(R.id.et_ad_destined);
        destinedAdLayout.setAdEventData(-24L, 4, 0);
        destinedAdLayout.addView(adListView.getView());
        destinedAdLayout.setVisibility(View.GONE);
        LinearLayout trendTagLayout = (LinearLayout) rootView.findViewById(R.id.ll_trend_tag);
        UiUtils.setBackgroundShape(trendTagLayout, UiUtils.dip2px(hostActivity, 2f), hostActivity.getResources().getColor(R.color.color_f7f7f7),
                hostActivity.getResources().getColor(R.color.color_f7f7f7), hostActivity.getResources().getColor(R.color.trans),
                hostActivity.getResources().getColor(R.color.trans), 0);
        loveTag = (TextView) rootView.findViewById(R.id.tv_love_tag);
        careerTag = (TextView) rootView.findViewById(R.id.tv_career_tag);
        wealthTag = (TextView) rootView.findViewById(R.id.tv_wealth_tag);
        loveTagLayout = (LinearLayout) rootView.findViewById(R.id.ll_love_tag);
        // All three tags and the center ad share tabClickListener, which tells them apart by view
        // id.
        loveTagLayout.setOnClickListener(tabClickListener);
        wealthTagLayout = (LinearLayout) rootView.findViewById(R.id.ll_wealth_tag);
        wealthTagLayout.setOnClickListener(tabClickListener);
        careerTagLayout = (LinearLayout) rootView.findViewById(R.id.ll_career_tag);
        careerTagLayout.setOnClickListener(tabClickListener);
        centerAdText = (TextView) rootView.findViewById(R.id.tv_center_ad);
        centerAdLayout = (ETADLayout) rootView.findViewById(R.id.et_center_ad);
        // Stays hidden until selectTab finds a titled ad in fortuneList for the chosen tab.
        centerAdLayout.setVisibility(View.GONE);
        centerAdLayout.setOnClickListener(tabClickListener);
        trendTagIcon1 = (ImageView) rootView.findViewById(R.id.iv_trend_tag1);
        trendTagIcon2 = (ImageView) rootView.findViewById(R.id.iv_trend_tag2);
        masterTestLayout = (LinearLayout) rootView.findViewById(R.id.ll_dashicesuan);

        // Runs last, after baziAdImage has been bound.
        initBaziAdLayout();
    }

    private ETADLayout inputAdLayout;
    private TextView loginButton;
    private ETADLayout loginAdLayout;

    /**
     * Order matters: loadContent sets fortuneList before loadCachedDetail's display calls
     * selectTab, which picks the center ad from it; the cached or sample view appears at once and
     * the network result replaces it later.
     */
    private void loadFortuneData() {
        loadContent();
        loadCachedDetail();
        requestAlmanacDetail();
    }

    /**
     * Sets the score view at once but animates the counter only when it is idle; otherwise it
     * flags the change for the end listener. Returns without change when the detail has no score.
     */
    private void refreshSource() {
        if (fortuneDetail.score == null) {
            return;
        }
        scoreView.setScore(fortuneDetail.score.total);

        if (scoreNumberText.isRunning()) {
            pendingScoreAnim = true;
        } else {
            scoreNumberText.setNumberRange(shownScore, fortuneDetail.score.total);
            shownScore = fortuneDetail.score.total;
            scoreNumberText.start();
        }
    }

    /**
     * Applies the current detail to every section. One try block wraps all steps, so an exception
     * in any step skips the steps after it and only prints the stack trace.
     */
    private void showTodayData() {
        try {
            // Header and birth info are refreshed first, independent of the detail content.
            refreshUserState();
            if (fortuneDetail.score != null) {
                loveProgress.setProgress(fortuneDetail.score.love.value);
                careerProgress.setProgress(fortuneDetail.score.career.value);
                wealthProgress.setProgress(fortuneDetail.score.wealth.value);

                // The score is applied one second later through refreshSource, after the progress
                // bars are set.
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshSource();
                    }
                }, 1000L);
            }
            if (fortuneDetail.todayInfo != null) {
                if (fortuneDetail.todayInfo.descriptions != null) {
                    if (!TextUtils.isEmpty(fortuneDetail.todayInfo.descriptions.summary)) {
                        foodText.setVisibility(View.VISIBLE);
                        foodText.setText(fortuneDetail.todayInfo.descriptions.summary);
                    } else {
                        foodText.setVisibility(View.GONE);
                    }
                } else {
                    foodText.setVisibility(View.GONE);
                }
                wealthDirectionText.setText(fortuneDetail.todayInfo.wealthDirection);
                // Numbers are joined with single spaces, e.g. [3, 8] gives "3 8". An empty list
                // leaves the previous text in place.
                if (fortuneDetail.todayInfo.luckyNumbers.size() > 0) {
                    String nums = "";
                    for (int i = 0; i < fortuneDetail.todayInfo.luckyNumbers.size(); i++) {
                        if (i == fortuneDetail.todayInfo.luckyNumbers.size() - 1)
                            nums += fortuneDetail.todayInfo.luckyNumbers.get(i);
                        else
                            nums += fortuneDetail.todayInfo.luckyNumbers.get(i) + " ";
                    }
                    // When the joined text equals exactly the placeholder string compared here,
                    // the numbers are drawn at 17dp regular; any other value is drawn at 19dp
                    // bold.
                    if (TextUtils.equals(nums, "无")) {
                        setLuckyNumHighlight(false);
                    } else {
                        setLuckyNumHighlight(true);
                    }
                    luckyNumText.setText(nums);
                }
                if (!TextUtils.isEmpty(fortuneDetail.todayInfo.colorImageUrl)) {
                    colorImage.setVisibility(View.VISIBLE);
                    colorImage.loadImage(fortuneDetail.todayInfo.colorImageUrl, R.drawable.blank);
                } else {
                    colorImage.setVisibility(View.GONE);
                }
                jiseText.setText(fortuneDetail.todayInfo.luckyColor);

                if (!TextUtils.isEmpty(fortuneDetail.todayInfo.luckyFoods)) {
                    // Only the part before the first "、" is shown, e.g. "A、B" gives "A". When the
                    // separator is absent or at index 0, the whole string is shown.
                    int index = fortuneDetail.todayInfo.luckyFoods.indexOf("、");
                    if (index > 0) {
                        String t = fortuneDetail.todayInfo.luckyFoods.substring(0, index);
                        luckyFoodText.setText(t);
                    } else {
                        luckyFoodText.setText(fortuneDetail.todayInfo.luckyFoods);
                    }
                } else {
                    luckyFoodText.setText("");
                }
                if (TextUtils.isEmpty(fortuneDetail.todayInfo.todayDesc)) {
                    todayDescLayout.setVisibility(View.GONE);
                } else {
                    todayDescLayout.setVisibility(View.VISIBLE);
                    todayDescText.setText(fortuneDetail.todayInfo.todayDesc);
                }

                // The product card's visibility is only updated inside the non-empty comment
                // branch; with an empty comment it keeps its previous state.
                if (TextUtils.isEmpty(fortuneDetail.todayInfo.comment)) {
                    todayCommentLayout.setVisibility(View.GONE);
                } else {
                    todayCommentLayout.setVisibility(View.VISIBLE);
                    todayCommentText.setText(fortuneDetail.todayInfo.comment);
                    if (fortuneDetail.todayInfo.product != null) {
                        productLayout.setVisibility(View.VISIBLE);
                        productImage.loadImage(fortuneDetail.todayInfo.product.imageUrl, R.drawable.blank);
                        productTitleText.setText(fortuneDetail.todayInfo.product.title);
                        // Line breaks are stripped so the description stays on one line of text.
                        productDescText.setText(fortuneDetail.todayInfo.product.desc.replace("\n", ""));
                    } else {
                        productLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                todayDescLayout.setVisibility(View.GONE);
                todayCommentLayout.setVisibility(View.GONE);
            }

            // Resets to the first tab whenever trends are present, so a fresh detail always opens
            // on that tab.
            if (fortuneDetail.trends != null) {
                selectTab(0);
            }
            // Shown only when state is 0 and both texts are non-empty. Level 1 uses the level2
            // drawable, level 2 uses level3, and any other level uses level1.
            if (fortuneDetail.taohua != null && fortuneDetail.taohua.state == 0) {
                if (!TextUtils.isEmpty(fortuneDetail.taohua.tempDesc) && !TextUtils.isEmpty(fortuneDetail.taohua.description)) {
                    taohuaLayout.setVisibility(View.VISIBLE);
                    tempScoreText.setText("" + fortuneDetail.taohua.score);
                    tempDescText.setText(fortuneDetail.taohua.tempDesc);
                    taohuaDescText.setText(fortuneDetail.taohua.description);
                    if (fortuneDetail.taohua.level == 1) {
                        taohuaIcon.setImageResource(R.drawable.luck_heart_level2);
                    } else if (fortuneDetail.taohua.level == 2) {
                        taohuaIcon.setImageResource(R.drawable.luck_heart_level3);
                    } else {
                        taohuaIcon.setImageResource(R.drawable.luck_heart_level1);
                    }
                } else {
                    taohuaLayout.setVisibility(View.GONE);
                }
            } else {
                taohuaLayout.setVisibility(View.GONE);
            }
            // The share card receives the same detail that the screen shows.
            if (shareView != null)
                shareView.setDetail(fortuneDetail);

            navLine0.setBackgroundColor(AppConstants.themeColor);
            navLine1.setBackgroundColor(AppConstants.themeColor);
            navLine2.setBackgroundColor(AppConstants.themeColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only size and weight; the text itself is set by the caller.
     */
    private void setLuckyNumHighlight(boolean highlight) {
        if (highlight) {
            luckyNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            luckyNumText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            luckyNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            luckyNumText.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Fills every section with fixed sample values when no cached detail exists, so the screen is
     * not blank before the network reply. fortuneDetail stays null here, and selectTab tolerates
     * that.
     */
    private void showTestData() {
        refreshUserState();
        scoreNumberText.setNumberRange(0, 80);
        scoreNumberText.setDuration(800L);
        scoreNumberText.start();
        scoreView.setScore(80);

        loveProgress.setProgress(80);
        careerProgress.setProgress(70);
        wealthProgress.setProgress(90);

        luckyFoodText.setText("鱼");
        wealthDirectionText.setText("西南");
        jiseText.setText("红色");
        luckyNumText.setText("8");
        foodText.setText("今天的运势不错，神清气爽。奋斗吧骚年！");

        // Seven points, one per weekday, matching the 0 to 6 index set in findView.
        ArrayList<Integer> trendData = new ArrayList<Integer>();
        trendData.add(3);
        trendData.add(4);
        trendData.add(2);
        trendData.add(5);
        trendData.add(3);
        trendData.add(1);
        trendData.add(4);
        loveTrendView.setVisibility(View.VISIBLE);
        // The second argument is the sample score for the highlighted point.
        loveTrendView.setTrendData(trendData, 70);

        if (shareView != null)
            shareView.showDefault();

        selectTab(0);
    }

    /**
     * Parses the stored profile into the existing userInfo object. Birth info counts as present
     * only with a name, a gender and calendar type other than -1, and a non-empty birth date;
     * birth time is optional. If parseDate returns null, the birth fields keep their earlier
     * values, and any exception leaves both fields and flag as they were.
     */
    private void readUserInfo() {
        try {
            userInfo.parse(settings.getAlmanacUserInfo());
            if (TextUtils.isEmpty(userInfo.name) || userInfo.gender == -1 || userInfo.calendarType == -1 || TextUtils.isEmpty(userInfo.birthDate)) {
                hasBirthInfo = false;
            } else {
                hasBirthInfo = true;
                int[] ret = UiUtils.parseDate(userInfo.birthDate);
                if (ret != null) {
                    birthYear = ret[0];
                    birthMonth = ret[1];
                    birthDay = ret[2];
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Synchronized on this, the same monitor as the parameter block in requestAlmanacDetail's
     * worker, so a UI refresh and a worker never parse into userInfo at the same time.
     */
    private synchronized void refreshUserState() {
        readUserInfo();
        if (hasBirthInfo) {
            baziLayout.setVisibility(View.VISIBLE);
            // Called on every refresh with birth info, so each refresh also reloads the ad and
            // logs a view.
            loadBaziAd();
            userInfoLayout.setVisibility(View.VISIBLE);
            avatarImage.loadImage(userInfo.avatar, R.drawable.person_default);
            nameText.setText(userInfo.name);
            birthdayText.setText(formatBirthText());
            baziText.setText(buildBirthLunarText());
            inputInfoLayout.setVisibility(View.GONE);
            exampleLayout.setVisibility(View.GONE);
        } else {
            baziLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);
            inputInfoLayout.setVisibility(View.VISIBLE);
            exampleLayout.setVisibility(View.VISIBLE);
            // Without birth info the login button is only offered to users who are not logged in.
            loginButton.setVisibility(AccountManager2.isLogin(hostActivity) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sizes the ad image from the screen width: width is (screenWidth - 36dp) / 3 * 0.762 and
     * height is width * 3 / 7. Example: 1080px at density 3 gives (1080 - 108) / 3 = 324, times
     * 0.762 = 246, and height 246 * 3 / 7 = 105. The cast requires the image's parent to be a
     * RelativeLayout.
     */
    private void initBaziAdLayout() {
        int defaultAdWidth = (int) ((AppConstants.screenWidth - UiUtils.dip2px(hostActivity, 36f)) / 3 * 0.762);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baziAdImage.getLayoutParams();
        layoutParams.width = defaultAdWidth;
        layoutParams.height = defaultAdWidth * 3 / 7;
    }

    /**
     * Uses only the first entry of the "fortune_cebazi" ad list; an empty or missing list leaves
     * the image and its click handler as they were.
     */
    private void loadBaziAd() {
        String bazij = peacockManager.getCommonADJSONData(hostActivity, 31, "fortune_cebazi");
        AdList adListml = AdList.parse(bazij, SettingsManager2.getInstance(hostActivity));
        if (adListml != null && adListml.adList != null && adListml.adList.size() > 0) {
            final AdItem adItem = adListml.adList.get(0);
            baziAdImage.loadImage(adItem.iconUrl, -1);
            StatisticsUtil.logEvent("view", adItem.id, 4, 0, "", "");
            // A scheme URL is tried first; only when handleSchemeUrl returns false does the ad
            // open in WebViewActivity with its id, title and anchor flag.
            baziAdImage.setOnClickListener(v -> {
                StatisticsUtil.logEvent("click", adItem.id, 4, 0, "", "");
                if (!UiUtils.handleSchemeUrl(hostActivity, adItem.actionUrl)) {
                    Intent intent = new Intent(hostActivity, WebViewActivity.class);
                    intent.putExtra("webUrl", adItem.actionUrl);
                    intent.putExtra("webTitle", adItem.title);
                    intent.putExtra("md", 13);
                    intent.putExtra("ad_item_id", adItem.id);
                    intent.putExtra("is_anchor", adItem.isAnchor);
                    hostActivity.startActivity(intent);
                }
            });
        }
    }

    /**
     * calendarType 0 is treated as lunar and any other value as solar. The text is the date part
     * from getDateBazi, the hour part from getHourBazi and a fixed suffix character, or empty
     * without birth info.
     */
    private String buildBirthLunarText() {
        String lunarText = "";
        if (hasBirthInfo && userInfo != null) {
            boolean isSolar = userInfo.calendarType != 0;
            lunarText = LunarFormatter.getDateBazi(isSolar, birthYear, birthMonth, birthDay, 0, true)
                    + LunarFormatter.getHourBazi(isSolar, birthYear, birthMonth, birthDay, userInfo.birthTime) + "时";
        }
        return lunarText;
    }

    /**
     * Reads four PeacockManager lists: "put_text" for the no-info tip, "fortune_tools" for the top
     * grid and share card, "fortune_trend" for the center ad and "almanac_mine" for the ad grid.
     */
    private void loadContent() {
        String jsonStr = peacockManager.getCommonADJSONData(hostActivity, 31, "put_text");
        bannerAdView.loadAd(72, "");
        AdList listBanner = AdList.parse(jsonStr, settings);
        String strTip = "";
        if (listBanner != null && listBanner.adList != null && listBanner.adList.size() > 0) {
            AdItem item = listBanner.adList.get(0);
            strTip = item.desc;
        }
        // The tip prefers the first ad's desc with "&" turned into line breaks. Without it, the
        // stored card index picks one entry from each of two string arrays joined by a line break;
        // an index outside either array falls back to the default tip.
        if (TextUtils.isEmpty(strTip)) {
            String[] arrayTip = hostActivity.getResources().getStringArray(R.array.almanac_fortune_copy_detail_1);
            String[] arrayTip2 = hostActivity.getResources().getStringArray(R.array.almanac_fortune_copy_detail_2);
            int tipIndex = settings.getFortuneCardIndex();
            if (tipIndex >= 0 && tipIndex < arrayTip.length && tipIndex < arrayTip2.length)
                noInfoText.setText(arrayTip[tipIndex] + "\n" + arrayTip2[tipIndex]);
            else
                noInfoText.setText(R.string.yunshi_no_info_tip);
        } else {
            noInfoText.setText(strTip.replace("&", "\n"));
        }
        String jsonContent = peacockManager.getCommonADJSONData(hostActivity, 31, "fortune_tools");
        AdList adList = AdList.parse(jsonContent, settings);
        if (adList != null) {
            setTopAdViews(adList.adList);
            if (shareView != null) {
                shareView.setToolAds(adList.adList);
            }
        }

        // Replaces the field, and can be null when parsing fails; selectTab and the center ad
        // click both check for that.
        fortuneList = AdList.parse(peacockManager.getCommonADJSONData(hostActivity, 31, "fortune_trend"), settings);

        ArrayList<FortuneItem> items = new ArrayList<>();
        FortuneAdapter fortuneAdapter = new FortuneAdapter(hostActivity, 2);
        String jsonAdListStr = peacockManager.getCommonADJSONData(hostActivity, 31, "almanac_mine");
        AdList adListmine = AdList.parse(jsonAdListStr, settings);
        // The grid and its section appear only when the list has entries; otherwise their earlier
        // state is kept.
        if (adListmine != null && adListmine.adList != null && adListmine.adList.size() > 0) {
            for (int i = 0; i < adListmine.adList.size(); i++) {
                AdItem temp = adListmine.adList.get(i);
                items.add(new FortuneItem(temp.title, temp.iconUrl, temp, R.drawable.ic_alman_zeri));
            }
            fortuneAdapter.setData(items);
            masterTestLayout.setVisibility(View.VISIBLE);
            adGridView.setAdapter(fortuneAdapter);
        }
        // Exposure and poff positioning wait 500 ms, giving the views filled above time to lay
        // out.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAdExposure();
                showPoffAds();
            }
        }, 500L);
    }

    /**
     * Public for the owner; loads the poff ad into huangLiAdView under the "fortune_above_dsp"
     * key.
     */
    public void loadAboveAd() {
        if (huangLiAdView != null) {
            huangLiAdView.loadPoffAd(31, "", "fortune_above_dsp");
        }
    }

    /**
     * Public so the owner can re-check exposure, for example after scrolling; each view is checked
     * for null first.
     */
    public void showPoffAds() {
        if (bannerAdView != null) {
            bannerAdView.checkExposure();
        }
        if (huangLiAdView != null) {
            huangLiAdView.positionAdLayout();
        }
    }

    /**
     * The visible band runs from the bottom of the status and title bars down to the screen
     * height; each ad view reports exposure against that band. Any exception is printed and ends
     * the check.
     */
    public void checkAdExposure() {
        try {
            int statusH = UiUtils.getStatusBarHeight(hostActivity.getApplicationContext());
            int titleH = (int) hostActivity.getResources().getDimension(R.dimen.titlebar_height);
            int topOff = statusH + titleH;
            int bottomSpace = AppConstants.screenHeight;
            AdLayoutHelper.adjustHeadView(topAdLayout, topOff, bottomSpace);
            AdLayoutHelper.adjustHeadView(adGridView, topOff, bottomSpace);
            AdLayoutHelper.adjustHeadView(productLayout, topOff, bottomSpace);
            AdLayoutHelper.adjustHeadView(trendLayout, topOff, bottomSpace);
            inputAdLayout.checkExposure(topOff, bottomSpace);
            loginAdLayout.checkExposure(topOff, bottomSpace);
            destinedAdLayout.checkExposure(topOff, bottomSpace);
            if (adListView != null)
                adListView.checkExposure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The profile row and the input button share one target: UserInfoSettingsActivity with request
     * code 0. Starting through the fragment when there is one sends the result to the fragment,
     * which must forward it to onActivityResult here.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_user_info || viewId == R.id.btn_input) {
            Intent i = new Intent(hostActivity, UserInfoSettingsActivity.class);
            i.putExtra("fromType", 1);
            if (fragment != null) {
                fragment.startActivityForResult(i, 0);
            } else {
                hostActivity.startActivityForResult(i, 0);
            }
            // Only the logging differs between the two: the row logs its id directly, the input
            // button reports through its ad layout.
            if (viewId == R.id.ll_user_info) {
                StatisticsUtil.logEvent("click", -202L, 4, 0, "", "");
            } else {
                inputAdLayout.reportClick();
            }
        } else if (viewId == R.id.btn_login) {
            Intent i = new Intent(hostActivity, LoginTransActivity.class);
            if (fragment != null) {
                fragment.startActivityForResult(i, 0);
            } else {
                hostActivity.startActivityForResult(i, 0);
            }
            loginAdLayout.reportClick();
        } else if (viewId == R.id.et_product) {
            if (fortuneDetail != null && fortuneDetail.todayInfo != null && fortuneDetail.todayInfo.product != null) {
                if (!UiUtils.handleSchemeUrl(hostActivity, fortuneDetail.todayInfo.product.linkUrl)) {
                    Intent intent = new Intent(hostActivity, WebViewActivity.class);
                    intent.putExtra("webUrl", fortuneDetail.todayInfo.product.linkUrl);
                    hostActivity.startActivity(intent);
                }
            }
            StatisticsUtil.logEvent("click", -203L, 4, 0, "", "");
        }
    }

    /**
     * Score sent to the trend endpoint; -1 means unknown, and requestTrendData then takes the
     * total from fortuneDetail.
     */
    private int lastScore = -1;

    /**
     * Refreshes the header and requests new data only for a successful result with request code 0.
     */
    public void onActivityResult(int reqCode, int resultCode) {
        // Request code 0 covers both the profile editor and login.
        if (resultCode == Activity.RESULT_OK) {
            if (reqCode == 0) {
                refreshUserState();
                requestAlmanacDetail();
            }
        }
    }

    /**
     * A cached detail without a score leaves lastScore at -1.
     */
    private void loadCachedDetail() {
        AlmanacDataLoader dataLoader = new AlmanacDataLoader(hostActivity);
        // Reads the detail cached by AlmanacDataLoader without going to the network.
        AlmanacDetail cachedDetail = dataLoader.loadCached(false);
        // A cached detail is shown at once; without one the sample values fill the screen until
        // the network reply arrives.
        if (cachedDetail != null) {
            this.fortuneDetail = cachedDetail;
            lastScore = fortuneDetail.score != null ? fortuneDetail.score.total : -1;
            showTodayData();
        } else {
            showTestData();
        }
    }

    /**
     * Network availability is checked on the calling thread, with a toast and no request when
     * offline. The worker shows loading, builds the parameters under the lock, loads, and hides
     * loading in finally whatever the outcome.
     */
    private void requestAlmanacDetail() {
        if (!NetworkManager.isNetworkAvailable(hostActivity)) {
            UiUtils.showToast(hostActivity, hostActivity.getString(R.string.netException));
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                CnNongLiManager nongli = new CnNongLiManager();
                AlmanacDataLoader loader = new AlmanacDataLoader(hostActivity);
                try {
                    Hashtable<String, String> hashtable = null;
                    // Held only while userInfo and the birth fields are read into the table,
                    // keeping them consistent with a concurrent refreshUserState.
                    synchronized (YunShiDetailView.this) {
                    readUserInfo();

                    if (hasBirthInfo) {
                        hashtable = new Hashtable<>();
                        hashtable.put("name", userInfo.name);
                        hashtable.put("gender", userInfo.gender + "");
                        if (userInfo.calendarType == 1) {
                            hashtable.put("birthDate", userInfo.birthDate);
                        } else {
                            // Lunar birth dates are converted to Gregorian first; the year and the
                            // formatTwoDigits month and day are joined into one string in the same
                            // shape as the default date below.
                            long[] birthDate = nongli.nongliToGongli(birthYear, birthMonth, birthDay, false);
                            hashtable.put("birthDate", birthDate[0] + UiUtils.formatTwoDigits((int) birthDate[1]) + UiUtils.formatTwoDigits((int) birthDate[2]));
                        }
                        // A missing birth time or "-1" is sent as "0000".
                        if (TextUtils.isEmpty(userInfo.birthTime) || TextUtils.equals(userInfo.birthTime, "-1")) {
                            hashtable.put("birthTime", "0000");
                        } else {
                            hashtable.put("birthTime", userInfo.birthTime);
                        }
                    } else {
                        // Without birth info a placeholder profile is sent: a fixed name, gender
                        // "1", and the current date and time as the birth date and time.
                        Calendar defaultCalendar = Calendar.getInstance();
                        hashtable = new Hashtable<>();
                        hashtable.put("name", "万年历");
                        hashtable.put("gender", "1");
                        hashtable.put("birthDate", defaultCalendar.get(Calendar.YEAR) + UiUtils.formatTwoDigits(defaultCalendar.get(Calendar.MONTH) + 1) + UiUtils.formatTwoDigits(defaultCalendar.get(Calendar.DAY_OF_MONTH)));
                        hashtable.put("birthTime", UiUtils.formatTwoDigits(defaultCalendar.get(Calendar.HOUR_OF_DAY)) + UiUtils.formatTwoDigits(defaultCalendar.get(Calendar.MINUTE)));
                    }
                    }

                    // Runs outside the lock, so the network call does not hold the monitor
                    // refreshUserState needs.
                    AlmanacDetail fortuneDetail = loader.load(hashtable);
                    // Only status 1000 counts as success; any other reply changes nothing on
                    // screen.
                    if (fortuneDetail != null && fortuneDetail.status == 1000) {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = MSG_DATA;
                        msg.obj = fortuneDetail;
                        messageHandler.sendMessage(msg);
                        // After handing the detail to the UI, an AccountChangedEvent and a
                        // broadcast are sent from the worker thread.
                        AccountChangedEvent event = new AccountChangedEvent();
                        org.greenrobot.eventbus.EventBus.getDefault().post(event);
                        BroadcastHelper.sendBroadcast(hostActivity, "cn.ralvitor.ecalendar_CC_ETOUCH_ECALENDAR_viewHideAlmanacNotification");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                }
            }
        });
    }

    /**
     * user 1 shows the loading view (item taps), 0 runs quietly (after MSG_DATA). With lastScore
     * unknown and no score in fortuneDetail, loading is hidden, isFetching cleared and no request
     * made. The outcome arrives as message 4001 with parsed data or 4002 on an empty reply, a
     * status other than 1000, missing or unparsable data, or an exception.
     */
    private void requestTrendData(final int user) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (user == 1)
                    messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                isFetching = true;
                Hashtable<String, String> hashtable = new Hashtable<>();
                if (lastScore == -1) {
                    if (fortuneDetail == null) {
                        messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                        isFetching = false;
                        return;
                    }
                    if (fortuneDetail.score == null) {
                        messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                        isFetching = false;
                        return;
                    }
                    lastScore = fortuneDetail.score.total;
                }
                hashtable.put("score", String.valueOf(lastScore));
                // Common parameters are added to the same table that carries the score.
                NetworkManager.addCommonParams((Context) hostActivity, (Map) hashtable);
                String jsonStr = NetworkManager.getInstance().request(ApiUrls.FORTUNE_DESTINED_URL, hashtable);
                try {
                    if (TextUtils.isEmpty(jsonStr)) {
                        messageHandler.sendEmptyMessage(4002);
                    } else {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject.optInt("status") == 1000) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (dataObject != null) {
                                // Each response is parsed into a fresh FortuneTrendData, which the
                                // UI thread takes over on 4001.
                                FortuneTrendData newTrendData = new FortuneTrendData();
                                if (newTrendData.parse(dataObject)) {
                                    messageHandler.sendMessage(messageHandler.obtainMessage(4001, newTrendData));
                                } else {
                                    messageHandler.sendEmptyMessage(4002);
                                }
                            } else {
                                messageHandler.sendEmptyMessage(4002);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(4002);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(4002);
                }
            }
        });
    }

    /**
     * Runs each message from the worker threads on messageHandler's thread, where the views are
     * updated.
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_DATA:
                // A null payload keeps the earlier detail, and lastScore is recomputed from
                // whichever detail is kept.
                AlmanacDetail detail = (AlmanacDetail) msg.obj;
                if (detail != null) {
                    fortuneDetail = detail;
                }
                lastScore = fortuneDetail.score != null ? fortuneDetail.score.total : -1;
                showTodayData();
                // Every new detail triggers a quiet trend request for its score.
                requestTrendData(0);
                break;
            case MSG_SHOW_LOADING:
                loadingView.showLoading();
                break;
            case MSG_HIDE_LOADING:
                loadingView.hideLoading();
                break;
            // trend data loaded
            case 4001:
                // Stores the payload, shows the list only when it has items, then clears loading
                // and isFetching so the next item tap can request again.
                trendData = (FortuneTrendData) msg.obj;
                if (trendData != null && trendData.items != null && trendData.items.size() > 0) {
                    destinedAdLayout.setVisibility(View.VISIBLE);
                    adListView.setData(trendData);
                } else {
                    destinedAdLayout.setVisibility(View.GONE);
                }
                messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                isFetching = false;
                if (shareView != null)
                    shareView.setTrendData(trendData);
                break;
            // trend data request failed
            case 4002:
                // When a list is already on screen it keeps its old data and a toast reports the
                // error; otherwise the section stays hidden.
                if (destinedAdLayout.getVisibility() == View.VISIBLE) {
                    UiUtils.showToast(hostActivity, hostActivity.getString(R.string.net_error));
                } else {
                    destinedAdLayout.setVisibility(View.GONE);
                }
                isFetching = false;
                messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                break;
        }
    }

    /**
     * Tags map to tabs 0, 1 and 2. The center ad uses the same index rule as selectTab: ad
     * selectedTab + 1 when the list is long enough and that ad has a title, else ad 0. Example:
     * tab 1 needs at least 3 ads and then uses index 2.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_love_tag:
                    selectTab(0);
                    break;
                case R.id.ll_career_tag:
                    selectTab(1);
                    break;
                case R.id.ll_wealth_tag:
                    selectTab(2);
                    break;
                case R.id.et_center_ad:
                    if (fortuneList != null && fortuneList.adList != null) {
                        if (fortuneList.adList.size() >= selectedTab + 2) {
                            if (!TextUtils.isEmpty(fortuneList.adList.get(selectedTab + 1).title)) {
                                centerAdLayout.onAdClick(fortuneList.adList.get(selectedTab + 1));
                            } else if (fortuneList.adList.get(0) != null) {
                                centerAdLayout.onAdClick(fortuneList.adList.get(0));
                            }
                        } else {
                            if (fortuneList.adList.get(0) != null) {
                                centerAdLayout.onAdClick(fortuneList.adList.get(0));
                            }
                        }
                    } else {
                        return;
                    }
                    break;
            }
        }
    };

    /**
     * Lays the ads out in rows of four; rows = size / 4 rounded up. Example: 6 ads give 2 rows,
     * and the cells for indexes 6 and 7 are made INVISIBLE so the four weighted columns keep equal
     * widths.
     */
    private void setTopAdViews(ArrayList<AdItem> list) {
        if (list == null || list.size() == 0) {
            topAdLayout.setVisibility(View.GONE);
            return;
        } else {
            topAdLayout.setVisibility(View.VISIBLE);
            topAdLayout.removeAllViews();
            int rowCount = list.size() % 4 == 0 ? list.size() / 4 : (list.size() / 4 + 1);
            for (int i = 0; i < rowCount; i++) {
                LinearLayout rowLayout = new LinearLayout(hostActivity);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (int j = 0; j < 4; j++) {
                    View itemView = LayoutInflater.from(hostActivity).inflate(R.layout.view_almanac_item_ad, null);
                    ETADLayout adLayout = (ETADLayout) itemView.findViewById(R.id.layout);
                    final int index = i * 4 + j;

                    if (index < list.size()) {
                        final AdItem item = list.get(index);
                        adLayout.setAdEventData(item.id, 4, item.isAnchor);
                        // Position labels are 1-based, so the first ad is "-2.1.1".
                        adLayout.setAdPosition("", "-2.1." + (index + 1), "");
                        ETNetworkImageView adImageView = (ETNetworkImageView) adLayout.findViewById(R.id.etiv_ad_ic);
                        TextView adTitle = (TextView) adLayout.findViewById(R.id.tv_ad_title);
                        adImageView.loadImage(item.iconUrl, R.drawable.blank);
                        if (TextUtils.isEmpty(item.title)) {
                            adTitle.setVisibility(View.GONE);
                        } else {
                            adTitle.setVisibility(View.VISIBLE);
                            adTitle.setText(item.title);
                        }
                        adLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adLayout.onAdClick(item);
                            }
                        });
                    } else {
                        adLayout.setVisibility(View.INVISIBLE);
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.weight = 1;
                    rowLayout.addView(itemView, lp);
                }
                topAdLayout.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Solar dates become "year.MM.dd " with a trailing space; lunar dates use DateTextFormatter. A
     * birth time such as "0830" is appended as "08:30". A time shorter than four characters
     * throws, is caught, and yields "".
     */
    private String formatBirthText() {
        try {
            if (!hasBirthInfo || userInfo == null)
                return "";
            String end = "";
            if (userInfo.calendarType == 1) {
                end = birthYear + "." + UiUtils.formatTwoDigits(birthMonth) + "." + UiUtils.formatTwoDigits(birthDay) + " ";
            } else {
                end = DateTextFormatter.formatLunarDate(birthYear, birthMonth, birthDay, false, true, 0);
            }
            if (TextUtils.isEmpty(userInfo.birthTime) || userInfo.birthTime.equals("-1")) {
                return end;
            } else {
                end += " " + userInfo.birthTime.substring(0, 2) + ":" + userInfo.birthTime.substring(2, 4);
                return end;
            }
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Sets the static tab index, then restyles the trend area, tags, chart, description, progress
     * highlight and center ad frame for it. The chart takes trends index 1 for tab 0, index 3 for
     * tab 1 and index 2 for tab 2, each with the matching score value.
     */
    private void selectTab(int index) {
        selectedTab = index;
        if (selectedTab == 0) {
            UiUtils.setBackgroundShape(trendLayout, UiUtils.dip2px(hostActivity, 2f), hostActivity.getResources().getColor(R.color.color_ffe5e5),
                    hostActivity.getResources().getColor(R.color.color_ffe5e5), hostActivity.getResources().getColor(R.color.trans),
                    hostActivity.getResources().getColor(R.color.trans), 0);
            loveTagLayout.setBackgroundColor(hostActivity.getResources().getColor(R.color.color_ffe5e5));
            trendTagIcon1.setBackgroundColor(hostActivity.getResources().getColor(R.color.color_ffe5e5));
            trendTagIcon2.setBackgroundColor(hostActivity.getResources().getColor(R.color.color_f7f7f7));
            loveTag.setTextColor(hostActivity.getResources().getColor(R.color.color_222222));
            careerTagLayout.setBackgroundColor(hostActivity.getResources().getColor(R.color.trans));
            careerTag.setTextColor(hostActivity.getResources().getColor(R.color.color_999999));
            wealthTagLayout.setBackgroundColor(hostActivity.getResources().getColor(R.color.trans));
            wealthTag.setTextColor(hostActivity.getResources().getColor(R.color.color_999999));

            loveTrendView.setType(0);
            // Trends and score must both be present before the chart is shown; otherwise it keeps
            // its earlier data and visibility.
            if (fortuneDetail != null && fortuneDetail.trends != null && fortuneDetail.score != null) {
                loveTrendView.setVisibility(View.VISIBLE);
                loveTrendView.setTrendData(fortuneDetail.trends.get(1).points, fortuneDetail.score.love.value);
            }

            if (fortuneDetail != null && fortuneDetail.todayInfo != null && fortuneDetail.todayInfo.descriptions != null) {
                loveDescText.setText(fortuneDetail.todayInfo.descriptions.love);
            }
            loveProgress.setHighlight(true);
            careerProgress.setHighlight(false);
            wealthProgress.setHighlight(false);

            UiUtils.setBackgroundShape(centerAdLayout, UiUtils.dip2px(hostActivity, 1f), hostActivity.getResources().getColor(R.color.color_e04d31),
                    hostActivity.getResources().getColor(R.color.color_e04d31), hostActivity.getResources().getColor(R.color.trans),
                    hostActivity.getResources().getColor(R.color.trans), UiUtils.dip2px(hostActivity, 4f));
            centerAdText.setTextColor(hostActivity.getResources().getColor(R.color.color_e04d31));

        } else if (selectedTab == 1) {
            UiUtils.setBackgroundShape(trendLayout, UiUtils.dip2px(hostActivity, 2f), hostActivity.getResources().getColor(R.color.color_e5f0ff),
                    hostActivity.getResources().getColor(R.color.color_e5f0ff), hostActivity.getResources().getColor(R.color.trans),
                    hostActivity.getResources().getColor(R.color.trans), 0);
            loveTagLayout.setBackgroundColor(hostActivity.getResources().getColor(R.color.trans));
            loveTag.setTextColor(hostActivity.getResources().getColor(R.color.color_999999));
            careerTagLayout.setBackgroundColor(hostActivity.getResources().getColor(R.color.color_e5f0ff));
            trendTagIcon1.setBackgroundColor(hostActivity.getResources().getColor(R.color.color_e5f0ff));
            trendTagIcon2.setBackgroundColor(hostActivity.getResources().getColor(R.color.color_e5f0ff));
            careerTag.setTextColor(hostActivity.getResources().getColor(R.color.color_222222));
            wealthTagLayout.setBackgroundColor(hostActivity.getResources().getColor(R.color.trans));
            wealthTag.setTextColor(hostActivity.getResources().getColor(R.color.color_999999));

            loveTrendView.setType(1);
            if (fortuneDetail != null && fortuneDetail.trends != null && fortuneDetail.score != null) {
                loveTrendView.setVisibility(View.VISIBLE);
                loveTrendView.setTrendData(fortuneDetail.trends.get(3).points, fortuneDetail.score.career.value);
            }
            if (fortuneDetail != null && fortuneDetail.todayInfo != null && fortuneDetail.todayInfo.descriptions != null) {
                loveDescText.setText(fortuneDetail.todayInfo.descriptions.career);
            }
            loveProgress.setHighlight(false);
            careerProgress.setHighlight(true);
            wealthProgress.setHighlight(false);

            UiUtils.setBackgroundShape(centerAdLayout, UiUtils.dip2px(hostActivity, 1f), hostActivity.getResources().getColor(R.color.color_5590ff),
                    hostActivity.getResources().getColor(R.color.color_5590ff), hostActivity.getResources().getColor(R.color.trans),
                    hostActivity.getResources().getColor(R.color.trans), UiUtils.dip2px(hostActivity, 4f));
            centerAdText.setTextColor(hostActivity.getResources().getColor(R.color.color_5590ff));

        } else if (selectedTab == 2) {
            UiUtils.setBackgroundShape(trendLayout, UiUtils.dip2px(hostActivity, 2f), hostActivity.getResources().getColor(R.color.color_fcf1d5),
                    hostActivity.getResources().getColor(R.color.color_fcf1d5), hostActivity.getResources().getColor(R.color.trans),
                    hostActivity.getResources().getColor(R.color.trans), 0);
            loveTagLayout.setBackgroundColor(hostActivity.getResources().getColor(R.color.trans));
            trendTagIcon1.setBackgroundColor(hostActivity.getResources().getColor(R.color.color_f7f7f7));
            trendTagIcon2.setBackgroundColor(hostActivity.getResources().getColor(R.color.color_fcf1d5));
            loveTag.setTextColor(hostActivity.getResources().getColor(R.color.color_999999));
            careerTagLayout.setBackgroundColor(hostActivity.getResources().getColor(R.color.trans));
            careerTag.setTextColor(hostActivity.getResources().getColor(R.color.color_999999));
            wealthTagLayout.setBackgroundColor(hostActivity.getResources().getColor(R.color.color_fcf1d5));
            wealthTag.setTextColor(hostActivity.getResources().getColor(R.color.color_222222));

            loveTrendView.setType(2);
            if (fortuneDetail != null && fortuneDetail.trends != null && fortuneDetail.score != null) {
                loveTrendView.setVisibility(View.VISIBLE);
                loveTrendView.setTrendData(fortuneDetail.trends.get(2).points, fortuneDetail.score.wealth.value);
            }
            if (fortuneDetail != null && fortuneDetail.todayInfo != null && fortuneDetail.todayInfo.descriptions != null) {
                loveDescText.setText(fortuneDetail.todayInfo.descriptions.wealth);
            }
            loveProgress.setHighlight(false);
            careerProgress.setHighlight(false);
            wealthProgress.setHighlight(true);
            UiUtils.setBackgroundShape(centerAdLayout, UiUtils.dip2px(hostActivity, 1f), hostActivity.getResources().getColor(R.color.color_e7a765),
                    hostActivity.getResources().getColor(R.color.color_e7a765), hostActivity.getResources().getColor(R.color.trans),
                    hostActivity.getResources().getColor(R.color.trans), UiUtils.dip2px(hostActivity, 4f));
            centerAdText.setTextColor(hostActivity.getResources().getColor(R.color.color_e7a765));

        }

        // Example: with 3 ads, tab 1 shows ad 2 when it has a title, else ad 0; tab 2 needs 4 ads,
        // so it falls back to ad 0. Without a usable title the center ad is hidden.
        if (fortuneList != null && fortuneList.adList != null && fortuneList.adList.size() > 0) {
            if (fortuneList.adList.size() >= selectedTab + 2) {
                if (!TextUtils.isEmpty(fortuneList.adList.get(selectedTab + 1).title)) {
                    centerAdLayout.setVisibility(View.VISIBLE);
                    centerAdText.setText(fortuneList.adList.get(selectedTab + 1).title);
                    centerAdLayout.setAdEventData(fortuneList.adList.get(selectedTab + 1).id, 4, 0);
                } else if (!TextUtils.isEmpty(fortuneList.adList.get(0).title)) {
                    centerAdLayout.setVisibility(View.VISIBLE);
                    centerAdText.setText(fortuneList.adList.get(0).title);
                    centerAdLayout.setAdEventData(fortuneList.adList.get(0).id, 4, 0);
                } else {
                    centerAdLayout.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(fortuneList.adList.get(0).title)) {
                    centerAdLayout.setVisibility(View.VISIBLE);
                    centerAdText.setText(fortuneList.adList.get(0).title);
                    centerAdLayout.setAdEventData(fortuneList.adList.get(0).id, 4, 0);
                } else {
                    centerAdLayout.setVisibility(View.GONE);
                }
            }
        } else {
            centerAdLayout.setVisibility(View.GONE);
        }
        // The trend area's size can change with the new content, so its exposure is checked again
        // with the same band used in checkAdExposure.
        try {
            int statusH = UiUtils.getStatusBarHeight(hostActivity.getApplicationContext());
            int titleH = (int) hostActivity.getResources().getDimension(R.dimen.titlebar_height);
            int topOff = statusH + titleH;
            int bottomSpace = AppConstants.screenHeight;
            AdLayoutHelper.adjustHeadView(trendLayout, topOff, bottomSpace);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sample section shown alongside the input prompt when there is no birth info.
     */
    private RelativeLayout exampleLayout;

    private LinearLayout userInfoLayout;
    private ETNetworkImageView avatarImage;
    private ETNetworkImageView colorImage;
    private TextView noInfoText;
    private LinearLayout inputInfoLayout;
    private TextView birthdayText;

    private View rootView;
    private LinearLayout taohuaLayout;
    private ImageView taohuaIcon;
    private TextView tempScoreText;
    private TextView tempDescText;
    private TextView taohuaDescText;

    private LinearLayout todayDescLayout;
    private TextView todayDescText;
    private LinearLayout todayCommentLayout;
    private TextView todayCommentText;

    private AlmanacScoreView scoreView;

    private LinearLayout topAdLayout;

    /**
     * Starts as an empty list so selectTab has a non-null value before loadContent replaces it.
     */
    private AdList fortuneList = new AdList();

    /**
     * Last trend payload received by the 4001 message.
     */
    private FortuneTrendData trendData;
    /**
     * Birth date parts from parseDate; for a lunar profile they stay lunar and are only converted
     * when the request is built.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    /**
     * Parsed into in place by readUserInfo under the lock; onEvent replaces the whole object when
     * the stored profile differs.
     */
    private AlmanacUserInfo userInfo = new AlmanacUserInfo();
    /**
     * True while a trend request is in progress; item taps are ignored until the 4001 or 4002
     * message, or an early return, clears it.
     */
    private boolean isFetching = false;
    private boolean hasBirthInfo = false;


    /**
     * After detach no further AccountChangedEvent reaches this view; registering happens only in
     * the constructor.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    /**
     * Root of the inflated layout, for the owner to add to its hierarchy.
     */
    public View getView() {
        return rootView;
    }
}
