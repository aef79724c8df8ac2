/*
 * Shows the result screen for one drawn qian. onCreate reads the qian id, share mode, topic
 * selection and draw time from the intent, builds the views and the date text, then hands loadData
 * to a single background thread. That thread fetches reward-ad data, the stored unlock record and
 * the qian's text row. When a row is found, it posts messageShowContent to the handler, and
 * refreshContent renders the text. The text either stops after the explanation behind a lock or
 * continues with the detail sections, selected topics first. A reward video returning to
 * onActivityResult with request code 0x0102 sets and saves the unlock flag and re-renders, while
 * sharing and saving to notes reuse the loaded dailyContent.
 */
package cn.ralvitor.ecalendar.tools.wongtaisin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.DailyContentBean;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.ActivityUtils;
import cn.ralvitor.ecalendar.common.component.presenter.ActivityPresenter;
import cn.ralvitor.ecalendar.common.component.view.BaseView;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.utils.DelayedTaskHelper;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.HandlerHelper;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.AlmanacManager;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.main.component.widget.BannerAndItemPoffAdView;
import cn.ralvitor.ecalendar.module.main.ui.RewardVideoActivity;
import cn.ralvitor.ecalendar.tools.dream.DreamOneMoreView;
import cn.ralvitor.ecalendar.tools.dream.DreamShareView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.share.ShareMenuMaps;
import cn.ralvitor.ecalendar.view.ETScrollView;
import cn.ralvitor.eloader.image.ETImageView;
import cn.psea.sdk.PeacockManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own click listener for the two action texts and as the HandlerCallback passed to
 * handler, so posted messages arrive in handlerMessage.
 */
public class ResultActivity extends BaseActivity<ActivityPresenter, BaseView> implements View.OnClickListener, BaseView, HandlerHelper.HandlerCallback {
    private Context context;
    /**
     * Used only by getShareUrl to put today's date, as eight yyyyMMdd digits, into the share link.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private BannerAndItemPoffAdView bannerAdView;
    //灵签部分
    private ETADLayout adLayout;
    private TextView adTitleView;
    private TextView adDescView;
    private ETNetworkImageView adCoverView;
    private TextView adLookView;
    private TextView qianLabelView;
    private TextView qianTimeView;
    private TextView contentView;
    private TextView qianNumberView;
    private RelativeLayout shareQianLayout;
    private TextView shareQianView;
    private RelativeLayout oneMoreLayout;
    private TextView oneMoreView;
    private String lunarDate;
    /**
     * A value of 1 puts the page in share mode: the action text offers sharing and the
     * rl_one_more_ layout is shown. Any other value, including the default 0, shows the
     * look-my-qian text and hides that layout.
     */
    private int shareFlag;
    /**
     * Defaults to -1 when the extra is absent. It keys both the daily content query and the stored
     * record, and it appears in the share URL.
     */
    private int qianId;
    /**
     * onCreate replaces this array with the intent extra, which can be null, so every read in
     * refreshContent checks for null before using indexes 0 to 3.
     */
    private boolean[] selectStatus = new boolean[4];
    private ShareDialog shareDialog;
    private ETIconButtonTextView moreButton;
    /**
     * Filled on the worker thread in loadData from cursor columns 2 to 16, then read by rendering,
     * sharing and note saving; its fields stay unset if no row was found.
     */
    private DailyContentBean dailyContent = new DailyContentBean();
    /**
     * Carries the unlock state for this qian: loadData replaces it with the stored record, and
     * onActivityResult sets its flag and saves it back.
     */
    private DailyContentConverter dailyRecord = new DailyContentConverter();
    private long timeMillis;
    private String title;
    private PeacockManager peacockManager;
    private RelativeLayout lockLayout;
    /**
     * hasAd turns on the lock gate once a reward ad was parsed; syncActive, read once in onCreate,
     * bypasses that gate in both refreshContent and onClick.
     */
    private boolean hasAd, syncActive;
    /**
     * A single-thread executor, so the one loadData task runs off the UI thread; it is shut down
     * in onDestroy.
     */
    private Executor executor;
    private PopupWindow lockTipPopup;
    /**
     * The first ad from the reward slot; its actionUrl is what showRewardVideo launches.
     */
    private AdItem rewardAd;
    private final String shareImageUrl = "http://static.calendar.example/imgs/futureshare.png";
    /**
     * Schedules the delayed lock-tip popup; onDestroy calls removeTasks on it before dismissing
     * the popup.
     */
    private DelayedTaskHelper delayedTaskHelper = new DelayedTaskHelper();


