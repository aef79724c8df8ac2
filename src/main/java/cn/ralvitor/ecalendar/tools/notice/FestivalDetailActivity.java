/*
 * Shows one countdown-style record on a detail screen: a birthday (subCatId 1003), an anniversary
 * (1004) or a countdown (1005). The record is loaded into festivalData, either from local storage
 * by dataId or from a parcel when opened from data recovery. refreshAll then recomputes the next
 * occurrence in both the Gregorian and the lunar calendar and redraws every panel from the shared
 * fields. The user can switch the display calendar, edit, share, pin, delete, or change the header
 * cover. Background threads and an EventBus sync event hand their results back through uiHandler,
 * whose message codes drive the refresh, ad-cover and cover-save paths.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bus.event.DataEvent;
import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.DayDiffCalculator;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.common.ListDialog;
import cn.ralvitor.ecalendar.common.MyGestureView;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.LunarFormatter;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.module.life.ui.StarSeatActivity;
import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.settings.skin.SkinManager;
import cn.ralvitor.ecalendar.sync.AccountInfo;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.notice.share.NoticeLoader;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.share.ShareMenuMaps;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.view.pulltozoomview.PullToZoomScrollViewEx;
import cn.ralvitor.eloader.image.ETNetImageView;
import cn.ralvitor.log.Logger;
import cn.psea.sdk.PeacockManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生日倒数日
 */
public class FestivalDetailActivity extends EFragmentActivity implements View.OnClickListener, PullToZoomScrollViewEx.OnScrollViewChangedListener {
    /**
     * Held so that anonymous listeners and background threads can reach the activity as a Context
     * without qualifying the outer this.
     */
    private Activity activity;
    private int subCatId;
	private int dataId;// 数据Id
    /**
     * Taken from the "position" extra, with -1 when absent; it goes into the delete result and
     * into the DataEvent posted on delete.
     */
    private int listPosition = -1;
    private LoadingProgressDialog loadingDialog;
    private EcalendarTableDataFestivalBean festivalData = new EcalendarTableDataFestivalBean();

    private TextView relationView;
    private TextView bornDaysTipView;
    private TextView bornDaysView;
    private TextView birthTipView;
    private TextView birthdayView;
    private TextView baziView;
    private TextView reminderView;
    private TextView remarkView;
    private TextView timeUnitView;
    private TextView calendarTypeView;
    private TextView ageView;
    private TextView timeStatusView;
    private TextView titleView;
    private TextView timeDetailView;
    private TextView xingzuoView;
    private TextView calendarDayView;//返回按钮上显示当天几号
    private ImageView genderView;
    private ImageView baziMoreView;
    private View smsView;//短信祝福
    private View birthCardView;//生日贺卡
    private ImageView lunarSwitchView;
    private ETIconButtonTextView backButton;
    private ETIconButtonTextView editButton;
    private ETIconButtonTextView moreButton;
    private LinearLayout blessLayout;
    private ViewGroup xingzuoLayout;
    private ViewGroup remarkLayout;
    private TextView deleteView;
    private TextView recoveryView;
    private ViewGroup relationLayout;
    private ViewGroup bornDaysLayout;
    private ViewGroup birthdayLayout;
    private ViewGroup baziLayout;
    private TextView remainNumView;
    private RelativeLayout rootLayout2;
    private RelativeLayout navLayout;
    private LinearLayout recoveryDeleteLayout;
    private View dividerView;
    /**
     * Instant of the next occurrence in the currently displayed calendar. computeTodayDate sets it
     * and updateCountDown reads it, so the compute step must run first.
     */
    private Calendar targetCalendar = Calendar.getInstance();
    /**
     * Holds the next occurrence in the other calendar from the record's own: element 0 is the day
     * difference and elements 1 to 3 are year, month and day. For a Gregorian record it holds
     * lunar values; for a lunar record it holds Gregorian values. It is filled only when startYear
     * is above zero.
     */
    private int[] lunarDateParts = new int[4];
    private boolean isTopped;
    /**
     * True when dates are shown in the Gregorian calendar. initData sets it from calendarType and
     * the lunar switch flips it, so it can differ from how the record was stored.
     */
    private boolean isSolar = true;

    /**
     * Set by updateCountDown to the status word followed by the day count. buildShareTexts reads
     * it for the share text.
     */
    private String countdownText = "";
    /**
     * First date segment built by updateDateText; the countdown branch of buildShareTexts puts it
     * in front of the countdown text.
     */
    private String solarDateText = "";
    /**
     * Filled asynchronously by shareUrlLoader. While it is empty, share falls back to passing the
     * sid, and the birth card opens the synced page by sid instead.
     */
    private String shareUrl;
    /**
     * Cover image path or URL kept in the "cover" key of festivalData.dataJson. While it is empty,
     * refreshAll asks for an ad cover and chooseCover opens the picker directly.
     */
    private String coverUrl = "";
    private boolean fromRemind = false;
    private CnNongLiManager nongliManager;
    private SettingsManager2 userSettings;
    private ShareDialog shareDialog;
    private CommonDialog noticeDialog;
    private LinearLayout coverLayout;
	private ETNetworkImageView coverImage;
    private ImageView changeCoverView;
    private ListDialog coverMenuDialog;
    private View gradientBgView;
    private PeacockManager peacockManager;
    private AdItem adItem;
	/**
	 * True only after message 1000 delivers an ad with a cover image. A tap on the cover then
	 * opens the ad instead of the cover chooser.
	 */
	private boolean hasAdCover = false;

    private String dayText;
    private String passedText;
    private String haveText;
    private NoticeLoader shareUrlLoader;

