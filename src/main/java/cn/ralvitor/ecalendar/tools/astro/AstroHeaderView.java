/*
 * Builds a scrollable header for a horoscope screen. It inflates the layout, picks a zodiac sign
 * index, and shows fortune data for one of five period tabs above a block of image ads. Choosing a
 * tab or a new sign goes through selectTab, which starts a worker thread. That thread reads a
 * per-tab cache row or loads fresh data, then posts the bean to a main-looper Handler that binds
 * it to the views. A sequence counter, loadSeq, lets only the newest load reach the views. Ads are
 * fetched on a separate thread, kept in a field, and laid out on the main thread whenever message
 * 1000 arrives.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.greenrobot.eventbus.EventBus;
import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.AstroFortuneBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.loader.AstroDataLoader;
import cn.ralvitor.ecalendar.manager.CacheDatabase;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.component.event.AstroChangedEvent;
import cn.ralvitor.ecalendar.manager.ChannelUtils;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.psea.sdk.PeacockManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AstroHeaderView implements View.OnClickListener {
    private final String tag = "AstroHeaderView";
    private Activity activity;
    private View headerView;
    private int tabWidth;
    private ImageView selectLine;
    private RelativeLayout.LayoutParams selectLineParams;
    private TextView weekTab;
    private TextView monthTab;
    private TextView yearTab;
    private TextView todayTab;
    private TextView tomorrowTab;
    /**
     * Index of the selected tab: 0 to 4 for today, tomorrow, week, month and year. It is -1 until
     * the constructor's first selectTab call, and selectTab ignores -1.
     */
    private int tabIndex = -1;

    /**
     * Both dates are eight-digit yyyyMMdd strings computed once in the constructor and never
     * recomputed afterwards.
     */
    private String todayDate = "";
    private String tomorrowDate = "";
    /**
     * Period string passed to the loader and read by bindAstroData to choose which data block to
     * show. It is "day" for tabs 0 and 1, then "week", "month" or "year".
     */
    private String period = "";

    private String[] signNames;

    /**
     * Sign keys handed to the loader and indexed by astroIndex. A cached bean only counts as
     * matching when its astroKey equals this key, ignoring case.
     */
    private String[] signKeys;

    private Dialog loadingDialog;
    private Handler handler;

    /**
     * First of four parallel 12-entry drawable tables that bindAstroData indexes by astroIndex.
     * astroIndex has to stay within 0 to 11 for the sign images to be set.
     */
    private int[] signIcons = {
            R.drawable.ic_astro_baiyang,
            R.drawable.ic_astro_jinniu,
            R.drawable.ic_astro_shuangzi,
            R.drawable.ic_astro_juxie,
            R.drawable.ic_astro_shizi,
            R.drawable.ic_astro_chunv,
            R.drawable.ic_astro_tianping,
            R.drawable.ic_astro_tianxie,
            R.drawable.ic_astro_sheshou,
            R.drawable.ic_astro_mojie,
            R.drawable.ic_astro_shuiping,
            R.drawable.ic_astro_shuangyu
    };

    private int[] signStarLightIcons = {
            R.drawable.ic_astro_star_light_baiyang,
            R.drawable.ic_astro_star_light_jinniu,
            R.drawable.ic_astro_star_light_shuangzi,
            R.drawable.ic_astro_star_light_juxie,
            R.drawable.ic_astro_star_light_shizi,
            R.drawable.ic_astro_star_light_chunv,
            R.drawable.ic_astro_star_light_tianping,
            R.drawable.ic_astro_star_light_tianxie,
            R.drawable.ic_astro_star_light_sheshou,
            R.drawable.ic_astro_star_light_mojie,
            R.drawable.ic_astro_star_light_shuiping,
            R.drawable.ic_astro_star_light_shuangyu
    };

    private int[] signStarIcons1 = {
            R.drawable.ic_astro_star_baiyang_1,
            R.drawable.ic_astro_star_jinniu_1,
            R.drawable.ic_astro_star_shuangzi_1,
            R.drawable.ic_astro_star_juxie_1,
            R.drawable.ic_astro_star_shizi_1,
            R.drawable.ic_astro_star_chunv_1,
            R.drawable.ic_astro_star_tianping_1,
            R.drawable.ic_astro_star_tianxie_1,
            R.drawable.ic_astro_star_sheshou_1,
            R.drawable.ic_astro_star_mojie_1,
            R.drawable.ic_astro_star_shuiping_1,
            R.drawable.ic_astro_star_shuangyu_1
    };

    private int[] signStarIcons2 = {
            R.drawable.ic_astro_star_baiyang_2,
            R.drawable.ic_astro_star_jinniu_2,
            R.drawable.ic_astro_star_shuangzi_2,
            R.drawable.ic_astro_star_juxie_2,
            R.drawable.ic_astro_star_shizi_2,
            R.drawable.ic_astro_star_chunv_2,
            R.drawable.ic_astro_star_tianping_2,
            R.drawable.ic_astro_star_tianxie_2,
            R.drawable.ic_astro_star_sheshou_2,
            R.drawable.ic_astro_star_mojie_2,
            R.drawable.ic_astro_star_shuiping_2,
            R.drawable.ic_astro_star_shuangyu_2
    };

    /**
     * Selected sign. It comes from the constructor argument, the saved setting, or today's date,
     * and it indexes signKeys and the four icon tables.
     */
    private int astroIndex = -1;
    /**
     * Today's month (1 to 12) and day. They are set only when a sign is passed in or derived from
     * the date, and they stay 0 when a saved sign is used.
     */
    private int month;
    private int day;

    private ViewFlipper topFlipper;
    private ViewFlipper starFlipper;

    private ImageView signImage;
    private ImageView starBgImage;
    private ImageView starImage1;
    private ImageView starImage2;

    private TextView overallNumText;

    private TextView healthText;
    private TextView luckyColorText;
    private TextView luckyNumberText;
    private TextView compatibleSignText;
    private TextView fortuneLevelText;
    private TextView loveText;
    private TextView careerText;
    private TextView wealthText;
    private TextView websiteText;

    private RatingBar overallRating;
    private RatingBar loveRating;
    private RatingBar workRating;
    private RatingBar investRating;

    private AstroPickerDialog signPicker;

    private String[] signDescriptions;

    private PeacockManager peacockManager;
    private boolean isMember = false;

    private AstroFortuneBean astroInfo;
    /**
     * Incremented by every load. The handler binds a result only when its arg1 equals this value,
     * so older loads that finish late are dropped.
     */
    private int loadSeq;

    private LinearLayout fortuneLayout;
    private LinearLayout loveLayout;
    private LinearLayout careerLayout;
    private LinearLayout wealthLayout;
    private LinearLayout websiteLayout;
    private LinearLayout adContainer;
    private LinearLayout dayDataLayout;
    private LinearLayout monthDataLayout;
    private LinearLayout yearDataLayout;
    private TextView yearLuckyColorText;
    private TextView luckyMonthText;
    private TextView monthDisText;
    private TextView monthAdvText;
    private TextView luckyOrientationText;
    /**
     * Ad list written by loadHoroscopeAds on a worker thread and read by renderAdLayout on the
     * main thread. It stays null until a fetch succeeds.
     */
    private AdList horoscopeAds;
    private AstroMeteorView meteorView;

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Any exception from the meteor view is caught and logged rather than passed to the caller;
     * stopMeteorAnimation below does the same.
     */
    public void startMeteorAnimation() {
        try {
            meteorView.startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopMeteorAnimation() {
        try {
            meteorView.stopAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pos is a sign index to show directly. A negative pos means use the saved sign, or the sign
     * for today's date when nothing is saved or the saved text is not a number.
     */
    public AstroHeaderView(Activity activity, int pos) {
        this.activity = activity;
        headerView = LayoutInflater.from(activity).inflate(R.layout.astro_view_list_header, null);
        Calendar calendar = Calendar.getInstance();
        // Records whether the main activity is alive. The button1 branch of onClick uses this to
        // choose between just finishing and opening ECalendar first.
        isMember = ApplicationManager.getInstance().isMainActivityAlive();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        todayDate = sdf.format(calendar.getTime());
        // Adding one day through Calendar rolls across month and year ends, so tomorrowDate is
        // always a valid date. The following line steps back so the same calendar is today again.
        calendar.add(Calendar.DATE, 1);
        tomorrowDate = sdf.format(calendar.getTime());
        calendar.add(Calendar.DATE, -1);
        signNames = activity.getResources().getStringArray(R.array.astro_name);
        signKeys = activity.getResources().getStringArray(R.array.astro_key);
        SettingsManager settings = SettingsManager.getInstance(activity);
        // The calendar has been moved back to today here. Month and day taken from it in
        // this branch and in setDateFromCalendar are therefore today's.
        if (pos >= 0) {
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DATE);
            astroIndex = pos;
        } else {
            // setSign stores the index as a decimal string, for example "3", and it is parsed back
            // here.
            String saveSign = settings.getAstroIndex();
            if (TextUtils.isEmpty(saveSign)) {
                setDateFromCalendar(calendar);
            } else {
                try {
                    astroIndex = Integer.parseInt(saveSign);
                } catch (Exception e) {
                    setDateFromCalendar(calendar);
                }
            }
        }
        signDescriptions = activity.getResources().getStringArray(R.array.astro);
        // initViews has to run before selectTab(0), because selectTab reads the tab views and the
        // selection line, and the load it starts posts to the handler.
        initViews();
        selectTab(0);
        // Ads are requested only when UiUtils.canLoadAds allows it; otherwise horoscopeAds stays
        // null.
        if (UiUtils.canLoadAds()) {
            loadHoroscopeAds();
        }
    }

    private void setDateFromCalendar(Calendar calendar) {
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        // UiUtils.getAstroIndex maps the month and day to a sign index.
        astroIndex = UiUtils.getAstroIndex(month, day);
    }

    public void initViews() {
        // The five tabs share the width left after 24dp of padding. For example, on a 1080 px
        // screen where 24dp is 72 px, (1080 - 72) / 5 = 201 px per tab, with integer division
        // dropping the remainder.
        tabWidth = (AppConstants.screenWidth - UiUtils.dipToPx(activity, 24.0f)) / 5;
        peacockManager = PeacockManager.getInstance(activity, AppConstants.peacockAppKey);
        View topLines = headerView.findViewById(R.id.line_1);
        View bottomLines = headerView.findViewById(R.id.line_2);
        // setLayerType exists from API 11 (HONEYCOMB) onward, so the guard keeps older devices
        // from calling it. On newer devices both line views draw in software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            topLines.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            bottomLines.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        meteorView = (AstroMeteorView) headerView.findViewById(R.id.astro_meteor);
        topFlipper = (ViewFlipper) headerView.findViewById(R.id.fipper_all_star);
        starFlipper = (ViewFlipper) headerView.findViewById(R.id.fipper_astro_star);
        starBgImage = (ImageView) headerView.findViewById(R.id.img_astro_star_bg);
        starImage1 = (ImageView) headerView.findViewById(R.id.img_astro_star_1);
        starImage2 = (ImageView) headerView.findViewById(R.id.img_astro_star_2);
        signImage = (ImageView) headerView.findViewById(R.id.img_astro);
        overallRating = (RatingBar) headerView.findViewById(R.id.RatingBar_astro_zongheyunshi);
        loveRating = (RatingBar) headerView.findViewById(R.id.RatingBar_astro_aiqingyunshi);
        workRating = (RatingBar) headerView.findViewById(R.id.RatingBar_astro_gongzuozhuangkuang);
        investRating = (RatingBar) headerView.findViewById(R.id.RatingBar_astro_licaitouzi);
        selectLine = (ImageView) headerView.findViewById(R.id.img_select_line);
        selectLineParams = (RelativeLayout.LayoutParams) selectLine.getLayoutParams();
        todayTab = (TextView) headerView.findViewById(R.id.tv_today);
        adContainer = (LinearLayout) headerView.findViewById(R.id.ll_ad_content);
        tomorrowTab = (TextView) headerView.findViewById(R.id.tv_tomorrow);
        weekTab = (TextView) headerView.findViewById(R.id.tv_week);
        monthTab = (TextView) headerView.findViewById(R.id.tv_month);
        yearTab = (TextView) headerView.findViewById(R.id.tv_year);
        overallNumText = (TextView) headerView.findViewById(R.id.tv_zongheyunshi_num);
        healthText = (TextView) headerView.findViewById(R.id.textView_astro_jiankangzhishu);
        luckyColorText = (TextView) headerView.findViewById(R.id.TextView_astro_xinyunyanse);
        luckyNumberText = (TextView) headerView.findViewById(R.id.TextView_astro_xingyunshuzi);
        compatibleSignText = (TextView) headerView.findViewById(R.id.TextView_astro_supeixingzuo);
        fortuneLevelText = (TextView) headerView.findViewById(R.id.textView_astro_yunshijiedu);
        loveText = (TextView) headerView.findViewById(R.id.TextView_astro_aiqingyun);
        careerText = (TextView) headerView.findViewById(R.id.TextView_astro_shiyeyun);
        wealthText = (TextView) headerView.findViewById(R.id.TextView_astro_caiyun);
        websiteText = (TextView) headerView.findViewById(R.id.TextView_astro_website);
        fortuneLayout = (LinearLayout) headerView.findViewById(R.id.LinearLayout_astro_yunshijiedu);
        loveLayout = (LinearLayout) headerView.findViewById(R.id.LinearLayout_astro_aiqingyun);
        careerLayout = (LinearLayout) headerView.findViewById(R.id.LinearLayout_astro_shiyeyun);
        wealthLayout = (LinearLayout) headerView.findViewById(R.id.LinearLayout_astro_caiyun);
        websiteLayout = (LinearLayout) headerView.findViewById(R.id.LinearLayout_astro_website);

        // The detail sections start hidden. bindAstroData shows each one only when its text field
        // is non-empty.
        fortuneLayout.setVisibility(View.GONE);
        loveLayout.setVisibility(View.GONE);
        careerLayout.setVisibility(View.GONE);
        wealthLayout.setVisibility(View.GONE);
        websiteLayout.setVisibility(View.GONE);

        // The same listener, this object, serves the website row, the five tabs and the sign
        // image; onClick tells them apart by view id.
        websiteLayout.setOnClickListener(this);
        todayTab.setOnClickListener(this);
        tomorrowTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        yearTab.setOnClickListener(this);
        signImage.setOnClickListener(this);

        dayDataLayout = (LinearLayout) headerView.findViewById(R.id.layout_zhishu);
        monthDataLayout = (LinearLayout) headerView.findViewById(R.id.ll_4month_data);
        yearDataLayout = (LinearLayout) headerView.findViewById(R.id.ll_4year_data);
        luckyOrientationText = (TextView) headerView.findViewById(R.id.tv_lucky_oritation);
        monthAdvText = (TextView) headerView.findViewById(R.id.tv_month_adv);
        monthDisText = (TextView) headerView.findViewById(R.id.tv_month_dis);
        luckyMonthText = (TextView) headerView.findViewById(R.id.tv_lucky_month);
        yearLuckyColorText = (TextView) headerView.findViewById(R.id.tv_year_luckycolor);

        // 1: show loading, 4: data loaded, 1000: ads loaded
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Any earlier loading dialog is cancelled before a new one is shown, so
                        // overlapping loads leave only one dialog on screen.
                        if (AstroHeaderView.this.loadingDialog != null) {
                            AstroHeaderView.this.loadingDialog.cancel();
                        }
                        loadingDialog = UiUtils.showLoadingDialog(AstroHeaderView.this.activity, AstroHeaderView.this.activity.getResources().getString(R.string.loading), true);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        break;
                    case 4:
                        // The dialog is closed for every result, stale or not, but only the result
                        // carrying the current sequence number is kept and bound. Example: the
                        // today tab starts load 1 and the week tab then starts load 2. When load 1
                        // finishes, arg1 is 1 and loadSeq is 2, so its bean is skipped.
                        if (AstroHeaderView.this.loadingDialog != null) {
                            AstroHeaderView.this.loadingDialog.cancel();
                        }
                        if (msg.arg1 == loadSeq) {
                            AstroHeaderView.this.astroInfo = (AstroFortuneBean) msg.obj;
                            bindAstroData(AstroHeaderView.this.astroInfo);
                        }
                        break;
                    case 1000:
                        renderAdLayout();
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LinearLayout_astro_website:
                // UiUtils.handleSpecialUrl gets the first try at the source URL. A WebViewActivity
                // titled with sourceName opens only when that call returns false. Nothing happens
                // before the first bean is bound, because astroInfo is null until then.
                if (astroInfo != null && !UiUtils.handleSpecialUrl(activity, astroInfo.sourceUrl)) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("webTitle", astroInfo.sourceName);
                    intent.putExtra("webUrl", astroInfo.sourceUrl);
                    activity.startActivity(intent);
                }
                break;
            case R.id.button1:
                // This branch always finishes the activity. When the main activity is not alive,
                // ECalendar is started first.
                if (isMember) {
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity, ECalendar.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            case R.id.img_astro:
                // A tap while the picker is already showing is ignored, so only one picker exists
                // at a time. The picker opens on the current sign and reports the choice through
                // signPickListener.
                if (signPicker != null && signPicker.isShowing()) {
                    return;
                }
                signPicker = new AstroPickerDialog(activity, signPickListener);
                signPicker.setSelectedIndex(astroIndex);
                signPicker.show();
                StatisticsUtil.logEvent("change", -1L, 5, 0, "", "");
                break;
            case R.id.tv_today:
                // Each tab selects its index, which starts a new load, and logs a tab change and a
                // page view.
                selectTab(0);
                StatisticsUtil.logEvent("tab_change", -1001L, 5, 0, "-1.2.1", "");
                StatisticsUtil.logEvent("page_view", -1001L, 5, 0, "-1.2.1", "");
                break;
            case R.id.tv_tomorrow:
                selectTab(1);
                StatisticsUtil.logEvent("tab_change", -1002L, 5, 0, "-1.2.2", "");
                StatisticsUtil.logEvent("page_view", -1002L, 5, 0, "-1.2.2", "");
                break;
            case R.id.tv_week:
                selectTab(2);
                StatisticsUtil.logEvent("tab_change", -1003L, 5, 0, "-1.2.3", "");
                StatisticsUtil.logEvent("page_view", -1003L, 5, 0, "-1.2.3", "");
                break;
            case R.id.tv_month:
                selectTab(3);
                StatisticsUtil.logEvent("tab_change", -1004L, 5, 0, "-1.2.4", "");
                StatisticsUtil.logEvent("page_view", -1004L, 5, 0, "-1.2.4", "");
                break;
            case R.id.tv_year:
                selectTab(4);
                StatisticsUtil.logEvent("tab_change", -1005L, 5, 0, "-1.2.5", "");
                StatisticsUtil.logEvent("page_view", -1005L, 5, 0, "-1.2.5", "");
                break;
        }
    }

    /**
     * Writes one fortune bean into the views and ignores a null bean. Sign images come from the
     * four tables at astroIndex. Any exception, for example from a null field, is caught and
     * logged. Views written before the failure keep their new values and the rest keep their old
     * ones.
     */
    public void bindAstroData(AstroFortuneBean ai) {
        if (ai == null) return;
        try {
            signImage.setImageResource(signIcons[astroIndex]);
            starBgImage.setImageResource(signStarLightIcons[astroIndex]);
            starImage1.setImageResource(signStarIcons1[astroIndex]);
            starImage2.setImageResource(signStarIcons2[astroIndex]);
            starFlipper.startFlipping();
            topFlipper.startFlipping();
            // Each bar's progress is twice the score. For example, an overall score of 4 gives
            // progress 8, while overallNumText shows 4.
            overallRating.setProgress(ai.overallScore * 2);
            loveRating.setProgress(ai.loveScore * 2);
            workRating.setProgress(ai.workScore * 2);
            investRating.setProgress(ai.wealthScore * 2);
            overallNumText.setText("" + ai.overallScore);
            healthText.setText(ai.healthIndex.trim());
            compatibleSignText.setText(ai.matchSign.trim());
            luckyColorText.setText(ai.luckyColor.trim());
            luckyNumberText.setText(ai.luckyNumber.trim());
            fortuneLevelText.setText(ai.fortuneText.trim());
            loveText.setText(ai.loveText.trim());
            careerText.setText(ai.careerText.trim());
            wealthText.setText(ai.wealthText.trim());
            websiteText.setText(activity.getString(R.string.come_from) + ai.sourceName.trim());

            // A section is hidden only when its field is exactly empty. The check uses the
            // untrimmed value, so text made only of spaces still shows the section.
            fortuneLayout.setVisibility(ai.fortuneText.equals("") ? View.GONE : View.VISIBLE);
            loveLayout.setVisibility(ai.loveText.equals("") ? View.GONE : View.VISIBLE);
            careerLayout.setVisibility(ai.careerText.equals("") ? View.GONE : View.VISIBLE);
            wealthLayout.setVisibility(ai.wealthText.equals("") ? View.GONE : View.VISIBLE);
            websiteLayout.setVisibility(ai.sourceUrl.equals("") ? View.GONE : View.VISIBLE);
            // The day and week periods share the daily index block, while month and year each have
            // their own. Any other period value leaves all three blocks as they were.
            if (TextUtils.equals(period, "day") || TextUtils.equals(period, "week")) {
                dayDataLayout.setVisibility(View.VISIBLE);
                monthDataLayout.setVisibility(View.GONE);
                yearDataLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(period, "month")) {
                dayDataLayout.setVisibility(View.GONE);
                monthDataLayout.setVisibility(View.VISIBLE);
                yearDataLayout.setVisibility(View.GONE);
            } else if (TextUtils.equals(period, "year")) {
                dayDataLayout.setVisibility(View.GONE);
                monthDataLayout.setVisibility(View.GONE);
                yearDataLayout.setVisibility(View.VISIBLE);
            }

            // The month and year fields are written for every period, even though only the visible
            // block shows them. The year lucky colour reuses the same luckyColor field as the
            // daily block.
            luckyOrientationText.setText(ai.luckyOrientation.trim());
            monthAdvText.setText(ai.monthAdvantage.trim());
            monthDisText.setText(ai.monthDisadvantage.trim());
            luckyMonthText.setText(ai.luckyMonth.trim());
            yearLuckyColorText.setText(ai.luckyColor.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights the chosen tab, moves the selection line under it, sets date and period, and
     * starts a load for the current sign. setSign also calls this with the current tabIndex to
     * reload after a sign change.
     */
    private void selectTab(int index) {
        if (index == -1) {
            return;
        }
        tabIndex = index;
        // An index outside 0 to 4 leaves no tab highlighted, date empty and period unchanged, but
        // a load still starts.
        String date = "";
        switch (index) {
            case 0:
                todayTab.setTextColor(activity.getResources().getColor(R.color.color_e04d31));
                tomorrowTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                weekTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                monthTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                yearTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                date = todayDate;
                period = "day";
                break;
            case 1:
                todayTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                tomorrowTab.setTextColor(activity.getResources().getColor(R.color.color_e04d31));
                weekTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                monthTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                yearTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                date = tomorrowDate;
                period = "day";
                break;
            case 2:
                todayTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                tomorrowTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                weekTab.setTextColor(activity.getResources().getColor(R.color.color_e04d31));
                monthTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                yearTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                date = todayDate;
                period = "week";
                break;
            case 3:
                todayTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                tomorrowTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                weekTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                monthTab.setTextColor(activity.getResources().getColor(R.color.color_e04d31));
                yearTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                date = todayDate;
                period = "month";
                break;
            case 4:
                todayTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                tomorrowTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                weekTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                monthTab.setTextColor(activity.getResources().getColor(R.color.color_333333));
                yearTab.setTextColor(activity.getResources().getColor(R.color.color_e04d31));
                date = todayDate;
                period = "year";
                break;
        }
        // The line is placed at the tab's centre minus 8dp. With 201 px tabs and 8dp equal to 24
        // px, index 2 gives 402 + 100 - 24 = 478 px.
        selectLineParams.leftMargin = tabWidth * index + tabWidth / 2 - UiUtils.dipToPx(activity, 8.0f);
        selectLine.setLayoutParams(selectLineParams);
        // The application context, not the activity, is what the worker thread uses for the cache
        // and the loader.
        loadAstroData(activity.getApplicationContext(), date, signKeys[astroIndex], index, period);
    }

    /**
     * flag is the tab index and names that tab's cache slot. The sequence number is taken on the
     * calling thread before the thread starts, so each worker carries its own number.
     */
    private void loadAstroData(final Context c, final String calStr, final String sName, final int flag, final String period) {
        final int seq = ++loadSeq;
        new Thread() {
            @Override
            public void run() {
                // Message 1 makes the main thread show the loading dialog.
                handler.sendEmptyMessage(1);

                AstroDataLoader data = new AstroDataLoader();
                AstroFortuneBean info = null;
                try {
                    CacheDatabase db = CacheDatabase.getInstance(c);
                    // Each tab has one cache row keyed "AstroHeaderView_" plus the tab index, and
                    // column 2 of the row holds the bean's JSON.
                    Cursor cacheCursor = db.query("AstroHeaderView" + "_" + flag);
                    if (cacheCursor != null && cacheCursor.moveToFirst()) {
                        // The bean is built on this worker thread and handed to the main thread
                        // with message 4.
                        info = new AstroFortuneBean();
                        info.parseJson(cacheCursor.getString(2));
                    } else {
                        info = null;
                    }
                    // The cursor is closed before any network load begins.
                    if (cacheCursor != null) {
                        cacheCursor.close();
                    }

                    // Reload when the cached entry is missing, invalid or for another date or sign
                    if (info == null || info.status != 1 ||
                            !info.date.equals(calStr) ||
                            !info.astroKey.toLowerCase().equals(sName.toLowerCase())) {
                        // For tabs 2 to 4, calStr is todayDate, so a week, month or year row is
                        // reused only on the day it was saved. A fresh bean is saved to the tab's
                        // slot with the current time, and the today tab also saves it under the
                        // bean's own cache key.
                        info = data.load(c, calStr, sName, period);
                        db.save("AstroHeaderView" + "_" + flag, info.toJson(), new Date().getTime());
                        if (flag == 0) {
                            db.save(info.getCacheKey(), info.toJson(), new Date().getTime());
                        }
                    }
                } catch (Exception e) {
                    // After an exception, info keeps whatever it held at that point, either null
                    // or the cached bean, and is still posted.
                    e.printStackTrace();
                }
                // Message 4 is sent on every path, so the loading dialog always closes; a null
                // bean is then ignored by bindAstroData.
                handler.obtainMessage(4, seq, 0, info).sendToTarget();
            }
        }.start();
    }

    /**
     * Picker choices go through setSign with isNeedSave set to true, so they are saved and
     * broadcast.
     */
    private AstroPickerDialog.OnAstroSelectedListener signPickListener = new AstroPickerDialog.OnAstroSelectedListener() {
        @Override
        public void onAstroSelected(int sign) {
            setSign(sign, true);
        }
    };

    /**
     * Fetches and parses the ad JSON on a worker thread, then sends message 1000 so rendering
     * happens on the main thread. If fetching or parsing throws, nothing is posted and the ad area
     * is left as it was.
     */
    private void loadHoroscopeAds() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String horoscopeJsonData = peacockManager.getCommonADJSONData(activity, 52, "horoscope_icon");
                    horoscopeAds = AdList.parse(horoscopeJsonData, SettingsManager2.getInstance(activity));
                    handler.sendEmptyMessage(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Rebuilds the ad container from horoscopeAds on each call. It removes the old views and uses
     * a single row or a two-column grid depending on ChannelUtils.isHorizontalAdLayout. A null or
     * empty list, or any exception, hides the container.
     */
    private void renderAdLayout() {
        try {
            if (horoscopeAds != null && horoscopeAds.adList.size() > 0) {
                final int adNum = horoscopeAds.adList.size();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();

                if (ChannelUtils.isHorizontalAdLayout()) {
                    adContainer.setOrientation(LinearLayout.HORIZONTAL);
                    int homeADRightMargin = UiUtils.dipToPx(activity, 8.0f);
                    for (int i = 0; i < adNum; ++i) {
                        final AdItem ad = horoscopeAds.adList.get(i);
                        final ETADLayout adLayout = new ETADLayout(activity);
                        adLayout.setAdEventData(ad.id, 5, 0);
                        // Event arguments include the tab and the ad position, read at render
                        // time. For example, tab 1 and ad 3 give "-1.2.2.2.3".
                        adLayout.setEventArgs("", "-1.2." + (tabIndex + 1) + ".2." + (i + 1), "");
                        ETNetworkImageView imageView = new ETNetworkImageView(activity);
                        // Each image is a third of the screen wide with a 2.5 to 1 ratio; on a
                        // 1080 px screen that is 360 by 144 px.
                        float adImageWidth = AppConstants.screenWidth * 1.0f / 3.0f;
                        RelativeLayout.LayoutParams adImageParams = new RelativeLayout.LayoutParams((int) adImageWidth, (int) (adImageWidth / 2.5f));
                        imageView.setLayoutParams(adImageParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.loadImage(ad.imageUrl, -1);
                        // Clicks are handed to the ad's own ETADLayout together with its AdItem.
                        adLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adLayout.onAdClick(ad);
                            }
                        });
                        adLayout.addView(imageView);
                        LinearLayout.MarginLayoutParams params = new LinearLayout.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Each ad gets an 8dp left margin inside the horizontal row.
                        params.leftMargin = homeADRightMargin;
                        adContainer.addView(adLayout, params);
                    }
                } else {
                    adContainer.setOrientation(LinearLayout.VERTICAL);
                    // Two ads per row
                    int viewNum = adNum % 2 > 0 ? adNum / 2 + 1 : adNum / 2;
                    // Each row is the screen width minus 12dp per side and 65dp high, with an 8dp
                    // gap below it.
                    int adWidth = AppConstants.screenWidth - UiUtils.dipToPx(activity, 12f) * 2;
                    int adHeight = UiUtils.dipToPx(activity, 65f);
                    LinearLayout.LayoutParams adGroupLp = new LinearLayout.LayoutParams(adWidth, adHeight);
                    adGroupLp.setMargins(0, 0, 0, UiUtils.dipToPx(activity, 8.0f));
                    // Cells have width 0 and weight 1, so each row splits evenly. The left cell
                    // has a 4dp right margin and the right cell a 4dp left margin, which gives an
                    // 8dp gap between them. Both parameter objects are shared by all cells.
                    LinearLayout.LayoutParams adItemLp = new LinearLayout.LayoutParams(0, adHeight);
                    LinearLayout.LayoutParams adItem2Lp = new LinearLayout.LayoutParams(0, adHeight);
                    adItemLp.setMargins(UiUtils.dipToPx(activity, 4.0f), 0, 0, 0);
                    adItem2Lp.setMargins(0, 0, UiUtils.dipToPx(activity, 4.0f), 0);
                    for (int i = 0; i < viewNum; ++i) {
                        LinearLayout adGroup = new LinearLayout(activity);
                        adGroup.setLayoutParams(adGroupLp);
                        adGroup.setOrientation(LinearLayout.HORIZONTAL);
                        for (int j = 0; j < 2; ++j) {
                            int adIndex = i * 2 + j;
                            adItemLp.weight = 1.0f;
                            adItem2Lp.weight = 1.0f;
                            if (adIndex < adNum) {
                                final AdItem ad = horoscopeAds.adList.get(adIndex);
                                final ETADLayout adLayout = new ETADLayout(activity);
                                if (j == 0) {
                                    adLayout.setLayoutParams(adItem2Lp);
                                } else {
                                    adLayout.setLayoutParams(adItemLp);
                                }
                                adLayout.setAdEventData(ad.id, 5, 0);
                                adLayout.setEventArgs("", "-1.2." + (tabIndex + 1) + ".2." + (adIndex + 1), "");
                                ETNetworkImageView imageView = new ETNetworkImageView(activity);
                                imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.loadImage(ad.imageUrl, -1);
                                adLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        adLayout.onAdClick(ad);
                                    }
                                });
                                adLayout.addView(imageView);
                                adGroup.addView(adLayout);

                            } else {
                                // When the last row has only one ad, an invisible view with the
                                // same parameters fills the second cell, so the single ad keeps
                                // half the width.
                                View temp = new View(activity);
                                if (j == 0) {
                                    temp.setLayoutParams(adItem2Lp);
                                } else {
                                    temp.setLayoutParams(adItemLp);
                                }
                                temp.setVisibility(View.INVISIBLE);
                                adGroup.addView(temp);
                            }
                        }
                        adContainer.addView(adGroup);
                    }
                }
            } else {
                // With no ads the whole container is hidden.
                adContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the sign is already selected. Otherwise it saves the index as a string,
     * which the constructor reads back later, and reloads the current tab. It posts
     * AstroChangedEvent only when isNeedSave is true.
     */
    public void setSign(int sign, boolean isNeedSave) {
        if (astroIndex != sign) {
            SettingsManager.getInstance(activity).setAstroIndex("" + sign);
            astroIndex = sign;
            selectTab(tabIndex);
            if (isNeedSave) {
                EventBus.getDefault().post(new AstroChangedEvent(sign, 2));
            }
        }
    }

    /**
     * Re-renders the ads already fetched, on the main thread through the handler, without fetching
     * again. Event arguments pick up the current tabIndex, and a null list hides the container.
     */
    public void refreshAds() {
        handler.obtainMessage(1000).sendToTarget();
    }
}