    //自定义滚动
    private ETScrollView etScrollView;
    /**
     * Zero means no scroll-settle check is pending; otherwise it holds the offset seen at the
     * previous 500 ms check.
     */
    private int lastScrollY = 0;

    @Override
    protected Class<ActivityPresenter> getPresenterClass() {
        return ActivityPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wongtaisin_result);
        // Extras are read before initViews because initViews uses shareFlag to choose the action
        // text and layout visibility.
        Intent i = getIntent();
        qianId = i.getIntExtra("qianId", -1);
        shareFlag = i.getIntExtra("is_need_share", 0);
        selectStatus = i.getBooleanArrayExtra("selectStatus");
        timeMillis = i.getLongExtra("time", 0L);
        title = i.getStringExtra("title");
        context = this;
        // Must exist before loadData submits its task.
        executor = Executors.newSingleThreadExecutor();
        syncActive = AppInfoManager.getInstance().isSyncActive();
        initViews();
        // initDate sets lunarDate on the UI thread before the worker starts, so refreshContent,
        // which only runs later through the handler or after a reward, finds it set.
        initDate();
        loadData();
    }


    /**
     * 初始化分享部分
     */
    private void initShareListener() {
        // Only menu key 3 is offered; clicking it saves the qian as a note with source type -1.
        int[] shareItems = new int[]{3};
        shareDialog.setMenuItems(shareItems, new ShareMenuMaps.ShareItemListener() {
            @Override
            public void onItemClick(View v, int key) {
                if (key == 3) {
                    saveNote(-1);
                }
            }
        });
    }

    private void showShareDialog() {
        // The dialog is built once and reused; later calls only refresh its content, title and
        // item listener.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setStatisticsInfo("share", -15121L, 2);
        }
        // Hides the soft keyboard 100 ms after the dialog is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.hideSoftInput(ResultActivity.this);
            }
        }, 100);
        // The share text puts number and level on the first line, then title and poem on their own
        // lines, all taken from dailyContent as loaded.
        StringBuilder builder = new StringBuilder("黄大仙灵签  第")
                .append(dailyContent.number)
                .append(" ")
                .append(dailyContent.level)
                .append("签\n")
                .append("签题")
                .append(dailyContent.title)
                .append("\n")
                .append("签词")
                .append(dailyContent.poem);
        shareDialog.setShareContentWithImage(getString(R.string.huangdaxian_share_title), builder.toString(), shareImageUrl, getShareUrl());
        shareDialog.setShareTitle(getString(R.string.huangdaxian_share_title));
        initShareListener();
        shareDialog.show();

    }

    /**
     * Message codes for handlerMessage: 100 renders the loaded content, and 200 polls whether
     * scrolling has stopped.
     */
    private final int messageShowContent = 100;
    private final int messageCheckScroll = 200;

    /**
     * Built with this activity as its callback, so messages sent here reach handlerMessage.
     */
    private HandlerHelper.WeakHandler handler = new HandlerHelper.WeakHandler(this);

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case messageShowContent:
                refreshContent();
                break;
            // Treats scrolling as settled when the offset is unchanged between checks. For
            // example, the first check sees 300 against 0, stores 300 and re-checks after 500 ms;
            // if the offset is still 300, lastScrollY returns to 0 and ad exposure is checked. If
            // the first check already reads 0, it counts as settled at once.
            case messageCheckScroll:
                int currentY = etScrollView.getScrollY();
                if (currentY == lastScrollY) {
                    lastScrollY = 0;
                    layoutAdViews();
                } else {
                    lastScrollY = currentY;
                    handler.sendEmptyMessageDelayed(messageCheckScroll, 500);
                }
                break;
        }
    }

    /**
     * Builds the query from today's date and the qian id, for example gl= followed by the eight
     * date digits, then &id=12 for qianId 12, or &id=-1 when no id was passed.
     */
    public String getShareUrl() {
        String currentDate = "gl=" + dateFormat.format(Calendar.getInstance().getTime());
        String id = "&id=" + qianId;
        return "http://share.calendar.example/chouqian.html?" + currentDate + id;
    }

    private void loadData() {
        //广告数据
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the reward-ad slot on the worker thread; an empty result leaves rewardAd
                // null and hasAd false.
                String adData = PeacockManager.getInstance(ApplicationManager.appContext, AppConstants.peacockKey)
                        .getCommonADJSONData(ApplicationManager.appContext, 54, "toutiao");
                if (!StringUtils.isEmpty(adData)) {
                    AdList adList = AdList.parse(adData, SettingsManager2.getInstance(context));
                    if (adList != null && adList.adList != null && !adList.adList.isEmpty()) {
                        // Only the first ad of the parsed list is used.
                        rewardAd = adList.adList.get(0);
                    }
                }
                // hasAd reflects whether a usable reward ad was parsed from the slot data.
                ResultActivity.this.hasAd = rewardAd != null;
                // The stored record supplies the unlock state that refreshContent,
                // updateShareButton and onClick read.
                dailyRecord = CalendarDbManager.getInstance(context).getQianRecord(qianId);
                AlmanacManager instance = AlmanacManager.getInstance(context);
                // The id is passed as a string, and only the first row is read.
                Cursor cursor = instance.queryDailyContent("" + qianId);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Columns 2 to 6 hold number, level, title, poem and explanation, and
                        // columns 7 to 16 fill details[0] to details[9] in order.
                        dailyContent.number = cursor.getString(2);
                        dailyContent.level = cursor.getString(3);
                        dailyContent.title = cursor.getString(4);
                        dailyContent.poem = cursor.getString(5);
                        dailyContent.explanation = cursor.getString(6);

                        dailyContent.details[0] = cursor.getString(7);
                        dailyContent.details[1] = cursor.getString(8);
                        dailyContent.details[2] = cursor.getString(9);
                        dailyContent.details[3] = cursor.getString(10);
                        dailyContent.details[4] = cursor.getString(11);
                        dailyContent.details[5] = cursor.getString(12);
                        dailyContent.details[6] = cursor.getString(13);
                        dailyContent.details[7] = cursor.getString(14);
                        dailyContent.details[8] = cursor.getString(15);
                        dailyContent.details[9] = cursor.getString(16);

                        dailyContent.id = qianId;
                        // Rendering goes through the handler so the views are updated from its
                        // thread. It is sent only when a row exists, so a missing row leaves the
                        // content views unset.
                        handler.sendEmptyMessage(messageShowContent);
                    }
                    // Closed whether or not a row was found.
                    cursor.close();
                }
            }
        });
    }

    private void initViews() {
        //设置主题颜色
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.layout_wongtaisin_result);
        setTheme(titleLayout);
        ETIconButtonTextView backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreButton = (ETIconButtonTextView) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        etScrollView = (ETScrollView) findViewById(R.id.content);
        // A check starts only when none is pending (lastScrollY is 0) and the offset actually
        // changed. handlerMessage then keeps polling until scrolling stops before it checks ad
        // exposure.
        etScrollView.setScrollViewListener(new ETScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                if (lastScrollY == 0 && y != oldy) {
                    handler.sendEmptyMessage(messageCheckScroll);
                }
            }
        });

        bannerAdView = (BannerAndItemPoffAdView) findViewById(R.id.wongtaisin_ad_view);

        qianLabelView = (TextView) findViewById(R.id.qian);
        qianNumberView = (TextView) findViewById(R.id.tv_qian_number);
        qianTimeView = (TextView) findViewById(R.id.qian_time);
        contentView = (TextView) findViewById(R.id.tv_content);

        adLayout = (ETADLayout) findViewById(R.id.et_ad);
        adCoverView = (ETNetworkImageView) findViewById(R.id.iv_ad_cover);
        adCoverView.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        adTitleView = (TextView) findViewById(R.id.tv_ad_title);
        adDescView = (TextView) findViewById(R.id.tv_ad_desc);
        adLookView = (TextView) findViewById(R.id.tv_ad_look);
        adLookView.setTextColor(AppConstants.themeColor);
        UiUtils.applyThemeBorder(adLookView);
        oneMoreLayout = (RelativeLayout) findViewById(R.id.rl_one_more);
        // The two helper views are added to their containers here and are not referenced again.
        DreamOneMoreView oneMoreContent = new DreamOneMoreView(ResultActivity.this);
        oneMoreLayout.addView(oneMoreContent.getView());
        shareQianLayout = (RelativeLayout) findViewById(R.id.rl_share_qian);
        DreamShareView shareView = new DreamShareView(ResultActivity.this);
        shareQianLayout.addView(shareView.getView());
        oneMoreView = (TextView) findViewById(R.id.tv_one_more);
        oneMoreView.setOnClickListener(this);
        oneMoreView.setTextColor(AppConstants.themeColor);
        shareQianView = (TextView) findViewById(R.id.tv_share_qian);
        shareQianView.setOnClickListener(this);
        // This local shadows the oneMoreLayout field and refers to a different view, rl_one_more_,
        // whose visibility follows shareFlag.
        RelativeLayout oneMoreLayout = (RelativeLayout) findViewById(R.id.rl_one_more_);
        if (shareFlag == 1) {
            shareQianView.setText(R.string.share_qian_think);
            oneMoreLayout.setVisibility(View.VISIBLE);
        } else {
            shareQianView.setText(R.string.look_my_qian);
            oneMoreLayout.setVisibility(View.GONE);
        }
        lockLayout = (RelativeLayout) findViewById(R.id.lock_layout);
        // The ad card is set up synchronously here, before any qian content is loaded.
        loadRecommendAd();

        UiUtils.applyTheme(backButton, this);
        UiUtils.applyTheme(moreButton, this);
        // The title view id comes from the library's R class, not this app's.
        View title = findViewById(com.obvenix.cbxlib.R.id.title);
        UiUtils.applyTheme((TextView) title, this);
    }

    private void refreshContent() {
        qianLabelView.setText(dailyContent.level + "签");
        qianNumberView.setText(getString(R.string.qian_num, dailyContent.number));
        qianTimeView.setText(lunarDate);
        // Cleared first, so rendering again after an unlock replaces the text instead of appending
        // to it.
        contentView.setText("");
        contentView.append(Html.fromHtml("<font color=\"#a9692d\">签题：</font>"));
        contentView.append("\n");
        contentView.append(Html.fromHtml("<font color=\"#a9692d\">" + dailyContent.title + " " + "</font>"));
        contentView.append("\n");
        contentView.append(Html.fromHtml("<font color=\"#a9692d\">签词：</font>"));
        contentView.append("\n");
        contentView.append(Html.fromHtml("<font color=\"#a9692d\">" + dailyContent.poem + " " + "</font>"));
        contentView.append("\n");
        contentView.append(Html.fromHtml("<font color=\"#a9692d\">签解：</font>"));
        contentView.append("\n" + dailyContent.explanation);
        // The lock gate applies only when sync is not active. The share button state is updated
        // first, so it matches the lock even when rendering stops here.
        if (!syncActive) {
            updateShareButton(dailyRecord.isUnlocked());
            // While locked, only the label, number, date, title, poem and explanation are shown,
            // and the lock overlay covers the rest.
            if (hasAd && !dailyRecord.isUnlocked()) {
                lockLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Unlocked path: the overlay is hidden, the banner ad is reloaded and the detail sections
        // follow.
        contentView.append("\n");
        lockLayout.setVisibility(View.GONE);
        refreshNativeAd();
        // Selected topics come first in red, and the brown list below skips them. With
        // selectStatus {true,false,false,true}, the red 事业 (details[1]) and 财富 (details[2]) appear
        // first. The brown list then starts at 流年 and omits those two, but it still shows 姻缘 and
        // 健康. Index 0 maps to details[1], 3 to details[2], 1 to details[5] and 2 to details[8].
        if (selectStatus != null && selectStatus[0]) {
            contentView.append(Html.fromHtml("<font color=\"#d22c2c\">事业：</font>"));
            contentView.append("\n");
            contentView.append(Html.fromHtml("<font color=\"#d22c2c\">" + dailyContent.details[1] + " " + "</font>"));
            contentView.append("\n");
        }
        if (selectStatus != null && selectStatus[3]) {
            contentView.append(Html.fromHtml("<font color=\"#d22c2c\">财富：</font>"));
            contentView.append("\n");
            contentView.append(Html.fromHtml("<font color=\"#d22c2c\">" + dailyContent.details[2] + " " + "</font>"));
            contentView.append("\n");
        }
        if (selectStatus != null && selectStatus[1]) {
            contentView.append(Html.fromHtml("<font color=\"#d22c2c\">姻缘：</font>"));
            contentView.append("\n");
            contentView.append(Html.fromHtml("<font color=\"#d22c2c\">" + dailyContent.details[5] + " " + "</font>"));
            contentView.append("\n");
        }
        if (selectStatus != null && selectStatus[2]) {
            contentView.append(Html.fromHtml("<font color=\"#d22c2c\">健康：</font>"));
            contentView.append("\n");
            contentView.append(Html.fromHtml("<font color=\"#d22c2c\">" + dailyContent.details[8] + " " + "</font>"));
            contentView.append("\n");
        }
        // These sections always appear in a fixed order. A null selectStatus shows every topic in
        // brown, once each.
        contentView.append(Html.fromHtml("<font color=\"#a9692d\">流年：</font>"));
        contentView.append("\n" + dailyContent.details[0] + "\n");
        if (selectStatus == null || !selectStatus[0]) {
            contentView.append(Html.fromHtml("<font color=\"#a9692d\">事业：</font>"));
            contentView.append("\n" + dailyContent.details[1] + "\n");
        }
        if (selectStatus == null || !selectStatus[3]) {
            contentView.append(Html.fromHtml("<font color=\"#a9692d\">财富：</font>"));
            contentView.append("\n" + dailyContent.details[2] + "\n");
        }

        contentView.append(Html.fromHtml("<font color=\"#a9692d\">自身：</font>"));
        contentView.append("\n" + dailyContent.details[3] + "\n");
        contentView.append(Html.fromHtml("<font color=\"#a9692d\">家庭：</font>"));
        contentView.append("\n" + dailyContent.details[4] + "\n");

        if (selectStatus == null || !selectStatus[1]) {
            contentView.append(Html.fromHtml("<font color=\"#a9692d\">姻缘：</font>"));
            contentView.append("\n" + dailyContent.details[5] + "\n");
        }
        contentView.append(Html.fromHtml("<font color=\"#a9692d\">移居：</font>"));
        contentView.append("\n" + dailyContent.details[6] + "\n");
        contentView.append(Html.fromHtml("<font color=\"#a9692d\">命运：</font>"));
        contentView.append("\n" + dailyContent.details[7] + "\n");
        if (selectStatus == null || !selectStatus[2]) {
            contentView.append(Html.fromHtml("<font color=\"#a9692d\">健康：</font>"));
            contentView.append("\n" + dailyContent.details[8] + "\n");
        }
        contentView.append(Html.fromHtml("<font color=\"#a9692d\">友谊：</font>"));
        contentView.append("\n" + dailyContent.details[9] + "\n");
    }

    /**
     * Sets the share text and more-button visibility from the lock state, and shows or dismisses
     * the lock tip.
     */
    private void updateShareButton(boolean isUnlocked) {
        if (!hasAd) {
            if (lockTipPopup != null) {
                lockTipPopup.dismiss();
            }
            // With no reward ad there is nothing to unlock, so the text follows shareFlag and the
            // more button stays visible.
            shareQianView.setText(shareFlag == 1 ? R.string.share_qian_think : R.string.look_my_qian);
            moreButton.setVisibility(View.VISIBLE);
        } else {
            if (isUnlocked) {
                if (lockTipPopup != null) {
                    lockTipPopup.dismiss();
                }
                shareQianView.setText(shareFlag == 1 ? R.string.share_qian_think : R.string.look_my_qian);
                moreButton.setVisibility(View.VISIBLE);
            } else {
                // While locked, the text becomes the unlock prompt and the more button is hidden,
                // which keeps the share dialog out of reach.
                shareQianView.setText(R.string.lock_qian_think);
                moreButton.setVisibility(View.INVISIBLE);
                // The popup is created once, common_len_400px wide, and is not dismissed by
                // outside touches.
                if (lockTipPopup == null) {
                    View view = LayoutInflater.from(this).inflate(R.layout.pop_hdx_lock_tip, null, false);
                    lockTipPopup = new PopupWindow(view, getResources().getDimensionPixelSize(R.dimen.common_len_400px), ViewGroup.LayoutParams.WRAP_CONTENT, false);
                    lockTipPopup.setOutsideTouchable(false);
                }
                if (!lockTipPopup.isShowing()) {
                    // It waits 500 ms and then posts to the view's queue, so the view is laid out
                    // before its position and size are read.
                    delayedTaskHelper.postDelayed(() -> shareQianView.post(() -> {
                        try {
                            int[] loc = new int[2];
                            shareQianView.getLocationInWindow(loc);
                            int x, y;
                            int width = shareQianView.getWidth();
                            int tpWidth = getResources().getDimensionPixelSize(R.dimen.common_len_400px);
                            // This centres the tip over the button, one button height plus 5 px
                            // above it. For example, loc[0]=100, width=300 and tpWidth=400 give
                            // x=100+150-200=50.
                            x = loc[0] + width / 2 - tpWidth / 2;
                            y = loc[1] - shareQianView.getHeight() - 5;

                            lockTipPopup.showAtLocation(shareQianView, Gravity.NO_GRAVITY, x, y);
                        } catch (Exception e) {
                            Logger.error(e.getMessage());
                        }

                    }), 500);
                }
            }
        }

    }

    /**
     * Records the qian as a note stamped with the current time.
     */
    private void saveNote(int source) {
        EcalendarTableNoteBook mWongtaisinNote = new EcalendarTableNoteBook();
        Calendar c = Calendar.getInstance();
        mWongtaisinNote.sourceType = source;
        mWongtaisinNote.year = c.get(Calendar.YEAR);
        mWongtaisinNote.month = c.get(Calendar.MONTH) + 1;
        mWongtaisinNote.date = c.get(Calendar.DAY_OF_MONTH);
        mWongtaisinNote.hour = c.get(Calendar.HOUR_OF_DAY);
        mWongtaisinNote.minute = c.get(Calendar.MINUTE);
        // The note starts and ends at the same minute.
        mWongtaisinNote.endYear = mWongtaisinNote.year;
        mWongtaisinNote.endMonth = mWongtaisinNote.month;
        mWongtaisinNote.endDate = mWongtaisinNote.date;
        mWongtaisinNote.endHour = mWongtaisinNote.hour;
        mWongtaisinNote.endMinute = mWongtaisinNote.minute;
        mWongtaisinNote.time = c.getTimeInMillis();
        mWongtaisinNote.updateTime = System.currentTimeMillis();
        mWongtaisinNote.status = 0;
        // A missing title is stored as an empty string; other null fields are appended as they
        // stand.
        mWongtaisinNote.title = (TextUtils.isEmpty(dailyContent.title)) ? "" : dailyContent.title;
        StringBuilder sb = new StringBuilder();
        // The body uses <br> line breaks and contains the explanation and all ten detail sections,
        // whatever the lock state or topic selection.
        mWongtaisinNote.note = sb.append("黄大仙灵签  第").append(dailyContent.number).append(" ").append(lunarDate)
                .append("<br><br>第").append(dailyContent.number).append(" ").append(dailyContent.level).append("签<br><br>签题：")
                .append(dailyContent.title).append("<br>签词：").append(dailyContent.poem).append("<br>签文背景：").append(dailyContent.explanation)
                .append("<br>流年：").append(dailyContent.details[0]).append("<br>事业：").append(dailyContent.details[1]).append("<br>财富：")
                .append(dailyContent.details[2]).append("<br>自身：").append(dailyContent.details[3]).append("<br>家庭：").append(dailyContent.details[4])
                .append("<br>姻缘：").append(dailyContent.details[5]).append("<br>移居：").append(dailyContent.details[6]).append("<br>命运：")
                .append(dailyContent.details[7]).append("<br>健康：").append(dailyContent.details[8]).append("<br>友谊：").append(dailyContent.details[9])
                .toString();
        insertNote(mWongtaisinNote);
    }

    private void insertNote(EcalendarTableNoteBook mNote) {
        CalendarDbManager mDBManager = CalendarDbManager.getInstance(getApplicationContext());

        // Fixed values mark the entry as a line type 5 note with no alarm, tagged for this
        // feature.
        mNote.lineType = 5;
        mNote.alarmFlag = 0; // 记事本；而不闹钟
        mNote.data = mNote.buildData();
        mNote.tag = "huangdaxianqian";
        long insertid = mDBManager.insertNote(mNote);
        // -1 means the insert failed; in that case no id is assigned, ReminderManager is not
        // notified and no toast is shown.
        if (insertid != -1) {
            mNote.id = (int) insertid;
            ReminderManager.getInstance(getApplicationContext()).onNoteChanged(mNote.id, mNote.lineType, mNote.subType, mNote.syncFlag);
            UiUtils.showToast(getApplicationContext(), "灵签保存到记录成功");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The return event is logged only when the page was opened with isFromHome set.
        if (getIntent().getBooleanExtra("isFromHome", false)) {
            int isVerticalScreen = getIntent().getIntExtra("md", 1);
            int channelId = getIntent().getIntExtra("c_id", -1);
            String pos = getIntent().getStringExtra("pos");
            StatisticsUtil.onEvent("return", channelId, isVerticalScreen, 0, TextUtils.isEmpty(pos) ? "" : pos, "");
        }

        // Pending popup tasks are cleared and a showing popup is dismissed, so neither outlives
        // the window.
        if (delayedTaskHelper != null) {
            delayedTaskHelper.removeTasks(null);
        }
        if (lockTipPopup != null) {
            lockTipPopup.dismiss();
        }
        // shutdown lets a running loadData task finish but accepts no new work.
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }

    private void initDate() {
        Calendar c = Calendar.getInstance();
        // A missing or non-positive time extra falls back to the current time.
        if (timeMillis > 0) {
            c.setTimeInMillis(timeMillis);
        }
        EcalendarTableDataBean mCurrData = new EcalendarTableDataBean();
        mCurrData.year = c.get(Calendar.YEAR);
        mCurrData.month = c.get(Calendar.MONTH) + 1;
        mCurrData.date = c.get(Calendar.DAY_OF_MONTH);
        mCurrData.isSolar = 1;
        // lunarDate is shown under the qian and written into saved notes.
        lunarDate = mCurrData.getSolarDateText() + " 农历" + mCurrData.getLunarDateText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_one_more:
                Intent intent = new Intent(context, WongTaiSinActivity.class);
                if (!TextUtils.isEmpty(title)) {
                    intent.putExtra("title", title);
                }
                // fromType 1 is set only from this button; the tv_share_qian path opens the same
                // screen without it.
                intent.putExtra("fromType", 1);
                startActivity(intent);
                StatisticsUtil.onEvent("click", -15122, 2, 0, "", "");
                // An extra event is logged when the user draws again while the qian is still
                // locked.
                if (hasAd && !dailyRecord.isUnlocked()) {
                    StatisticsUtil.onEvent("click", -15141, 2, 0, "", "");
                }
                break;
            case R.id.tv_share_qian:
                // The action is open when sync is active, no reward ad exists, or the record is
                // unlocked; otherwise the click starts the reward video.
                if (syncActive || !hasAd || dailyRecord.isUnlocked()) {
                    if (shareFlag == 1) {
                        showShareDialog();
                    } else {
                        // When not in share mode, the button opens the draw screen, passing the
                        // title only when one was given.
                        Intent inttent = new Intent(context, WongTaiSinActivity.class);
                        if (!TextUtils.isEmpty(title)) {
                            inttent.putExtra("title", title);
                        }
                        startActivity(inttent);
                    }
                } else {
                    showRewardVideo();
                    StatisticsUtil.onEvent("click", -15142, 2, 0, "", "");
                }
                break;
            default:
                break;
        }
    }

    private void showRewardVideo() {
        // Request code 0x0102 is the one onActivityResult matches to unlock.
        if (rewardAd != null) {
            RewardVideoActivity.startRewardVideo(this, rewardAd.actionUrl, 0x0102);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for 0x0102 unlocks; a cancelled video leaves the lock in place.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x0102) {
            UiUtils.showToast(this, R.string.lock_success);
            refreshNativeAd();
            // The flag is set and saved before refreshContent, so the render that follows takes
            // the unlocked branch and hides lockLayout.
            dailyRecord.unlockFlag = 1;
            CalendarDbManager.getInstance(this).saveDailyContent(dailyRecord);
            refreshContent();
            StatisticsUtil.onEvent("view", -1515l, 2, 0, "", "");
        }
    }

    /**
     * Fills the ad card from the lingqian slot on the UI thread; with no ad, the card keeps its
     * layout visibility.
     */
    private void loadRecommendAd() {
        String dataString;
        peacockManager = PeacockManager.getInstance(this, AppConstants.peacockKey);
        dataString = peacockManager.getCommonADJSONData(this, 54, "lingqian");
        AdList adlist = AdList.parse(dataString, prefs);
        if (adlist != null && adlist.adList.size() > 0) {
            AdItem ad = adlist.adList.get(0);
            adLayout.setVisibility(View.VISIBLE);
            adLayout.setAdEventData(ad.id, 2, ad.statFlag);
            adLayout.setAdPosition("", "-3.1", "");
            adCoverView.loadImage(ad.iconUrl, R.drawable.blank);
            adTitleView.setText(ad.title);
            adDescView.setText(ad.desc);
            // The card and its look button share one action: open actionUrl as a scheme URL when
            // possible, otherwise in WebViewActivity, then report the click. An empty actionUrl
            // makes the click do nothing.
            adLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (!TextUtils.isEmpty(ad.actionUrl)) {
                        if (!UiUtils.openSchemeUrl(context, ad.actionUrl)) {
                            Intent i = new Intent(context, WebViewActivity.class);
                            i.putExtra("webUrl", ad.actionUrl);
                            i.putExtra("webTitle", ad.title);
                            startActivity(i);
                        }
                        adLayout.reportClick();
                    }
                }
            });
            adLookView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (!TextUtils.isEmpty(ad.actionUrl)) {
                        if (!UiUtils.openSchemeUrl(context, ad.actionUrl)) {
                            Intent i = new Intent(context, WebViewActivity.class);
                            i.putExtra("webUrl", ad.actionUrl);
                            i.putExtra("webTitle", ad.title);
                            startActivity(i);
                        }
                        adLayout.reportClick();
                    }
                }
            });
            // Exposure is checked right away, since the card has just become visible.
            layoutAdViews();
        }
    }

    private void refreshNativeAd() {
        // Reloads the banner slot; it runs whenever unlocked content is rendered and after a
        // successful reward.
        bannerAdView.loadAd(31, "native_cesuan");
    }

    /**
     * Cleared on the first onResume, so only later resumes take the else branch.
     */
    private boolean firstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.onEvent("page_view", -1512, 2, 0, "", "");
        if (oneMoreView.getVisibility() == View.VISIBLE) {
            StatisticsUtil.onEvent("view", -15122, 2, 0, "", "");
        }

        if (shareQianView.getVisibility() == View.VISIBLE && shareFlag == 1) {
            StatisticsUtil.onEvent("view", -15123, 2, 0, "", "");
        }

        if (firstResume) {
            firstResume = false;
        } else {
            layoutAdViews();
        }
        layoutAdViews();

        // The locked page view is counted only when a reward ad exists and the record is still
        // locked.
        if (hasAd && dailyRecord != null) {
            if (!dailyRecord.isUnlocked()) {
                StatisticsUtil.onEvent("page_view", -1514, 2, 0, "", "");
            }
        }

    }

    /**
     * The area passed to both exposure checks is the screen size minus 46 dp in width and 50 dp in
     * height. For example, if dipToPx returns 138 and 150 on a 1080x1920 screen, the area is 942
     * by 1770.
     */
    private void layoutAdViews() {
        int width = AppConstants.screenWidth - UiUtils.dipToPx(context, 46);
        int height = AppConstants.screenHeight - UiUtils.dipToPx(context, 50);
        adLayout.checkExposure(width, height);
        bannerAdView.checkExposure();
    }
}