    /**
     * When set, the record comes from a parcel extra and is read-only. Editing, sharing and the
     * calendar switch are disabled, and the recover/delete bar is shown.
     */
    private boolean fromDataRecover;
    private int recoverPosition;
    /**
     * Setup order matters: intent extras come first because initResourcesAndHelpers copies
     * subCatId into festivalData, and views must exist before initData disables them for recovery
     * mode. refreshAll(false) draws everything and starts the cover or ad load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_festival_detail);
        loadIntentData();
        initResourcesAndHelpers();
        initViews();
        initData();
        initShareUrlLoader();
        refreshAll(false);
        initStatusBar();
        // Re-evaluates the back button one second after creation using the main-activity count,
        // since whether the main screen exists can change after initViews made the same choice
        // with isMainActivityAlive. Button type 13 pairs with showing today's day number.
        uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
                if (fromRemind && activityRecorder.getMainActivityCount() == 0) {
                    int day = Calendar.getInstance().get(Calendar.DATE);
					calendarDayView.setVisibility(View.VISIBLE);
					calendarDayView.setText(UiUtils.formatNumber(day));
					backButton.setButtonType(13);
				} else {
					calendarDayView.setVisibility(View.GONE);
					backButton.setButtonType(2);
				}
			}
		}, 1000);

        // The share URL is requested only for records that have a server sid. Otherwise shareUrl
        // stays null and the share and birth-card paths use their fallbacks.
        if (!TextUtils.isEmpty(festivalData.sid)) {
            shareUrlLoader.load(festivalData.sid);
        }
    }

    /**
     * Stores the loaded URL on success; a failure leaves shareUrl unchanged.
     */
    private void initShareUrlLoader() {
        shareUrlLoader = new NoticeLoader(activity);
        shareUrlLoader.setCallback(new NoticeLoader.NoticeCallback() {
            @Override
            public void onSuccess(String obj) {
                shareUrl = obj;
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Unregisters from EventBus if the birth-card flow registered this activity and no type-11
     * event arrived to unregister it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A missing dataId extra yields -10, which initData treats as no local record because it loads
     * only when dataId is above zero. The same "position" extra feeds both listPosition and
     * recoverPosition.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        this.subCatId = intent.getIntExtra("sub_catid", -1);
        this.dataId = intent.getIntExtra("dataId", -10);
        this.listPosition = intent.getIntExtra("position", -1);
        this.fromRemind = getIntent().getBooleanExtra("isComeRemind", false);
        this.fromDataRecover =  getIntent().getBooleanExtra("isFromDataRecover", false);
        this.recoverPosition =  getIntent().getIntExtra("position", -1);
    }

    /**
     * Loads the status words used by the countdown and born-days panels, and seeds festivalData
     * with the category from the intent before any record is loaded over it.
     */
    private void initResourcesAndHelpers() {
        dayText = getResources().getString(R.string.day);
        passedText = getResources().getString(R.string.alreadypass);
        haveText = getResources().getString(R.string.andhave);
        festivalData.init(0L, 6);
        festivalData.subCatId = subCatId;
        userSettings = SettingsManager2.getInstance(this);
        nongliManager = new CnNongLiManager();
		peacockManager = PeacockManager.getInstance(getApplicationContext(), AppConstants.peacockAppKey);
    }

    /**
     * Builds two layouts by hand. The content view and the header view are inflated separately and
     * handed to the PullToZoomScrollViewEx as its scroll content and zoom view. The fixed
     * navigation bar sits above both.
     */
    private void initViews() {
        boolean isTranslucentStatusBar = this.isTranslucentStatusBar;
        setThemeOnly((ViewGroup) findViewById(R.id.rl_root));
        rootLayout2 = (RelativeLayout) findViewById(R.id.rl_root2);
        this.recoveryDeleteLayout = (LinearLayout)findViewById(R.id.ugc_recovery_delete_parent);
        this.dividerView = findViewById(R.id.view_divider);
        this.deleteView = (TextView)findViewById(R.id.tv_delete);
        this.recoveryView = (TextView)findViewById(R.id.tv_recovery);
        this.recoveryView.setOnClickListener(this);
        this.deleteView.setOnClickListener(this);
        this.recoveryView.setTextColor(AppConstants.themeTextColor);

        // The touch listener returns false, so touches on this layout are not consumed and still
        // reach the views below.
        setThemeAttr(rootLayout2);
        rootLayout2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        loadingDialog = new LoadingProgressDialog(activity);
        loadingDialog.setCancelable(true);

        findViewById(com.obvenix.cbxlib.R.id.title).setVisibility(View.GONE);

        View sv = LayoutInflater.from(this).inflate(R.layout.activity_festival_detail_content, null);
        // --------------------------content start-------------------------------------
        remainNumView = (TextView) sv.findViewById(R.id.tv_remain_num);
        timeStatusView = (TextView) sv.findViewById(R.id.tv_time_status);
        timeUnitView = (TextView) sv.findViewById(R.id.tv_time_unit);
        timeDetailView = (TextView) sv.findViewById(R.id.tv_time_detail);
        xingzuoLayout = (ViewGroup) sv.findViewById(R.id.vg_xingzuo);
        xingzuoLayout.setOnClickListener(this);
        xingzuoView = (TextView) sv.findViewById(R.id.tv_xingzuo);
        reminderView = (TextView) sv.findViewById(R.id.tv_reminder);
        birthdayLayout = (ViewGroup) sv.findViewById(R.id.vg_birthday);
        birthTipView = (TextView) sv.findViewById(R.id.tv_birth_tip);
        birthdayView = (TextView) sv.findViewById(R.id.tv_birthday);
        baziLayout = (ViewGroup) sv.findViewById(R.id.vg_bazi);
        baziMoreView = (ImageView) sv.findViewById(R.id.img_bazi_more);
        baziView = (TextView) sv.findViewById(R.id.tv_bazi);
        bornDaysLayout = (ViewGroup) sv.findViewById(R.id.vg_born_days);
        bornDaysTipView = (TextView) sv.findViewById(R.id.tv_born_days_tip);
        bornDaysView = (TextView) sv.findViewById(R.id.tv_born_days);
        relationLayout = (ViewGroup) sv.findViewById(R.id.vg_relation);
        relationView = (TextView) sv.findViewById(R.id.tv_relation);
        remarkLayout = (ViewGroup) sv.findViewById(R.id.vg_remark);
        remarkView = (TextView) sv.findViewById(R.id.tv_remark);
        calendarTypeView = (TextView) sv.findViewById(R.id.tv_gongli_nongli);

        PullToZoomScrollViewEx mScrollView = (PullToZoomScrollViewEx) findViewById(R.id.sv_content);
        mScrollView.setScrollViewListener(this);
        smsView = findViewById(R.id.rl_sms);
        smsView.setOnClickListener(this);
        birthCardView = findViewById(R.id.rl_birth_card);
        birthCardView.setOnClickListener(this);
        blessLayout = (LinearLayout) findViewById(R.id.vg_bless);
        // --------------------------content end-------------------------------------
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        calendarDayView = (TextView) findViewById(R.id.text_calendar);
        // With a reminder launch and no main screen alive, the back button shows today's day
        // number (type 13), and back then starts the main screen. Otherwise the plain back icon
        // (type 2) is used.
        if (fromRemind && !activityRecorder.isMainActivityAlive()) {
            int day = Calendar.getInstance().get(Calendar.DATE);
            calendarDayView.setVisibility(View.VISIBLE);
            calendarDayView.setText(UiUtils.formatNumber(day));
            backButton.setButtonType(13);
        } else {
            calendarDayView.setVisibility(View.GONE);
            backButton.setButtonType(2);
        }

        editButton = (ETIconButtonTextView) findViewById(R.id.btn_edit);
        moreButton = (ETIconButtonTextView) findViewById(R.id.btn_more);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        RelativeLayout.LayoutParams moreLayoutParams = (RelativeLayout.LayoutParams) moreButton.getLayoutParams();
        moreLayoutParams.width = 0;
        moreButton.setLayoutParams(moreLayoutParams);
        lunarSwitchView = (ImageView) sv.findViewById(R.id.btn_lunar_switch);
        lunarSwitchView.setOnClickListener(this);
        lunarSwitchView.setImageBitmap(UiUtils.tintBitmap(UiUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.gongli)),AppConstants.themeColor));

        // On a translucent status bar the navigation bar is stretched by the status-bar height on
        // top of its 46dp. It starts fully transparent and onScrollChanged raises the alpha.
        navLayout = (RelativeLayout)findViewById(R.id.rl_nav);
        if (isTranslucentStatusBar){
            RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(AppConstants.screenWidth, UiUtils.getStatusBarHeight(activity) + UiUtils.dipToPx(activity, 46.0F));
            navLayout.setLayoutParams(coverLayoutParams);
        }
        navLayout.setBackgroundColor(AppConstants.themeColor);
        navLayout.getBackground().setAlpha(0);

        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_festival_detials_header, null);
        titleView = (TextView) headerView.findViewById(R.id.tv_festival_title);
        ageView = (TextView) headerView.findViewById(R.id.tv_how_old);
        genderView = (ImageView) headerView.findViewById(R.id.iv_gender);
		coverImage = (ETNetworkImageView) headerView.findViewById(R.id.iv_cover);
        coverLayout = (LinearLayout) headerView.findViewById(R.id.ll_cover);
        coverLayout.setOnClickListener(this);
        gradientBgView = headerView.findViewById(R.id.jianbian_bg);
        changeCoverView = (ImageView) headerView.findViewById(R.id.iv_change_cover);

		mScrollView.setZoomView(headerView);
		mScrollView.setParallax(false);
		mScrollView.setScrollContentView(sv);
		// Header height is two thirds of the screen width, e.g. 1080 / 3 * 2 = 720 px. Integer
		// division happens after the float cast, so no precision is lost before the final int
		// cast.
		mScrollView.setHeaderLayoutParams(new LinearLayout.LayoutParams(AppConstants.screenWidth, (int) ((float) AppConstants.screenWidth / 3 * 2)));
        applyHeaderBackground(true);
    }

    /**
     * Chooses a default header picture by category: the countdown image for 1005, the anniversary
     * image for 1004, and the birthday image otherwise. A skin whose name starts with "bg_skin_"
     * replaces it with the skin's avatar background file, and the default is passed along as the
     * fallback. The text colours are set only when themeUpdated is true, which only initViews
     * passes.
     */
    private void applyHeaderBackground(boolean themeUpdated) {
        String currentThemeKey = SettingsManager.getInstance(this).getSkinName().toLowerCase();
        int defaultBgResId = R.drawable.bg_details_birthday;
        if (subCatId == 1005) {
            defaultBgResId = R.drawable.bg_details_countdown;
        } else if (subCatId == 1004) {
            defaultBgResId = R.drawable.bg_details_anniversary;
        }

        if (currentThemeKey.startsWith("bg_skin_")) {
            String skinPath = SkinManager.getSkinFilePath(activity, "skin_img_avatar_bg.jpg");
            if (!TextUtils.isEmpty(skinPath)) {
                coverImage.loadLocalImage(skinPath, defaultBgResId);
            } else {
                coverImage.setImageResource(defaultBgResId);
            }
        } else {
            coverImage.setImageResource(defaultBgResId);
        }

        if (themeUpdated) {
            calendarDayView.setTextColor(getResources().getColor(R.color.white));
            remainNumView.setTextColor(AppConstants.themeTextColor);
        }
    }

