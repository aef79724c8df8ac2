/*
 * Renders a calendar card that lists upcoming activities, one row each, with cover, title, place
 * or description, start time and a toggle button that adds or removes a local reminder.
 * setBindData fills the header texts once per CalendarCardBean, guarded by its hasBindData flag,
 * then setViewData rebuilds the rows and reports a show event. Tapping a row's button either
 * inserts a calendar record through addRemind or deletes it through cancelRemind. Either way it
 * logs an event, posts the new focus state to the server on a background thread and, when the
 * database change succeeds, broadcasts a RemindEvent. The toggle state lives on each Life_ItemBean
 * (isFocus, remindId), so the click listener reads and writes the bean rather than the view.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bus.event.RemindEvent;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardActivityBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.common.DayDiffCalculator;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.PlaceItem;
import cn.ralvitor.ecalendar.refactoring.bean.data.ReferItem;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;
import cn.ralvitor.ecalendar.tools.life.LifeActivityBean;
import cn.psea.sdk.ADEventBean;
import cn.psea.sdk.PeacockManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card whose rows and remind buttons are rebuilt from each bound CalendarCardBean; setAdEventData,
 * called in reportShow, comes from the ETADLayout base.
 */
public class CalendarActivityRemindCard extends ETADLayout {

    @BindView(R.id.calendar_activity_remind_title_img)
    View calendarActivityRemindTitleImg;
    @BindView(R.id.calendar_remind_parent)
    LinearLayout calendarRemindParent;
    @BindView(R.id.cl_parent)
    ConstraintLayout mConstraintLayout;
    @BindView(R.id.calendar_activity_remind_title_tv)
    TextView mConstraintActivityRemindTitle;
    @BindView(R.id.calendar_more_tv)
    TextView mCalendarMoreTv;

    /**
     * Time and button TextViews of the current rows, two per row, kept so applyTheme can recolour
     * them; cleared together with calendarRemindParent on every rebuild.
     */
    private ArrayList<TextView> remindViews = new ArrayList<>();
    private Context context;
    private PeacockManager peacockManager;
    private AccountManager2 syncManager;
    /**
     * App versionCode as text, sent as local_svc_version by syncRemindState; stays null if the
     * package lookup fails.
     */
    protected String localVersion;
    /**
     * Last bound bean, read by reportShow for the module_type it reports.
     */
    private CalendarCardBean cardBean;

    public CalendarActivityRemindCard(Context context) {
        this(context, null);
    }

    public CalendarActivityRemindCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarActivityRemindCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the card layout into this view and binds the annotated fields, so they exist
        // before applyTheme runs at the end of the constructor.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_calendar_activity_remind_card, this, true));

        this.context = context;
        peacockManager = PeacockManager.getInstance(this.context, AppConstants.peacockKey);
        syncManager = AccountManager2.getInstance(this.context);

        try {
            // A failed lookup is only printed, leaving localVersion null.
            localVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // remindViews is still empty here, so this call only rounds the title marker.
        applyTheme();
    }