    private void initData() {
        // Only positive ids are looked up in local storage. A record updated less than 3 seconds
        // ago, for example just saved by the editor, also triggers a reminder refresh.
        if (dataId > 0) {
            // 本地获取WishData
            WishLoader.loadById(activity, festivalData, dataId);
            if (System.currentTimeMillis() - festivalData.updateTime < 3000) {
                ReminderManager.getInstance(activity).notifyChanged(festivalData.id, festivalData.flag, festivalData.lineType, festivalData.subCatId);
            }
        }

        // Recovery mode overwrites whatever was loaded by id with the parcelled bean, and takes
        // subCatId from it. The controls are then locked so the record cannot be edited, shared or
        // re-covered before it is recovered or deleted.
        if (fromDataRecover) {
            EcalendarTableDataBean ecalendarTableDataBean = getIntent().getParcelableExtra("EcalendarTableDataBean");
            WishLoader.loadFromBean(activity, festivalData, ecalendarTableDataBean);
            subCatId = festivalData.subCatId;

            coverLayout.setClickable(false);
            coverLayout.setEnabled(false);

            editButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            lunarSwitchView.setEnabled(false);
            lunarSwitchView.setClickable(false);
            blessLayout.setVisibility(View.GONE);
            recoveryDeleteLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }

        // The first display follows the record's own calendar: Gregorian when calendarType is 1,
        // lunar otherwise.
        this.isSolar = festivalData.calendarType == 1;
        // Gesture start clears pending message 0 on uiHandler and gesture cancel sends it.
        setMyGestureViewChanged(new MyGestureView.OnGestureChangedListener() {
            @Override
            public void onGestureChanged(MyGestureView.GestureStatus status) {
                if(status == MyGestureView.GestureStatus.VIEWSTARTSCROLL) {
                    uiHandler.removeMessages(0);
                } else if(status == MyGestureView.GestureStatus.VIEWSCROLLCANCEL){
                    uiHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The share dialog is released whenever the screen goes to the background; share creates a new
     * one on its next use.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(shareDialog != null) {
            shareDialog.release();
        }
    }

    /**
     * Delivered on the main thread after the birth-card flow asked for a sync. Type 11 ends the
     * wait: a synced record opens the greeting page by sid and stops listening, a failed sync
     * shows a toast and keeps the registration, and the loading dialog is dismissed in both cases.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(CalendarEvent2 event){
        if (event.type == 11) {
            if (WishLoader.isSynced(activity,festivalData)) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("sid",festivalData.sid);
                activity.startActivity(intent);
                org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            } else {
                UiUtils.showToast(activity, R.string.syn_fail);
            }
            loadingDialog.dismiss();
        }
    }

    /**
     * Recomputes the dates first because every update step reads the next-occurrence fields and
     * targetCalendar that computeTodayDate writes. justRefreshTime is true for the calendar switch
     * and message 1, which skip the cover and ad reload. Each call also logs a view statistic for
     * the category.
     */
    private void refreshAll(boolean justRefreshTime) {
        computeTodayDate();
        updateAgeText();
        updateDateText();
        updateBirthDaysText();
        updateZodiac();
        updateReminderText();
        updateCountDown();
        updateRemark();
        updateBirthInfo();
        updateRelation();
        updateTitleAndGender();

        rootLayout2.setVisibility(View.VISIBLE);
        // The greeting block is for birthdays only, and stays hidden in recovery mode.
        if (festivalData.subCatId == 1003) {
            if(!fromDataRecover) {
                blessLayout.setVisibility(View.VISIBLE);
            }
            StatisticsUtil.log("view", -4115L, 22, 1, "", "");
        } else {
            blessLayout.setVisibility(View.GONE);
            StatisticsUtil.log("view", -4116L, 22, 1, "", "");
        }

        // 生日且有出生年份时才显示公历/农历切换按钮
        if (festivalData.subCatId == 1003) {
            // Switching calendars needs a known birth year to convert dates, so a birthday without
            // one hides the switch.
            if (festivalData.startYear > 0) {
                lunarSwitchView.setImageBitmap(UiUtils.tintBitmap(UiUtils.drawableToBitmap(activity.getResources().getDrawable(isSolar ? R.drawable.gongli : R.drawable.nongli)), AppConstants.themeColor));
                lunarSwitchView.setVisibility(View.VISIBLE);
            } else {
                lunarSwitchView.setVisibility(View.GONE);
            }
        } else {
            lunarSwitchView.setVisibility(View.GONE);
        }

        // The stored cover is tried first. Only when none is set is a network ad fetched, and that
        // ad may then supply the cover.
        if (!justRefreshTime) {
			loadCoverFromData();
            if (TextUtils.isEmpty(coverUrl)) {
                loadUgcAd();
            }
        }
    }

    /**
     * Reads the "cover" key from the record's JSON. A value starting with "http" is loaded as
     * remote, and any other value is loaded only if a file exists at that path; e.g.
     * "/sdcard/x.jpg" with no such file leaves the default header. coverUrl keeps the value even
     * when it is not shown, so no ad is requested for it. Bad JSON is printed and ignored.
     */
    private void loadCoverFromData() {
        if (!TextUtils.isEmpty(festivalData.dataJson)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(festivalData.dataJson);
                if (jsonObject.has("cover") && !TextUtils.isEmpty(jsonObject.optString("cover"))) {
                    coverUrl = jsonObject.optString("cover");
					if (coverUrl.startsWith("http") || (!coverUrl.startsWith("http") && fileExists(coverUrl))) {
                        changeCoverView.setVisibility(View.GONE);
						coverImage.loadImage(coverUrl, R.color.trans);
                        gradientBgView.setVisibility(View.VISIBLE);
					}
                }
            } catch (JSONException e) {
				e.printStackTrace();
            }
        }
    }

    /**
     * Any exception from the File check is treated as a missing file.
     */
    private boolean fileExists(String filePath){
        boolean exists = true;
        try {
            File file = new File(filePath);
            if(!file.exists()){
                exists = false;
            }
        }
        catch (Exception e){
            exists = false;
        }
        return exists;
    }

	/**
	 * Fills the next-occurrence fields in the record's own calendar and lunarDateParts in the
	 * other calendar. DayDiffCalculator gets today's date in the matching calendar: current*
	 * values are Gregorian and now* values are lunar. It also gets the yearFlag and cycleFlag
	 * rules. Result element 0 goes to dayDiff and elements 1 to 3 to the next year, month and day;
	 * the lunar call also yields a leap flag in element 4.
	 */
	private void computeDates(int currentYear, int currentMonth, int currentDay, int nowYear, int nowMonth, int nowDay, boolean nowIsLunarLeap) {
        if (festivalData.calendarType == 1) {// Gregorian birthday
            int[] currentGregorianInfo = DayDiffCalculator.calculate(true, currentYear, currentMonth, currentDay, false, festivalData.startYear, festivalData.startMonth, festivalData.startDay, festivalData.yearFlag, festivalData.cycleFlag);
            festivalData.dayDiff = currentGregorianInfo[0];
            festivalData.nextYear = currentGregorianInfo[1];
            festivalData.nextMonth = currentGregorianInfo[2];
            festivalData.nextDay = currentGregorianInfo[3];
            festivalData.nextHour = festivalData.hour;
            festivalData.nextMinute = festivalData.minute;
            // The birth date is converted to lunar and run through the same calculation in the
            // lunar calendar, so the lunar display can show its own next occurrence.
            if (festivalData.startYear > 0) {// 显示阴历日期
                long[] lunarBirth = nongliManager.calGongliToNongli(festivalData.startYear, festivalData.startMonth, festivalData.startDay);
                int[] lunarCurrentInfo = DayDiffCalculator.calculate(false, nowYear, nowMonth, nowDay, nowIsLunarLeap,
                        (int) lunarBirth[0], (int) lunarBirth[1], (int) lunarBirth[2], festivalData.yearFlag, festivalData.cycleFlag);
                lunarDateParts[0] = lunarCurrentInfo[0];
                lunarDateParts[1] = lunarCurrentInfo[1];
                lunarDateParts[2] = lunarCurrentInfo[2];
                lunarDateParts[3] = lunarCurrentInfo[3];
            }
        } else {// 阴历生日
            // Today's lunar leap flag is passed so the leap and non-leap months of the same number
            // are told apart.
            int[] lunarCurrentInfo = DayDiffCalculator.calculate(false, nowYear, nowMonth, nowDay, nowIsLunarLeap,
                    festivalData.startYear, festivalData.startMonth, festivalData.startDay, festivalData.yearFlag, festivalData.cycleFlag);
            festivalData.dayDiff = lunarCurrentInfo[0];
            festivalData.nextYear = lunarCurrentInfo[1];
            festivalData.nextMonth = lunarCurrentInfo[2];
            festivalData.nextDay = lunarCurrentInfo[3];
            festivalData.nextIsLeapMonth = lunarCurrentInfo[4];

            festivalData.nextHour = festivalData.hour;
            festivalData.nextMinute = festivalData.minute;
            // A result year of 0 is replaced with the current lunar year so later conversions and
            // age subtraction have a year to use.
            if (festivalData.nextYear == 0) {// 没有算出年份，用当前农历年
                festivalData.nextYear = nowYear;
            }
            // The lunar birth date is converted to Gregorian as a non-leap month, whatever
            // birthdayData says, before computing the Gregorian next occurrence.
            if (festivalData.startYear > 0) {// 显示阳历日期
                long[] gregorianBirth = nongliManager.nongliToGongli(festivalData.startYear, festivalData.startMonth, festivalData.startDay, false);
                int[] gregorianCurrentInfo = DayDiffCalculator.calculate(true, currentYear, currentMonth, currentDay, false,
                        (int) gregorianBirth[0], (int) gregorianBirth[1], (int) gregorianBirth[2], festivalData.yearFlag, festivalData.cycleFlag);
                lunarDateParts[0] = gregorianCurrentInfo[0];
                lunarDateParts[1] = gregorianCurrentInfo[1];
                lunarDateParts[2] = gregorianCurrentInfo[2];
                lunarDateParts[3] = gregorianCurrentInfo[3];
            }
        }
    }

	/**
	 * Today's lunar date comes from converting today's Gregorian date; element 6 of that result is
	 * passed as the leap flag. computeDates runs first, then targetCalendar is set to the next
	 * occurrence in the displayed calendar, converted to Gregorian when needed. The stored hour
	 * and minute are kept and seconds are zero.
	 */
	private void computeTodayDate() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        long[] currentLunar = nongliManager.calGongliToNongli(currentYear, currentMonth, currentDay);
		// Months from Calendar are zero-based, hence the +1 here and the -1 in every set call
		// below.
		computeDates(currentYear, currentMonth, currentDay, (int) currentLunar[0], (int) currentLunar[1], (int) currentLunar[2], currentLunar[6] == 1);

        if (festivalData.calendarType == 1) {// 生日公历
            if (isSolar) { // 公历显示
                targetCalendar.set(festivalData.nextYear, festivalData.nextMonth - 1, festivalData.nextDay, festivalData.nextHour, festivalData.nextMinute, 0);
            } else {// 农历显示
                // Gregorian record shown in lunar: the lunar next occurrence held in
                // lunarDateParts is converted back to Gregorian for the countdown.
                long[] target = nongliManager.nongliToGongli(lunarDateParts[1], lunarDateParts[2], lunarDateParts[3], festivalData.nextIsLeapMonth == 1 ? true : false);
                targetCalendar.set((int) target[0], (int) target[1] - 1, (int) target[2], festivalData.nextHour, festivalData.nextMinute, 0);
            }
        } else {// 生日阴历
            if (isSolar) {// 公历显示
                // Lunar record shown in Gregorian: lunarDateParts already holds Gregorian values
                // and is used directly.
                targetCalendar.set(lunarDateParts[1], lunarDateParts[2] - 1, lunarDateParts[3], festivalData.nextHour, festivalData.nextMinute, 0);
            } else {// 农历显示
                long[] target = nongliManager.nongliToGongli(festivalData.nextYear, festivalData.nextMonth, festivalData.nextDay, festivalData.nextIsLeapMonth == 1 ? true : false);
                targetCalendar.set((int) target[0], (int) target[1] - 1, (int) target[2], festivalData.nextHour, festivalData.nextMinute, 0);
            }
        }
    }

	/**
	 * Builds the label under the title. Birthdays get an age in full years and anniversaries get a
	 * count in years when yearFlag is 1. Any other category gets an empty label, which hides the
	 * view.
	 */
	private void updateAgeText() {
        String str_age = "";
        if (subCatId == 1003) {
            if (festivalData.startYear > 0) {
                int nianling = 0;
                // When the displayed calendar matches the stored one, the age is next year minus
                // start year; e.g. born 1990, next birthday 2025 gives "35周岁" followed by the
                // calendar and birth words. When they differ, the birth year is converted into the
                // displayed calendar and subtracted from the other-calendar year in
                // lunarDateParts.
                if (isSolar && festivalData.calendarType == 1) { // 公历生日，公历显示
                    nianling = festivalData.nextYear - festivalData.startYear;
                } else if (!isSolar && festivalData.calendarType != 1) { // 农历生日，农历显示
                    nianling = festivalData.nextYear - festivalData.startYear;
                } else if (isSolar) { // 农历生日，公历显示
                    long[] lunarData = nongliManager.nongliToGongli(festivalData.startYear, festivalData.startMonth, festivalData.startDay, festivalData.nextIsLeapMonth == 1);
                    nianling = (int) (lunarDateParts[1] - lunarData[0]);
                } else { // 公历生日，农历显示
                    long[] lunarData = nongliManager.calGongliToNongli(festivalData.startYear, festivalData.startMonth, festivalData.startDay);
                    nianling = (int) (lunarDateParts[1] - lunarData[0]);
                }

                // An age of zero or less, such as a first birthday still ahead, drops the number
                // and keeps only the calendar and birth words.
                if (nianling > 0) {
                    str_age = nianling + "周岁" + (isSolar ? activity.getString(R.string.gongli) : activity.getString(R.string.nongli))
                    		+ activity.getString(R.string.birth);
                }else{
                    str_age = (isSolar ? activity.getString(R.string.gongli) : activity.getString(R.string.nongli)) + activity.getString(R.string.birth);
                }
            } else {
                str_age = (isSolar ? activity.getString(R.string.gongli) : activity.getString(R.string.nongli)) + activity.getString(R.string.birth);
            }
        } else if (subCatId == 1004) {
            if (festivalData.startYear > 0) {
                int nianling = 0;
                // Only records with yearFlag 1 count years; an anniversary with a count of 0 or
                // less shows just the anniversary word.
                if (festivalData.yearFlag == 1) {
                    if (isSolar && festivalData.calendarType == 1) { // 公历日期，公历显示
                        nianling = festivalData.nextYear - festivalData.startYear;
                    } else if (!isSolar && festivalData.calendarType != 1) { // 农历日期，农历显示
                        nianling = festivalData.nextYear - festivalData.startYear;
                    } else if (isSolar) { // 农历日期，公历显示
                        long[] lunarData = nongliManager.nongliToGongli(festivalData.startYear, festivalData.startMonth, festivalData.startDay, festivalData.nextIsLeapMonth == 1);
                        nianling = (int) (lunarDateParts[1] - lunarData[0]);
                    } else { // 公历日期，农历显示
                        long[] lunarData = nongliManager.calGongliToNongli(festivalData.startYear, festivalData.startMonth, festivalData.startDay);
                        nianling = (int) (lunarDateParts[1] - lunarData[0]);
                    }

                    str_age = (nianling > 0 ? nianling + "周年" : str_age) + activity.getString(R.string.festival_jinianri);
                } else {
                    str_age = activity.getString(R.string.festival_jinianri);
                }
            } else {
                str_age = activity.getString(R.string.festival_jinianri);
            }
        }

        // An empty label happens only for categories other than 1003 and 1004.
        if (TextUtils.isEmpty(str_age)) {
            ageView.setVisibility(View.GONE);
        } else {
            ageView.setVisibility(View.VISIBLE);
            ageView.setText(str_age);

        }
    }

    /**
     * Put all date info in one line
     */
    private void updateDateText() {
        // Collects date segments and joins them with a light grey HTML separator, then renders
        // them through Html.fromHtml. For example, a Gregorian record shown in Gregorian yields
        // date | weekday | time. Lunar display adds the converted Gregorian date between the lunar
        // date and the weekday. The first segment is also kept in solarDateText for sharing.
        StringBuilder gregorianDate = new StringBuilder();
        ArrayList<String> dateStrList = new ArrayList<>();
        if (festivalData.calendarType == 1) {// Gregorian birthday
            if (isSolar) {
                gregorianDate.append(festivalData.nextYear + getString(R.string.str_year));
                gregorianDate.append(UiUtils.formatNumber(festivalData.nextMonth) + getString(R.string.str_month));
                gregorianDate.append(UiUtils.formatNumber(festivalData.nextDay) + getString(R.string.str_day));
                solarDateText = gregorianDate.toString();
                dateStrList.add(gregorianDate.toString());
                dateStrList.add(UiUtils.getWeekdayText(festivalData.nextYear, festivalData.nextMonth, festivalData.nextDay, 0));
            } else {
                if (festivalData.startYear > 0) {// 显示阴历日期
                    // Lunar month and day names are looked up with 1-based values, so month 1 maps
                    // to index 0. Without a birth year no lunar date exists and only the time
                    // segment is shown.
                    gregorianDate.append(CnNongLiManager.lunarMonth[lunarDateParts[2] - 1]);
                    gregorianDate.append(CnNongLiManager.lunarDate[lunarDateParts[3] - 1]);
                    solarDateText = gregorianDate.toString();
                    dateStrList.add(gregorianDate.toString());
                    long[] birthtime = nongliManager.nongliToGongli(lunarDateParts[1], lunarDateParts[2], lunarDateParts[3], festivalData.nextIsLeapMonth == 1);
                    dateStrList.add((int) birthtime[0] + getString(R.string.str_year)
                            + UiUtils.formatNumber((int) birthtime[1]) + getString(R.string.str_month)
                            + UiUtils.formatNumber((int) birthtime[2]) + getString(R.string.str_day));
					dateStrList.add(UiUtils.getWeekdayText((int) birthtime[0], (int) birthtime[1], (int) birthtime[2], 0));
                }
            }
        } else {// 阴历生日
            if (isSolar) {// 阳历显示
                if (festivalData.startYear > 0) {// 显示阳历日期
                    gregorianDate.append(lunarDateParts[1] + getString(R.string.str_year));
                    gregorianDate.append(UiUtils.formatNumber(lunarDateParts[2]) + getString(R.string.str_month));
                    gregorianDate.append(UiUtils.formatNumber(lunarDateParts[3]) + getString(R.string.str_day));
                    solarDateText = gregorianDate.toString();
                    dateStrList.add(gregorianDate.toString());
                    dateStrList.add(UiUtils.getWeekdayText(lunarDateParts[1], lunarDateParts[2], lunarDateParts[3], 0));
                }
            } else {// 阴历显示
                // The upper-bound checks skip a name whose index would run past the table.
                if ((festivalData.nextMonth - 1) < CnNongLiManager.lunarMonth.length) {
                    gregorianDate.append(CnNongLiManager.lunarMonth[festivalData.nextMonth - 1]);
                }
                if ((festivalData.nextDay - 1) < CnNongLiManager.lunarDate.length) {
                    gregorianDate.append(CnNongLiManager.lunarDate[festivalData.nextDay - 1]);
                }
                solarDateText = gregorianDate.toString();
                dateStrList.add(gregorianDate.toString());
                long[] birthtime = nongliManager.nongliToGongli(festivalData.nextYear, festivalData.nextMonth, festivalData.nextDay, festivalData.nextIsLeapMonth == 1);
                dateStrList.add((int) birthtime[0] + getString(R.string.str_year)
                        + UiUtils.formatNumber((int) birthtime[1]) + getString(R.string.str_month)
                        + UiUtils.formatNumber((int) birthtime[2]) + getString(R.string.str_day));
                dateStrList.add(UiUtils.getWeekdayText((int) birthtime[0], (int) birthtime[1], (int) birthtime[2], 0));
            }
        }
        // The time of day is appended in every branch, so the line is never empty.
        dateStrList.add(UiUtils.formatTime(festivalData.hour, festivalData.minute));

        // The separator goes between segments only, e.g. three segments give two separators.
        StringBuilder textBuilder = new StringBuilder();
        for (int i = 0; i < dateStrList.size(); i++) {
            textBuilder.append(dateStrList.get(i));
            if (i < dateStrList.size() - 1) {
                textBuilder.append("<font color=\"#e7e7e7\"> | </font>");
            }
        }
        timeDetailView.setText(Html.fromHtml(textBuilder.toString()));
    }

	/**
	 * Shows how many days have passed since the start date, for birthdays and for anniversaries
	 * that count years. Countdowns, anniversaries with yearFlag 0 and records without a start year
	 * hide the row.
	 */
	private void updateBirthDaysText() {
        if (subCatId != 1005) { // 出生天数
            if (subCatId == 1004 && festivalData.yearFlag == 0) {
                bornDaysLayout.setVisibility(View.GONE);
                return ;
            }
            if (subCatId == 1003 || subCatId == 1004) {
                if (subCatId == 1003) {
                    bornDaysTipView.setText(R.string.born_days);
                } else {
                    bornDaysTipView.setText(R.string.anni_days);
                }

                if (festivalData.startYear > 0) {
                    Calendar bornCalendar = Calendar.getInstance();
                    Calendar nowCalendar = Calendar.getInstance();
                    if (festivalData.calendarType == 1) { // 公历生
                        bornCalendar.set(festivalData.startYear, festivalData.startMonth - 1, festivalData.startDay);
                    } else { // 农历生
                        // For lunar records the leap flag comes from birthdayData, defaulting to
                        // non-leap when that is absent, before converting to Gregorian.
                        int isLeap = festivalData.birthdayData != null ? festivalData.birthdayData.isLeapMonth : 0;
                        long[] bornGreg = nongliManager.nongliToGongli(festivalData.startYear, festivalData.startMonth, festivalData.startDay,
                                isLeap == 1 ? true : false);
                        bornCalendar.set((int) bornGreg[0], (int) bornGreg[1] - 1, (int) bornGreg[2]);
                    }
                    // Both calendars come from getInstance and set only changes the date, so they
                    // share the current time of day and the difference is whole days, e.g. 1000
                    // days times 86400000 ms. A start date in the future, or today, hides the row.
                    long daysDiff = nowCalendar.getTimeInMillis() - bornCalendar.getTimeInMillis();
                    if (daysDiff < 0) {
                        bornDaysLayout.setVisibility(View.GONE);
                    } else {
                        int bornDays = (int) (daysDiff / 86400000L);
                        if (bornDays <= 0) {
                            bornDaysLayout.setVisibility(View.GONE);
                        } else {
                            bornDaysLayout.setVisibility(View.VISIBLE);
                            bornDaysView.setText(bornDays + dayText);
                        }
                    }
                } else {
                    bornDaysLayout.setVisibility(View.GONE);
                }
            }
        } else {// 倒计时类
            bornDaysLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to the category name when the record has no title. Gender is shown only for
     * birthdays with a role whose sex is not -1: 0 picks the female icon and any other value the
     * male icon.
     */
    private void updateTitleAndGender() {
        if (!TextUtils.isEmpty(festivalData.title)) {
            titleView.setText(festivalData.title);
        } else {
            titleView.setText(UiUtils.getSubCatName(activity, subCatId));
        }

        if (festivalData.subCatId == 1003) {
            rootLayout2.setVisibility(View.VISIBLE);
            if (festivalData.birthdayData != null && festivalData.birthdayData.role != null && festivalData.birthdayData.role.sex != -1) {
                genderView.setVisibility(View.VISIBLE);
                genderView.setImageResource(festivalData.birthdayData.role.sex == 0 ? R.drawable.icon_sex_female : R.drawable.icon_sex_male);
            } else {
                genderView.setVisibility(View.GONE);
            }
		}
    }

	/**
	 * The remark row is hidden when the note is empty.
	 */
	private void updateRemark() {
		if (!TextUtils.isEmpty(festivalData.note)) {
            remarkLayout.setVisibility(View.VISIBLE);
			remarkView.setText(festivalData.note);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Prefers the free-text relation description. Otherwise relation is a 1-based index into the
	 * relation string array, e.g. relation 1 shows element 0. An index outside the array hides the
	 * row and clears its text.
	 */
	private void updateRelation() {
		if (subCatId == 1003 && festivalData.birthdayData != null) {
            relationLayout.setVisibility(View.VISIBLE); 
			if (!TextUtils.isEmpty(festivalData.birthdayData.role.relation_desc)) {
				relationView.setText(festivalData.birthdayData.role.relation_desc);
                relationLayout.setVisibility(View.VISIBLE);
            } else {
                String[] relations_str = activity.getResources().getStringArray(R.array.bir_remind_relation_array);
				if ((festivalData.birthdayData.role.relation - 1) >= 0 && (festivalData.birthdayData.role.relation - 1) < relations_str.length) {
					relationView.setText(relations_str[festivalData.birthdayData.role.relation - 1]);
                    relationLayout.setVisibility(View.VISIBLE);
                } else {
                    relationLayout.setVisibility(View.GONE);
					relationView.setText("");
                }
            }
        } else {
            relationLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * The star sign needs a Gregorian month and day: Gregorian birthdays use them directly, while
	 * lunar ones with a known year are converted first using birthdayData's leap flag. A lunar
	 * birthday without a year cannot be converted, so the row is hidden.
	 */
	private void updateZodiac() {
		if (subCatId == 1003) {
            String[] astro_name = getResources().getStringArray(R.array.astro_name);
			if (festivalData.calendarType == 1) {
				xingzuoView.setText(astro_name[UiUtils.getAstroIndex(festivalData.startMonth, festivalData.startDay)]);
				xingzuoLayout.setVisibility(View.VISIBLE);
			} else if (festivalData.startYear > 0) {
                xingzuoLayout.setVisibility(View.VISIBLE);
                int isLeap = festivalData.birthdayData != null ? festivalData.birthdayData.isLeapMonth : 0;
                long[] bornGreg = nongliManager.nongliToGongli(festivalData.startYear, festivalData.startMonth, festivalData.startDay, isLeap == 1);
				xingzuoView.setText(astro_name[UiUtils.getAstroIndex((int) bornGreg[1], (int) bornGreg[2])]);
				xingzuoLayout.setVisibility(View.VISIBLE);
            } else {
                xingzuoLayout.setVisibility(View.GONE);
            }
        } else {
            xingzuoLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Birthdays get a bazi line built from the birth date and hour, plus the birth ad hook;
	 * anniversaries only get their label. Both then show the stored calendar type and the
	 * formatted start date. Birthdays with a year also get the Chinese zodiac animal, using a
	 * Gregorian date that is converted first for lunar records.
	 */
	private void updateBirthInfo() {
        if (subCatId == 1003 || subCatId == 1004) {
            if (subCatId == 1003) {
				birthTipView.setText(R.string.birth);
                baziLayout.setVisibility(View.VISIBLE);
				loadBirthAd();
				String dateStr = LunarFormatter.getBaziDate(festivalData.calendarType == 1, festivalData.startYear, festivalData.startMonth, festivalData.startDay, festivalData.nextIsLeapMonth, true);
				dateStr += LunarFormatter.getBaziHour(festivalData.calendarType == 1, festivalData.startYear, festivalData.startMonth, festivalData.startDay, festivalData.hour) + "时";
                baziView.setText(dateStr);
            } else {
				birthTipView.setText(R.string.festival_jinianri);
            }
            calendarTypeView.setVisibility(View.VISIBLE);
            if (festivalData.calendarType == 1) {
                calendarTypeView.setText(R.string.gongli);
            } else {
                calendarTypeView.setText(R.string.nongli);
            }
            birthdayView.setVisibility(View.VISIBLE);

            StringBuilder dateBuilder = new StringBuilder();
            // The leap flag defaults to 0 when birthdayData is absent, and is used both to format
            // the date and to convert it for the zodiac.
            int isLeapMonth = festivalData.birthdayData != null ? festivalData.birthdayData.isLeapMonth : 0;
            dateBuilder.append(cn.ralvitor.ecalendar.tools.notebook.LunarFormatter.formatDate(festivalData.startYear, festivalData.startMonth, festivalData.startDay, festivalData.calendarType == 1, true, isLeapMonth));
            if (subCatId == 1003 && festivalData.startYear > 0) {
                if (festivalData.calendarType == 1) {
                    dateBuilder.append("<font color=\"#bbbbbb\">  | </font>" + "属" + UiUtils.getZodiacAnimal(festivalData.startYear, festivalData.startMonth, festivalData.startDay, 1));
                } else {
                    long[] bornGreg = nongliManager.nongliToGongli(festivalData.startYear, festivalData.startMonth, festivalData.startDay, isLeapMonth == 1);
                    dateBuilder.append("<font color=\"#bbbbbb\"> | </font>" + "属" + UiUtils.getZodiacAnimal((int) bornGreg[0],
                            (int) bornGreg[1], (int) bornGreg[2], 1));
                }
            }
            birthdayView.setText(Html.fromHtml(dateBuilder.toString()));
        } else {
            birthdayLayout.setVisibility(View.GONE);
        }
	}

	/**
	 * Takes only the first ad from the common ad data for this slot. A view statistic is logged
	 * when it is shown, and a click first tries the action URL as an app scheme, falling back to
	 * the in-app web page with the ad's title and id. With no ad the arrow is hidden and the row
	 * keeps no click handler from this call.
	 */
	private void loadBirthAd() {
		String adJson = PeacockManager.getInstance(activity, AppConstants.peacockAppKey).getCommonADJSONData(activity, 31, "fortune_cebazi");
		final AdList adList = AdList.parse(adJson, SettingsManager2.getInstance(activity));
		if (adList != null && adList.adList != null && adList.adList.size() > 0) {
			final AdItem item = adList.adList.get(0);
			baziMoreView.setVisibility(View.VISIBLE);
			StatisticsUtil.log("view", item.id, 22, 0, "", "");
			baziLayout.setOnClickListener(view -> {
                StatisticsUtil.log("click", item.id, 22, 0, "", "");
                if (!UiUtils.handleSchemeUrl(activity, item.actionUrl)) {
                    Intent adIntent = new Intent(activity, WebViewActivity.class);
                    adIntent.putExtra("webUrl", item.actionUrl);
                    adIntent.putExtra("webTitle", item.title);
                    adIntent.putExtra("md", 13);
                    adIntent.putExtra("ad_item_id", item.id);
                    adIntent.putExtra("is_anchor", item.isAnchor);
                    activity.startActivity(adIntent);
                }
            });
		} else {
			baziMoreView.setVisibility(View.GONE);
		}
	}

    /**
     * Returns two strings: element 0 is the headline and element 1 is the body. share joins them.
     * Birthdays use "距离" plus the title, adding "的生日" unless the title already contains "生日", with
     * countdownText as the body. For example, title "Tom" gives "距离Tom的生日".
     */
    private String[] buildShareTexts() {
        String[] shareTexts = new String[2];
        if (festivalData.subCatId == 1003) {
            if (festivalData.title.contains("生日")) {
                shareTexts[0] = "距离" + festivalData.title;
            } else {
                shareTexts[0] = "距离" + festivalData.title + "的生日";
            }
            shareTexts[1] = countdownText;
        } else if (festivalData.subCatId == 1004) {
            // An empty countdownText selects the "就在今天" wording. Otherwise the countdown and a
            // prompt to view the record form the body.
            if (StringUtils.isEmpty(countdownText)) {
                if (festivalData.title.endsWith("日")) {
                    shareTexts[0] = festivalData.title;
                } else {
                    shareTexts[0] = festivalData.title + activity.getString(R.string.festival_jinianri);
                }
                shareTexts[1] = "就在今天\n" + activity.getString(R.string.click_2_see) + shareTexts[0];
            } else {
                if (festivalData.title.endsWith("日")) {
                    shareTexts[0] = "距离" + festivalData.title;
                } else {
                    shareTexts[0] = "距离" + festivalData.title + activity.getString(R.string.festival_jinianri);
                }
                shareTexts[1] = countdownText + "\n" + activity.getString(R.string.click_2_see) + shareTexts[0];
            }
        } else {
            // Countdowns also put the displayed date from solarDateText in front of the countdown
            // text.
            if (festivalData.title.endsWith("日")) {
                shareTexts[0] = "距离" + festivalData.title;
            } else {
                shareTexts[0] = "距离" + festivalData.title + activity.getString(R.string.catid_name6);
            }
            shareTexts[1] = solarDateText + "，" + countdownText + "\n" + activity.getString(R.string.click_2_see)
                    + shareTexts[0];
        }
        return shareTexts;
    }

    /**
     * Returns the record id and a delete flag to the caller; deletes also return the list
     * position. Unless withoutReminder is set, reminders are notified with flag 7 for a delete and
     * 6 otherwise. Those are the same values the delete dialog and the cover save write into the
     * record.
     */
    private void finishWithResult(boolean isDelete, boolean withoutReminder) {
        Intent intent = new Intent();
        intent.putExtra("alarmId", festivalData.id);
        intent.putExtra("isDelete", isDelete);
        setResult(Activity.RESULT_OK, intent);
        if (isDelete) {
            intent.putExtra("position", listPosition);
        }

        if (!withoutReminder) {
            ReminderManager.getInstance(this).notifyChanged(festivalData.id, isDelete ? 7 : 6, festivalData.lineType, festivalData.subCatId);
        }
    }

    private void showShareDialog() {
        boolean isTopDate = festivalData.id == SettingsManager.getInstance(this).getTopDataId();
        // Menu id 2 is delete. The pin entry is 7 when this record is the pinned one and 6 when it
        // is not, and both call toggleTop.
        int[] idArr = isTopDate ? new int[] { 2, 7 } : new int[] { 2, 6 };

        shareDialog.setMenuItems(idArr, new ShareMenuMaps.ShareItemListener() {

            @Override
            public void onItemClick(View v, int id) {
                switch (id) {
                case 6:
                case 7:
                    toggleTop();
                    break;
                case 2:
                    showDeleteDialog();
                    break;
                }
            }
        });
    }

    /**
     * Builds a new share dialog on each tap, with the title made from the share-title prefix and
     * both buildShareTexts strings. Without a loaded share URL the link is empty and the sid is
     * passed instead. The menu items are set before show.
     */
    private void share() {
        shareDialog = new ShareDialog(this);
        String[] titles = buildShareTexts();
        int shareIcResId = R.drawable.share_birthday;
        if (festivalData.subCatId == 1003) {
            shareIcResId = R.drawable.share_birthday;
        } else if (festivalData.subCatId == 1004) {
            shareIcResId = R.drawable.share_birthday;
        } else if (festivalData.subCatId == 1005) {
            shareIcResId = R.drawable.share_count_down;
        }

		String shareTitle = getString(R.string.records_detail_share_title) + titles[0] + titles[1];
		Logger.debug("title=" + shareTitle);
        if (TextUtils.isEmpty(shareUrl)) {
			shareDialog.setShareContent(shareTitle, getString(R.string.birthday_share_desc), shareIcResId, "");
			shareDialog.setSid(festivalData.sid);
		} else {
			shareDialog.setShareContent(shareTitle, getString(R.string.birthday_share_desc), shareIcResId, shareUrl);
        }
		shareDialog.setShareText(shareTitle);
        shareDialog.setStatisticsInfo("share", -1L, 22);

        if (festivalData != null) {
			// The mini-program card is offered only for records with lineType 2 in the anniversary
			// or countdown category, and only when the user is logged in and the record has a sid.
			// Its path carries the sid and the user id.
			if (festivalData.lineType == 2 && (festivalData.subCatId == 1004 || festivalData.subCatId == 1005)) {
                if (AccountManager2.isLoggedIn(this) && !StringUtils.isEmpty(festivalData.sid)) {
                    shareDialog.enableMiniProgram();
                    try {
                        int[] shareImgs = new int[]{R.drawable.remind_img_share1, R.drawable.remind_img_share2};
                        Random random = new Random();
						// Picks one of the two card images at random on each share.
						int shareImageIndex = random.nextInt(shareImgs.length);
						shareDialog.setMiniProgramImage(shareImgs[shareImageIndex]);
                    } catch (Exception e) {
						Logger.debug(e.getMessage());
                    }
					shareDialog.setMiniProgramDesc(getString(R.string.ugc_share_day_desc));
                    String url = "pages/ugcShare/ugcShare?id=" + festivalData.sid + "&uid=" + SyncManager.getInstance(this).getUid();
					shareDialog.setMiniProgramPath(url);
                }
            }
        }
        showShareDialog();
        shareDialog.show();
    }

    /**
     * The dialog is built once and reused. Confirming removes an unsynced record (empty sid)
     * outright, and marks a synced one with flag 7. Either way the deletion is reported through
     * finishWithResult and the screen closes. It is shown only while the activity is active and
     * not already showing.
     */
    private void showDeleteDialog() {
        if (noticeDialog == null) {
            noticeDialog = new CommonDialog(activity);
            noticeDialog.setTitle(R.string.notice);
            noticeDialog.setPositiveButton(R.string.btn_ok, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
					CalendarDbManager calendarDbManager = CalendarDbManager.getInstance(FestivalDetailActivity.this.activity);
					if (TextUtils.isEmpty(festivalData.sid)) {
						calendarDbManager.delete(festivalData.id);
                    } else {
						calendarDbManager.updateFlag(festivalData.id, 7, 0);
                    }
                    finishWithResult(true, false);
                    close();
                }
            });
            noticeDialog.setNegativeButton(R.string.btn_cancel, null);
        }
        noticeDialog.setMessage(R.string.festival_delete);
        if (!noticeDialog.isShowing() && isActivityActive) {
            noticeDialog.show();
        }
    }

    /**
     * Only one pinned id is stored. Tapping on the pinned record clears it to 0, and any other
     * record replaces it. The caller is notified through finishWithResult, so the reminder refresh
     * is triggered too.
     */
    private void toggleTop() {
        isTopped = !isTopped;
        if (festivalData.id == SettingsManager.getInstance(activity).getTopDataId()) {
            SettingsManager.getInstance(activity).setTopDataId(0);
            UiUtils.showToast(activity, R.string.settop_cancel);
        } else {
            SettingsManager.getInstance(activity).setTopDataId(festivalData.id);
            UiUtils.showToast(activity, R.string.settop_success);
        }
        finishWithResult(false, false);
    }

    /**
     * Request code 2000 is shared by both picker entries, so onActivityResult treats them the same
     * way.
     */
    private void chooseCover() {
        if (TextUtils.isEmpty(coverUrl)) {
            Intent intent = new Intent(activity, cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity.class);
            intent.putExtra("actionType", 2);
            intent.putExtra("only", true);
            startActivityForResult(intent, 2000);
        } else {
            // The menu is built once. Position 0 reopens the picker. Position 1 clears coverUrl
            // and sends message 2000, which restores the default header and saves the empty cover
            // to the record.
            if (coverMenuDialog == null) {
                String[] items = new String[] {
                        getResources().getString(R.string.notice_cover_update),
                        getResources().getString(R.string.notice_cover_default) };
                coverMenuDialog = new ListDialog(activity, items, new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        coverMenuDialog.dismiss();
                        if (position == 0) {
							Intent intent = new Intent(FestivalDetailActivity.this, cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity.class);
                            intent.putExtra("actionType", 2);
                            intent.putExtra("only", true);
							startActivityForResult(intent, 2000);
						} else if (position == 1) {
                            coverUrl = "";
                            uiHandler.sendEmptyMessage(2000);
                        }
                    }
                });
            }
            coverMenuDialog.show();
        }
    }

    /**
     * Dispatches by view identity, so each branch matches exactly one field set in initViews.
     */
    @Override
	public void onClick(View v) {
		// When an ad cover is showing, a tap goes to the ad; otherwise it opens the cover chooser.
		if (v == coverLayout) {
			if (hasAdCover && adItem != null) {
                ETADLayout etadLayout = new ETADLayout(activity);
                etadLayout.onAdClick(adItem);
            } else {
                chooseCover();
            }
        } else if (v == backButton) {
			// With no main activity in the stack, the main screen is started before closing,
			// carrying the caller's class-name extra along.
			if (activityRecorder.getMainActivityCount() == 0) {
				Intent intent = new Intent(this, ECalendar.class);
				intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, getIntent().getStringExtra(ECalendar.FROM_CLASS_NAME_EXTRA));
				startActivity(intent);
            }
            close();
        } else if (v == moreButton) {// 分享
            share();
        } else if (v == editButton) {// 编辑
			Intent intent = new Intent(this, UGCDataAddActivity.class);
			intent.putExtra("selectType", 2);
			intent.putExtra("data_id", festivalData.id);
			intent.putExtra("data_sub_catid", festivalData.subCatId);
            startActivityForResult(intent, 1);
        } else if (v == lunarSwitchView) {// 切换公历/农历显示
            // Only the displayed calendar changes; refreshAll(true) recomputes the dates without
            // reloading the cover.
            isSolar = !isSolar;
            refreshAll(true);
        } else if (v == birthCardView) {// 快速生成生日贺卡
            preferences.setBirthCardNew(false);

            // The birth card needs a user key; without one the user is sent to log in. With a key
            // and a share URL, that page opens at once. Without a share URL, a synced record opens
            // by sid. An unsynced record asks the reminder manager to process it, then waits with
            // a loading dialog for the CalendarEvent2 that onEvent handles.
            String synId = AccountInfo.getInstance(activity).getUserKey();
            if (!TextUtils.isEmpty(synId)) {
				if (TextUtils.isEmpty(shareUrl)) {
					if (WishLoader.isSynced(activity, festivalData)) {
						Intent intent = new Intent(activity, WebViewActivity.class);
						intent.putExtra("sid", festivalData.sid);
						activity.startActivity(intent);
					} else {
						ReminderManager.getInstance(this).notifyChanged(festivalData.id, festivalData.flag, festivalData.lineType, festivalData.subCatId);
						if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
							org.greenrobot.eventbus.EventBus.getDefault().register(this);
                        }
                        loadingDialog.setTipText(activity.getString(R.string.please_sync2gather_bless));
                        loadingDialog.show();
                    }
				} else {
					Intent webIntent = new Intent(activity, WebViewActivity.class);
					webIntent.putExtra("webUrl", shareUrl);
					activity.startActivity(webIntent);
                }
            } else {
                LoginTransActivity.startRegistAndLogin(activity, activity.getString(R.string.login2gather_bless));
            }

            StatisticsUtil.log("click", -412L, 22, 0, "", "");
        } else if (v == smsView) {// 短信祝福
            BirthdaySmsActivity.startForResult(activity, 3000, festivalData.id);
            StatisticsUtil.log("click", -411L, 22, 0, "", "");
        } else if (v == xingzuoLayout) {// 星座
            int month = 0, day = 0;
            Intent intent = new Intent();
            if (festivalData.calendarType == 1) {// 公历
                month = festivalData.startMonth;
                day = festivalData.startDay;
				intent.putExtra("month", month);
				intent.putExtra("date", day);
			} else if (festivalData.startYear > 0) {
                int isLeap = festivalData.birthdayData != null ? festivalData.birthdayData.isLeapMonth : 0;
                long[] bornGreg = nongliManager.nongliToGongli(festivalData.startYear, festivalData.startMonth, festivalData.startDay, isLeap == 1);
				month = (int) bornGreg[1];
				day = (int) bornGreg[2];
				intent.putExtra("month", month);
				intent.putExtra("date", day);
            }
            intent.putExtra("currentPerson", festivalData.title);
            StarSeatActivity.start(this, "生日详情-看星座");
            StatisticsUtil.log("click", -413L, 22, 0, "", "");
        } else if (v == deleteView) {
            // Recovery-mode delete: the confirm button posts a DataEvent with code 2 and the list
            // position, then closes. The surrounding list handles the actual removal.
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle(R.string.delete_notice);
            dialog.setPositiveButton(R.string.delete, view -> {
                org.greenrobot.eventbus.EventBus.getDefault().post(new DataEvent(2, listPosition));
                StatisticsUtil.log("click", -1502L, 57, 0, "", "");
                this.finish();
            });
            dialog.setNegativeButton(R.string.cancel, view ->{
                dialog.dismiss();
            });
            dialog.show();

        } else if (v == recoveryView) {
            // Recovery-mode restore posts a DataEvent with code 1 and the recover position, then
            // closes without a confirmation.
            org.greenrobot.eventbus.EventBus.getDefault().post(new DataEvent(1, recoverPosition));
            StatisticsUtil.log("click", -1501L, 57, 0, "", "");
            this.finish();
        }
    }

    /**
     * Only RESULT_OK is handled. Request 1 comes from the editor, 2000 from the image picker and
     * 3000 from the SMS greeting screen.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {// 资料录入编辑
				// After an edit, the record is reloaded from storage, the display calendar is
				// reset to the stored type, and message 1 triggers a time-only refresh. The caller
				// is told of the change without another reminder notification.
				if (dataId != -1 && dataId != -2 && dataId != -3 && dataId != -4) {
					WishLoader.loadById(this, festivalData, festivalData.id);
                    isSolar = festivalData.calendarType == 1;
				    uiHandler.sendEmptyMessage(1);
				}
				finishWithResult(false, true);
			} else if (requestCode == 2000 && data != null) {
				ArrayList<String> images = data.getStringArrayListExtra("pictures");
				ArrayList<Integer> orientations = data.getIntegerArrayListExtra("orientation");
				if (images != null && images.size() > 0) {
					// Image work runs off the main thread. Remote images are resized into the
					// image cache at 320, falling back to the URL itself if no path comes back.
					// Local images are compressed with the first reported rotation. The resulting
					// coverUrl reaches the main thread through message 2000, which displays and
					// saves it.
					new Thread() {
						public void run() {
							ImageCompressor imageCompressor = new ImageCompressor();
							int rotation = 0;
							if (orientations != null && orientations.size() > 0) {
								rotation = orientations.get(0);
							}
							String imgurl = images.get(0);
							if (!TextUtils.isEmpty(imgurl)) {
								if (imgurl.startsWith("http")) {
                                    String[] imagePath = cn.ralvitor.ecalendar.tools.notebook.ImageResizer.getInstance().resize(imgurl, AppConstants.imageCachePath, 320);
									uiHandler.sendEmptyMessage(2001);
									coverUrl = !TextUtils.isEmpty(imagePath[0]) ? imagePath[0] : imgurl;
								} else {
									// compress is called twice, once to test for an empty result
									// and once to keep it; coverUrl keeps its old value when the
									// result is empty.
									if (!TextUtils.isEmpty(imageCompressor.compress(imgurl, rotation, false))) {
										coverUrl = imageCompressor.compress(imgurl, rotation, false);
                                    }
                                }
							}
							if (!TextUtils.isEmpty(coverUrl)) {
								uiHandler.sendEmptyMessage(2000);
                            }
						}
					}.start();
				}
			} else if (requestCode == 3000) {
				// 本地获取WishData
				WishLoader.loadById(this, festivalData, dataId);
				// Returning from the SMS screen reloads the record by dataId and refreshes the
				// dates.
				uiHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Update countDown info
     */
    public void updateCountDown() {
        // Compares day, month and year only, so any time on the target date counts as today. That
        // shows the special today text with a smaller number layout, and leaves countdownText
        // unchanged.
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.DATE) == targetCalendar.get(Calendar.DATE)
                && now.get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH)
                && now.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
            timeStatusView.setText(R.string.jiuzai);
            remainNumView.setText(activity.getString(R.string.jin) + activity.getString(R.string.tian));
            timeUnitView.setVisibility(View.GONE);
            setCountDownLayout(true);
        } else {
            timeUnitView.setVisibility(View.VISIBLE);
            long diff = targetCalendar.getTimeInMillis() - now.getTimeInMillis();
            int days = 0;
            // Anniversaries and countdowns may lie in the past; they then count elapsed days with
            // the passed word. Otherwise they count remaining days with the remaining word.
            if (festivalData.subCatId == 1005 || festivalData.subCatId == 1004) {
                if (diff < 0) { // 已经过去
                    // Adding half a day (43200000 ms) before dividing by a day rounds to the
                    // nearest whole day. For example, 36 hours gives (36 + 12) / 24 = 2, and 30
                    // hours gives 42 / 24 = 1.
                    days = (int) ((now.getTimeInMillis() + 43200000L - targetCalendar.getTimeInMillis())
                            / 86400000L);
                    countdownText = passedText;
                    timeStatusView.setText(passedText);
                } else {
                    days = (int) ((targetCalendar.getTimeInMillis() + 43200000L - now.getTimeInMillis())
                            / 86400000L);
                    countdownText = haveText;
                    timeStatusView.setText(haveText);
                }
            } else {// 生日
                countdownText = haveText;
                timeStatusView.setText(haveText);
                // Birthdays always use the remaining word, and a negative result is clamped to 0.
                days = (int) ((targetCalendar.getTimeInMillis() + 43200000L - now.getTimeInMillis())
                        / 86400000L);
                if (days < 0) {
                    days = 0;
                }
            }
            remainNumView.setText(UiUtils.formatNumber(days));
            setCountDownLayout(false);
            // countdownText is first reset to the passed or remaining word, so
            // the result reads that word followed by the day count, e.g. "12天". buildShareTexts
            // reads this field, so refreshAll must run before sharing.
            countdownText += days + "天";
        }
    }

	/**
	 * Today's layout shows the extra view, uses 40sp text and adds a 3dp bottom margin. The
	 * counting layout hides it and uses 65sp with no bottom margin. Both keep a 3dp left margin.
	 */
	private void setCountDownLayout(boolean setting) {
		LinearLayout.LayoutParams txParams = (LinearLayout.LayoutParams) remainNumView.getLayoutParams();
        if (setting) {
			findViewById(R.id.view_extra).setVisibility(View.VISIBLE);
			remainNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
			txParams.setMargins(UiUtils.dipToPx(activity, 3.0F), 0, 0, UiUtils.dipToPx(activity, 3.0F));
        } else {
			findViewById(R.id.view_extra).setVisibility(View.GONE);
			remainNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 65);
			txParams.setMargins(UiUtils.dipToPx(activity, 3.0F), 0, 0, 0);
        }
		remainNumView.setLayoutParams(txParams);
    }

    /**
     * Update the reminder info
     */
    public void updateReminderText() {
        String reminderText = "";

        // An isRing value of 0 shows the no-notice text.
        if (festivalData.isRing == 0) {
			reminderView.setText(R.string.noNotice);
        } else {
            if (subCatId == 1003) {// 某人生日
                // Birthdays prefer their list of advance times and fall back to the single
                // advance; other categories do the same with reminderData.
                if (festivalData.birthdayData != null && festivalData.birthdayData.advances != null && festivalData.birthdayData.advances.length > 0) {
                    reminderText = cn.ralvitor.ecalendar.tools.notebook.LunarFormatter.formatAdvances(festivalData.birthdayData.advances);
                } else {
                    reminderText = cn.ralvitor.ecalendar.tools.notebook.LunarFormatter.formatAdvance(festivalData.advance);
                }
            } else {// 除生日以外的提醒
                if (festivalData.reminderData != null && festivalData.reminderData.advances.length > 0) {
                    reminderText = cn.ralvitor.ecalendar.tools.notebook.LunarFormatter.formatAdvances(festivalData.reminderData.advances);
                } else {
					reminderText = cn.ralvitor.ecalendar.tools.notebook.LunarFormatter.formatAdvance(festivalData.advance);
                }
            }
			reminderView.setText(reminderText);
        }
    }