    /**
     * Rounds the title marker by 3px, then gives every tracked TextView the theme text colour; a
     * view whose text equals the remind_me string also gets the outlined button shape, so an
     * added-state button keeps its own drawable.
     */
    public void applyTheme() {
        if (context == null) return;
        UiUtils.setRoundedBackground(calendarActivityRemindTitleImg, (float) context.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
        for (int i = 0; i < remindViews.size(); i++) {
            TextView remind = remindViews.get(i);
            String remindText = remind.getText().toString();
            if (StringUtils.isEqual(remindText, context.getResources().getString(R.string.remind_me))) {
                UiUtils.setBackgroundShape(remind, context.getResources().getDimensionPixelSize(R.dimen.common_len_1px),
                        AppConstants.themeColor, AppConstants.themeColor, context.getResources().getColor(R.color.white),
                        context.getResources().getColor(R.color.white), context.getResources().getDimensionPixelSize(R.dimen.common_len_4px));
                remind.setTextColor(AppConstants.themeTextColor);
            } else {
                remind.setTextColor(AppConstants.themeTextColor);
            }
        }
    }

    /**
     * A null bean, or one whose hasBindData is already set, is ignored, so binding the same bean
     * again does nothing; an empty module_name or action_name leaves the layout's default text.
     * The flag is set only after setViewData returns.
     */
    public void setBindData(CalendarCardBean cardBean) {
        if (cardBean == null || cardBean.hasBindData) return;
        this.cardBean = cardBean;
        if (!StringUtils.isEmpty(cardBean.module_name)) {
            mConstraintActivityRemindTitle.setText(cardBean.module_name);
        }
        if (!StringUtils.isEmpty(cardBean.action_name)) {
            mCalendarMoreTv.setText(cardBean.action_name);
        }
        setViewData(cardBean);
        cardBean.hasBindData = true;
    }

    /**
     * Builds one row per list entry whose data is a Life_ItemBean, and only when the context is an
     * Activity; other entries are skipped. With a missing or empty list nothing changes, so the
     * card keeps its previous visibility and rows.
     */
    private void setViewData(CalendarCardBean cardBean) {
        if (context == null) return;
        if (cardBean.data instanceof CalendarCardActivityBean) {
            CalendarCardActivityBean bean = (CalendarCardActivityBean) cardBean.data;
            if (bean.getActivity_list() != null && bean.getActivity_list().size() > 0) {
//                此处有数据加上上报
                reportShow();
                mConstraintLayout.setVisibility(View.VISIBLE);
                // Formats in the device's default locale and time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                // Old rows and tracked views are cleared first, so repeated calls don't stack
                // duplicate rows.
                calendarRemindParent.removeAllViews();
                remindViews.clear();
                for (int i = 0; i < bean.getActivity_list().size(); i++) {
                    // The cast requires every list element to be a LifeActivityBean; any other
                    // type throws ClassCastException.
                    LifeActivityBean tbean = (LifeActivityBean) bean.getActivity_list().get(i);
                    if (context instanceof Activity) {
                        if (tbean.data instanceof Life_ItemBean) {
                            final Life_ItemBean remindBean = (Life_ItemBean) tbean.data;
                            View view = LayoutInflater.from(context).inflate(R.layout.item_activity_remind_view, calendarRemindParent, false);
                            TextView tvTitle = view.findViewById(R.id.tv_title);
                            TextView tvContent = view.findViewById(R.id.tv_content);
                            TextView tvRemind = view.findViewById(R.id.tv_time);
                            RoundedImageView imgCover = view.findViewById(R.id.img_cover);
                            TextView tvNotice = view.findViewById(R.id.tv_notice);
                            tvTitle.setText(remindBean.title);
                            // Shows the place when present, otherwise the description.
                            if (!TextUtils.isEmpty(remindBean.activityInfo.place)) {
                                tvContent.setText(remindBean.activityInfo.place);
                            } else {
                                tvContent.setText(remindBean.activityInfo.description);
                            }
                            // A positive remindId means a reminder record already exists, so the
                            // button starts in the added state; isFocus is seeded here because the
                            // click listener decides by it.
                            if (remindBean.remindId > 0) {
                                remindBean.isFocus = 1;
                                tvNotice.setText(context.getResources().getString(R.string.yi_tianjia));
                                tvNotice.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_already_remind_btn));
                                tvNotice.setTextColor(context.getResources().getColor(R.color.white));
                            } else {
                                remindBean.isFocus = 0;
                                UiUtils.setBackgroundShape(tvNotice, context.getResources().getDimensionPixelSize(R.dimen.common_len_1px), AppConstants.themeColor, AppConstants.themeColor,
                                        context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white),
                                        context.getResources().getDimensionPixelSize(R.dimen.common_len_4px));
                                tvNotice.setTextColor(AppConstants.themeTextColor);
                            }
                            // The listener captures remindBean and tvNotice, so each toggle
                            // updates this row and this bean in place.
                            tvNotice.setOnClickListener(v -> {
                                if (remindBean.isFocus == 0) {
                                    //未添加提醒
                                    ADEventBean adtag = new ADEventBean("remind", System.currentTimeMillis(), remindBean.id, 1, remindBean.eventArgs);
                                    peacockManager.addAdEventUGC(ApplicationManager.appContext, adtag);
                                    // addRemind returns the inserted id, or -1 when activityInfo
                                    // is missing; only a positive id counts as success.
                                    long result = addRemind(remindBean);
                                    if (result > 0) {
                                        remindBean.isFocus = 1;
                                        // isFocus is set to 1 first because the background request
                                        // reads it as is_focus.
                                        syncRemindState(remindBean);
                                        remindBean.remindId = result;
                                        //添加提醒成功
                                        ReminderManager.getInstance(context).notifyDataChanged((int) result, 5, 8, 8001);
                                        remindBean.remindCount = remindBean.remindCount + 1;
                                        // Other subscribers learn the item's new reminder id
                                        // through the event bus.
                                        RemindEvent event = new RemindEvent();
                                        event.remindId = result;
                                        event.itemId = remindBean.id;
                                        EventBus.getDefault().post(event);
                                        tvNotice.setText(context.getResources().getString(R.string.yi_tianjia));
                                        tvNotice.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_already_remind_btn));
                                        tvNotice.setTextColor(context.getResources().getColor(R.color.white));
                                    } else {
                                        // On failure isFocus stays 0 and the button is unchanged,
                                        // so the user can tap again.
                                        UiUtils.showToast(context, "未保存成功，请重试");
                                    }
                                } else {
                                    //取消提醒
                                    remindBean.isFocus = 0;
                                    ADEventBean adtag = new ADEventBean("remind_cancel", System.currentTimeMillis(), remindBean.id, 1, remindBean.eventArgs);
                                    peacockManager.addAdEventUGC(ApplicationManager.appContext, adtag);
                                    // isFocus was cleared just before, so the request sends
                                    // is_focus as 0.
                                    syncRemindState(remindBean);
                                    // Deletes by the stored remindId; the button is reset even
                                    // when nothing was deleted, while the notification and event
                                    // go out only for a positive result.
                                    int result = cancelRemind(remindBean);
                                    tvNotice.setText(context.getResources().getString(R.string.remind_me));
                                    UiUtils.setBackgroundShape(tvNotice, context.getResources().getDimensionPixelSize(R.dimen.common_len_1px),
                                            AppConstants.themeColor, AppConstants.themeColor, context.getResources().getColor(R.color.white),
                                            context.getResources().getColor(R.color.white), context.getResources().getDimensionPixelSize(R.dimen.common_len_4px));
                                    tvNotice.setTextColor(AppConstants.themeTextColor);
                                    // -1 marks no reminder, matching the remindId > 0 test used
                                    // when rows are built.
                                    remindBean.remindId = -1;
                                    if (result > 0) {
                                        ReminderManager.getInstance(context).notifyDataChanged(-1, 7, 8, 8001);
                                        RemindEvent event = new RemindEvent();
                                        event.remindId = -1;
                                        event.itemId = remindBean.id;
                                        EventBus.getDefault().post(event);
                                    }
                                }
                            });
                            // Uses the first image as cover, or an empty string when the list is
                            // null or empty.
                            ImageLoader.getInstance().loadImage(context, imgCover, (remindBean.images != null && remindBean.images.size() > 0) ? remindBean.images.get(0) : "");
                            tvRemind.setText(sdf.format(new Date(remindBean.activityInfo.startTime)));
                            tvRemind.setTextColor(AppConstants.themeTextColor);
                            // Registers the time and button views so applyTheme can recolour them
                            // later.
                            remindViews.add(tvRemind);
                            remindViews.add(tvNotice);
                            // Tapping anywhere else on the row opens the activity page.
                            view.setOnClickListener(v -> openLifeItem(remindBean, null));
                            calendarRemindParent.addView(view);
                            // Adds a 1px divider with 30px side margins after every list entry
                            // except the last.
                            if (i < bean.getActivity_list().size() - 1) {
                                View v = new View(context);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.common_len_1px));
                                params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
                                params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
                                v.setLayoutParams(params);
                                v.setBackgroundColor(context.getResources().getColor(R.color.color_efefef));
                                calendarRemindParent.addView(v);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the card show with the bound module_type as a JSON task field, e.g. module_type 3
     * gives {"task":3}; with no bean, or if building the JSON fails, the same event is reported
     * without a payload.
     */
    private void reportShow() {
        JSONObject jsonObject = null;
        try {
            if (cardBean != null) {
                jsonObject = new JSONObject();
                jsonObject.put("task", cardBean.module_type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            setAdEventData(-1L, 88, 0, jsonObject.toString());
        } else {
            setAdEventData(-1L, 88, 0);
        }
    }

    /**
     * Opens the activity's page: its own url, else the item's link.
     */
    private void openLifeItem(Life_ItemBean item, String args) {
        if (item.activityInfo != null && !TextUtils.isEmpty(item.activityInfo.url)) {
            UiUtils.openUrl(context, item.activityInfo.url);
        } else {
            UiUtils.openUrl(context, item.linkUrl);
        }
    }

    /**
     * Deletes the reminder row by its id, narrowed to int; the caller treats a positive return as
     * success.
     */
    private int cancelRemind(Life_ItemBean mDiscoverBean) {
        return CalendarDbManager.getInstance(context).deleteById((int) mDiscoverBean.remindId);
    }

    /**
     * Builds a calendar record from the item's activityInfo and returns the insert result, or -1
     * without touching the database when the bean or activityInfo is null. advanceSeconds and
     * repeatType are parsed as numbers, so a null or non-numeric value throws
     * NumberFormatException out of the click listener.
     */
    private long addRemind(Life_ItemBean mDiscoverBean) {
        long result = -1;
        if (mDiscoverBean == null || mDiscoverBean.activityInfo == null) return result;
        EcalendarTableDataRecordBean dataRecordBean = new EcalendarTableDataRecordBean();
        DataRecordBean t = new DataRecordBean();
        CalendarDbManager calendarDbManager = CalendarDbManager.getInstance(context);
        Calendar calendar = Calendar.getInstance();
        dataRecordBean.lineType = 8;
        dataRecordBean.sid = "";
        dataRecordBean.catId = -1;
        dataRecordBean.subCatId = 8001;
        dataRecordBean.title = mDiscoverBean.activityInfo.remindTitle;
        dataRecordBean.isRing = 2;
        // advance is in seconds; it is multiplied by 1000 below to shift the remind time.
        dataRecordBean.advance = Long.parseLong(mDiscoverBean.activityInfo.advanceSeconds);
        JSONObject j = new JSONObject();
        try {
            j.put("uuid", mDiscoverBean.id);
            j.put("url", mDiscoverBean.activityInfo.url);
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
        // otherData ties the record back to the item id and its url.
        dataRecordBean.otherData = j.toString();
        calendar.setTimeInMillis(mDiscoverBean.activityInfo.startTime);
        dataRecordBean.startYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so +1 stores 1 to 12; the start fields break startTime
        // down in the default time zone.
        dataRecordBean.startMonth = calendar.get(Calendar.MONTH) + 1;
        dataRecordBean.startDay = calendar.get(Calendar.DAY_OF_MONTH);
        dataRecordBean.startHour = calendar.get(Calendar.HOUR_OF_DAY);
        dataRecordBean.startMinute = calendar.get(Calendar.MINUTE);
        calendar.setTimeInMillis(mDiscoverBean.activityInfo.startTime);
        // the remind time lies the advance before the start
        calendar.setTimeInMillis(calendar.getTimeInMillis() - dataRecordBean.advance * 1000);
        // With advanceSeconds 900 these fields read 15 minutes before the start, rolling back
        // across midnight or month ends as Calendar does.
        dataRecordBean.remindYear = calendar.get(Calendar.YEAR);
        dataRecordBean.remindMonth = calendar.get(Calendar.MONTH) + 1;
        dataRecordBean.remindDate = calendar.get(Calendar.DAY_OF_MONTH);
        dataRecordBean.remindHour = calendar.get(Calendar.HOUR_OF_DAY);
        dataRecordBean.remindMinute = calendar.get(Calendar.MINUTE);
        // cycle and cycleWeek copy the repeat rule as given.
        dataRecordBean.cycle = Integer.parseInt(mDiscoverBean.activityInfo.repeatType);
        dataRecordBean.cycleWeek = mDiscoverBean.activityInfo.repeatValue;
        t.end_date = mDiscoverBean.activityInfo.endDate;
        t.is_allday = 0;
        t.medias = null;
        t.peoples = null;
        PlaceItem mPlace = new PlaceItem();
        mPlace.x = "";
        mPlace.y = "";
        mPlace.name = mDiscoverBean.activityInfo.place;
        mPlace.address = "";
        t.place = mPlace;
        ReferItem refer = new ReferItem();
        refer.name = mDiscoverBean.title;
        // refer.url prefers the activity url and falls back to linkUrl, the same order
        // openLifeItem uses; picurl prefers coverUrl, then the first image, else stays unset.
        if (TextUtils.isEmpty(mDiscoverBean.activityInfo.url)) {
            refer.url = mDiscoverBean.linkUrl;
        } else {
            refer.url = mDiscoverBean.activityInfo.url;
        }
        refer.postid = mDiscoverBean.postId + "";
        if (!TextUtils.isEmpty(mDiscoverBean.activityInfo.coverUrl)) {
            refer.picurl = mDiscoverBean.activityInfo.coverUrl;
        } else if (mDiscoverBean.images != null && mDiscoverBean.images.size() > 0) {
            refer.picurl = mDiscoverBean.images.get(0);
        }
        t.refer = refer;
        dataRecordBean.recordData = t;
        // last_happen_date is computed only when stop_date is non-zero.
        if (t.stop_date != 0) {
            dataRecordBean.recordData.last_happen_date = DayDiffCalculator.calcLastHappenDate(dataRecordBean);
        }
        dataRecordBean.recordData.advances = null;
        // buildDataJson runs only after recordData is filled in and advances cleared.
        dataRecordBean.data = dataRecordBean.buildDataJson();
        dataRecordBean.updateTime = System.currentTimeMillis();
        // Resets the calendar to the start fields; seconds and milliseconds are kept from the
        // remind time computed above, since this set() leaves them untouched.
        calendar.set(dataRecordBean.startYear, dataRecordBean.startMonth - 1, dataRecordBean.startDay, dataRecordBean.startHour, dataRecordBean.startMinute);
        dataRecordBean.time = calendar.getTimeInMillis();
        dataRecordBean.syncStatus = 0;
        dataRecordBean.flag = 5;
        result = calendarDbManager.insert(dataRecordBean);
        return result;
    }

    /**
     * Sends the focus change on a new thread so the click handler does not wait on the network;
     * isFocus is read when the thread runs, and any exception is only printed.
     */
    private void syncRemindState(Life_ItemBean mDiscoverBean) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Hashtable<String, String> temp = new Hashtable<>();
                    temp.put("app_key", "YOUR_APP_KEY");
                    temp.put("app_ts", System.currentTimeMillis() + "");
                    temp.put("uid", syncManager.getUid());
                    temp.put("acctk", syncManager.getAccessToken());
                    temp.put("up", "android");
                    temp.put("auth_token", UiUtils.getAuthToken());
                    temp.put("device", syncManager.getDevice());
                    temp.put("item_id", mDiscoverBean.id + "");
                    temp.put("is_focus", mDiscoverBean.isFocus + "");
                    temp.put("local_svc_version", localVersion);
                    // Common parameters are merged into the same table before the request.
                    NetworkManager.addCommonParams(ApplicationManager.appContext, temp);
                    NetworkManager.getInstance().request(ApiUrls.ITEM_FOCUS_URL, temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Handles the more label: logs a click statistic, then hands a new Intent to
     * UiUtils.startIntent.
     */
    @OnClick(R.id.calendar_more_tv)
    public void onViewClicked() {
        StatisticsUtil.onEvent("click", -111L, 88, 0, "", "");
        Intent intent = new Intent();
        UiUtils.startIntent(context, intent);
    }
}