    /**
     * Fetches a UGC ad for this category on a worker thread and posts only the first item to
     * uiHandler as message 1000. No message is sent when the response is empty or has no items, so
     * the header keeps its current image.
     */
    private void loadUgcAd() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = peacockManager.getUgcADFromNet(activity, 5, "", festivalData.subCatId);
				AdList editAdList = null;
				if (!TextUtils.isEmpty(json)) {
					editAdList = AdList.parse(json, userSettings);
                }
				if (editAdList != null && editAdList.adList.size() > 0) {
					final AdItem adItem = editAdList.adList.get(0);
					uiHandler.obtainMessage(1000, adItem).sendToTarget();
				}
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Hardware back starts the main screen only when not launched from a reminder and no
            // main activity exists, then closes. The back button in onClick checks only the
            // main-activity count.
            if (!fromRemind && activityRecorder.getMainActivityCount() == 0) {
				Intent intent = new Intent(this, ECalendar.class);
                startActivity(intent);
            }
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread. Message 1 refreshes the dates, 1000 applies an ad item, and 2000
     * shows and saves coverUrl. Other codes fall through without effect.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
				case 1:
					refreshAll(true);
					break;
				case 1000: {
					AdItem adItem2 = (AdItem) msg.obj;
					if (adItem2 != null) {
                        adItem = adItem2;
                        // An ad without a cover image leaves no ad cover, so a cover tap goes to
                        // the chooser and the change-cover icon is shown.
                        if (TextUtils.isEmpty(adItem.coverImageUrl)) {
                            hasAdCover = false;
                            gradientBgView.setVisibility(View.GONE);
                            changeCoverView.setVisibility(View.VISIBLE);
                        } else {
                            // While the ad image loads, the gradient overlay is shown; it is
                            // hidden once loading finishes.
                            hasAdCover = true;
							coverImage.loadImageWithCallback(adItem.coverImageUrl, R.drawable.blank, new ETNetImageView.ImageLoadCallback() {
								@Override
								public void onLoadStart(ETNetImageView imageView) {
									gradientBgView.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadFinish(ETNetImageView imageView, String imagePath) {
									gradientBgView.setVisibility(View.GONE);
								}
							});
                            changeCoverView.setVisibility(View.GONE);
                        }
                    } else {
                        hasAdCover = false;
                        changeCoverView.setVisibility(View.VISIBLE);
                        gradientBgView.setVisibility(View.GONE);
                    }
                    break;
                }
                // An empty coverUrl restores the category default header without redoing the skin
                // text colours. Either way the value is written to the "cover" key, creating the
                // JSON object when the record has none.
                case 2000:
                    if (!TextUtils.isEmpty(coverUrl)) {
						changeCoverView.setVisibility(View.GONE);
						coverImage.loadImage(coverUrl, R.drawable.blank);
                        gradientBgView.setVisibility(View.VISIBLE);
                    } else {
						applyHeaderBackground(false);
                        gradientBgView.setVisibility(View.GONE);
                        changeCoverView.setVisibility(View.VISIBLE);
                    }
                    try {
                        JSONObject jsonObject;
                        if (TextUtils.isEmpty(festivalData.dataJson)) {
                            jsonObject = new JSONObject();
                        } else {
                            jsonObject = new JSONObject(festivalData.dataJson);
                        }
                        jsonObject.put("cover", coverUrl);
						CalendarDbManager calendarDbManager = CalendarDbManager.getInstance(activity);
						// Flag 6 and syncStatus 0 are set before the database update, which stores
						// the new JSON; finishWithResult then notifies the caller and reminders.
						festivalData.flag = 6;
						festivalData.syncStatus = 0;
						festivalData.dataJson = jsonObject.toString();
                        calendarDbManager.update(festivalData);
						finishWithResult(false, false);
                    } catch (JSONException e) {
						e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 随滚动距离渐显导航栏背景
        float temp = (float)oldt /(float)(coverLayout.getHeight() - navLayout.getHeight() - UiUtils.dipToPx(activity, 40.0F));
        // Example: cover 600 px, nav 150 px and 40dp at 120 px give a range of 330 px. A scroll of
        // 165 px gives 0.5 and alpha 127. Anything at or below 0.15, about 49 px, stays
        // transparent, and values above 1 are capped at full opacity.
        if (temp > 1){
            temp = 1;
        }else if (temp <= 0.15){
            temp = 0;
        }
        navLayout.getBackground().setAlpha((int)(255 * temp));
    }
}
