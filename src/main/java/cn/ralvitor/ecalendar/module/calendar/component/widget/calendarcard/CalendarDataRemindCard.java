/*
 * Shows up to four upcoming reminders from the user's records, one per row. Each row holds the
 * day, the month, the title, the weekday and formatted date, a countdown and a flag. setBindData
 * replaces the bean's data with CalendarCardDataUtil.getUpcomingNotices(), sets the title and
 * action text, passes the list to setViewData and marks the bean as bound, so later calls with
 * that bean do nothing. setViewData hides the whole card unless it gets a non-empty ArrayList
 * whose first element is an EcalendarNoticeLightBean; otherwise it fills one row per item. A row
 * tap opens that reminder through EventDetailOpener, and a tap on the more text opens
 * UGCDataListActivity.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.EventDetailOpener;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.calendar.component.carddata.CalendarCardDataUtil;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.notebook.LunarFormatter;
import cn.ralvitor.ecalendar.tools.record.UGCDataListActivity;

import java.util.ArrayList;

public class CalendarDataRemindCard extends ETADLayout {
    /**
     * Row taps do anything only when this is an Activity, because EventDetailOpener needs one.
     */
    private Context context;

    @BindView(R.id.calendar_data_remind_title_img)
    View mCalendarDataRemindTitleImg;
    @BindView(R.id.calendar_data_remind_title_tv)
    TextView mCalendarDataRemindTitleTv;
    @BindView(R.id.calendar_more_tv)
    TextView mCalendarMoreTv;
    /**
     * The four row containers. setViewData hides all of them and then shows only as many as there
     * are items.
     */
    @BindView(R.id.ll_content_one)
    LinearLayout mLlContentOne;
    @BindView(R.id.ll_content_two)
    LinearLayout mLlContentTwo;
    @BindView(R.id.ll_content_three)
    LinearLayout mLlContentThree;
    @BindView(R.id.ll_content_four)
    LinearLayout mLlContentFour;
    /**
     * The card's body. hideCard and showCard change its height between 0 and WRAP_CONTENT.
     */
    @BindView(R.id.life_almanac_layout)
    ConstraintLayout mLifeAlmanacLayout;

    /**
     * Each of rows one to four has the same six views. setViewData fills row N from element N-1 of
     * the list.
     */
    @BindView(R.id.tv_date_one)
    TextView mTvDateOne;
    @BindView(R.id.tv_month_one)
    TextView mTvMonthOne;
    @BindView(R.id.tv_name_one)
    TextView mTvNameOne;
    @BindView(R.id.tv_detail_date_one)
    TextView mTvDetailDateOne;
    @BindView(R.id.tv_next_time_one)
    TextView mTvNextTimeOne;
    @BindView(R.id.tv_flag_one)
    TextView mTvFlagOne;
    @BindView(R.id.tv_date_two)
    TextView mTvDateTwo;
    @BindView(R.id.tv_month_two)
    TextView mTvMonthTwo;
    @BindView(R.id.tv_name_two)
    TextView mTvNameTwo;
    @BindView(R.id.tv_detail_date_two)
    TextView mTvDetailDateTwo;
    @BindView(R.id.tv_next_time_two)
    TextView mTvNextTimeTwo;
    @BindView(R.id.tv_flag_two)
    TextView mTvFlagTwo;
    @BindView(R.id.tv_date_three)
    TextView mTvDateThree;
    @BindView(R.id.tv_month_three)
    TextView mTvMonthThree;
    @BindView(R.id.tv_name_three)
    TextView mTvNameThree;
    @BindView(R.id.tv_detail_date_three)
    TextView mTvDetailDateThree;
    @BindView(R.id.tv_next_time_three)
    TextView mTvNextTimeThree;
    @BindView(R.id.tv_flag_three)
    TextView mTvFlagThree;
    @BindView(R.id.tv_date_four)
    TextView mTvDateFour;
    @BindView(R.id.tv_month_four)
    TextView mTvMonthFour;
    @BindView(R.id.tv_name_four)
    TextView mTvNameFour;
    @BindView(R.id.tv_detail_date_four)
    TextView mTvDetailDateFour;
    @BindView(R.id.tv_next_time_four)
    TextView mTvNextTimeFour;
    @BindView(R.id.tv_flag_four)
    TextView mTvFlagFour;
    CalendarCardBean cardBean;

    public CalendarDataRemindCard(Context context) {
        this(context, null);
    }

    public CalendarDataRemindCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context is assigned before applyTitleStyle, which reads resources through it. Both steps
     * come after ButterKnife.bind, because the title image must already be bound.
     */
    public CalendarDataRemindCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_data_remind_card, this, true);
        ButterKnife.bind(this, view);
        this.context = context;

        applyTitleStyle();
    }

    /**
     * A bean whose hasBindData is already true returns at once. To redraw it, hasBindData must be
     * reset first, which also fetches the notices again.
     */
    public void setBindData(CalendarCardBean bean) {
        if (bean == null || bean.hasBindData) {
            return;
        }
        cardBean = bean;
        // The records as they are now, not as they were when the card list was read.
        bean.data = CalendarCardDataUtil.getUpcomingNotices();
        if (!StringUtils.isEmpty(bean.module_name)) {
            mCalendarDataRemindTitleTv.setText(bean.module_name);
        }
        if (!StringUtils.isEmpty(bean.action_name)) {
            mCalendarMoreTv.setText(bean.action_name);
        }
        setViewData(bean.data);
        // The flag is set only after setViewData returns, so an exception while filling the rows
        // leaves the bean unbound, and it will be bound again on the next call.
        bean.hasBindData = true;
    }


    /**
     * Only the first element's type is checked, and later elements are cast as they are read. For
     * example, a list of 6 fills rows one to four, and a list of 2 shows rows one and two and
     * leaves three and four GONE. A null, a non-list or an empty list hides the card.
     */
    public void setViewData(Object data) {
        if (!(data instanceof ArrayList) || ((ArrayList) data).isEmpty() || !(((ArrayList) data).get(0) instanceof EcalendarNoticeLightBean)) {
            hideCard();
            return;
        }
        showCard();
        ArrayList<EcalendarNoticeLightBean> dataList = (ArrayList) data;
        // All rows are reset on each call, so rows left over from a longer earlier list do not
        // stay visible.
        mLlContentOne.setVisibility(View.GONE);
        mLlContentTwo.setVisibility(View.GONE);
        mLlContentThree.setVisibility(View.GONE);
        mLlContentFour.setVisibility(View.GONE);
        if (dataList.size() >= 1) {
            EcalendarNoticeLightBean bean = dataList.get(0);
            mLlContentOne.setVisibility(View.VISIBLE);
            mTvDateOne.setText(UiUtils.formatTwoDigits(bean.date));
            mTvMonthOne.setText(UiUtils.formatTwoDigits(bean.month) + context.getString(R.string.str_month));
            mTvNameOne.setText(bean.title);
            // The weekday comes from year, month and date. The formatted part uses the notice
            // date, and the last argument is true only when isGregorian is 1.
            mTvDetailDateOne.setText(bean.getWeekName(bean.year, bean.month, bean.date) + "  " + LunarFormatter.formatDate(bean.noticeYear, bean.noticeMonth, bean.noticeDay, bean.isGregorian == 1));
            // dayDiff holds the number of days until the event
            if (bean.dayDiff == 0) {
                mTvNextTimeOne.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                mTvNextTimeOne.setText(R.string.today);
            } else if (bean.dayDiff == 1) {
                mTvNextTimeOne.setText(R.string.tomorrow);
                mTvNextTimeOne.setTextColor(context.getResources().getColor(R.color.color_ff8600));
            } else {
                mTvNextTimeOne.setTextColor(context.getResources().getColor(R.color.color_333333));
                // For example, 5 days ahead shows 5 followed by R.string.day. Three days past
                // (dayDiff -3) shows 3, from Math.abs, followed by R.string.tianqian.
                if (bean.dayDiff > 0) {
                    mTvNextTimeOne.setText(bean.dayDiff + context.getString(R.string.day));
                } else if (bean.dayDiff < 0) {
                    mTvNextTimeOne.setText(Math.abs(bean.dayDiff) + context.getString(R.string.tianqian));
                }
            }
            // Starts empty so a rebound row never keeps an old flag. Only subCategory 1003 or 1004 with startYear >
            // 0 calls getAgeText, passing noticeYear - startYear; for example, 2030 and 2010 pass 20. 5019 gets
            // a fixed label, and every other case stays empty.
            String kongNumDayStr = "";
            if (bean.subCategory == 1003) {
                if (bean.startYear > 0) {
                    kongNumDayStr = UiUtils.getAgeText(bean.noticeYear - bean.startYear, bean.subCategory);
                }
            } else if (bean.subCategory == 1004) {
                if (bean.startYear > 0) {
                    kongNumDayStr = UiUtils.getAgeText(bean.noticeYear - bean.startYear, bean.subCategory);
                }
            } else if (bean.subCategory == 5019) {
                kongNumDayStr = "起飞";
            }
            mTvFlagOne.setText(kongNumDayStr);
            // The lambda keeps this row's bean, and each bind replaces the listener, so a tap
            // opens the bean shown now. The click event is sent only when the open is attempted.
            mLlContentOne.setOnClickListener(v -> {
                if (context != null && context instanceof Activity) {
                    EventDetailOpener opener = new EventDetailOpener((Activity) context);
                    opener.open(bean);
                    StatisticsUtil.onEvent("click", -112L, 88, 0, "", "");
                }
            });
        }
        // Rows two to four repeat row one's steps with elements 1, 2 and 3. A change to one row's
        // logic has to be made in all four blocks.
        if (dataList.size() >= 2) {
            EcalendarNoticeLightBean bean = dataList.get(1);
            mLlContentTwo.setVisibility(View.VISIBLE);
            mTvDateTwo.setText(UiUtils.formatTwoDigits(bean.date));
            mTvMonthTwo.setText(UiUtils.formatTwoDigits(bean.month) + context.getString(R.string.str_month));
            mTvNameTwo.setText(bean.title);
            mTvDetailDateTwo.setText(bean.getWeekName(bean.year, bean.month, bean.date) + "  " + LunarFormatter.formatDate(bean.noticeYear, bean.noticeMonth, bean.noticeDay, bean.isGregorian == 1));
            // The countdown follows the same rules as row one: 0 and 1 in color_ff8600, any other
            // value in color_333333.
            if (bean.dayDiff == 0) {
                mTvNextTimeTwo.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                mTvNextTimeTwo.setText(R.string.today);
            } else if (bean.dayDiff == 1) {
                mTvNextTimeTwo.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                mTvNextTimeTwo.setText(R.string.tomorrow);
            } else {
                mTvNextTimeTwo.setTextColor(context.getResources().getColor(R.color.color_333333));
                if (bean.dayDiff > 0) {
                    mTvNextTimeTwo.setText(bean.dayDiff + context.getString(R.string.day));
                } else if (bean.dayDiff < 0) {
                    mTvNextTimeTwo.setText(Math.abs(bean.dayDiff) + context.getString(R.string.tianqian));
                }
            }
            // The flag follows the same rules as row one, applied to the second element.
            String kongNumDayStr = "";
            if (bean.subCategory == 1003) {
                if (bean.startYear > 0) {
                    kongNumDayStr = UiUtils.getAgeText(bean.noticeYear - bean.startYear, bean.subCategory);
                }
            }else if (bean.subCategory == 1004) {
                if (bean.startYear > 0) {
                    kongNumDayStr = UiUtils.getAgeText(bean.noticeYear - bean.startYear, bean.subCategory);
                }
            }else if (bean.subCategory == 5019) {
                kongNumDayStr = "起飞";
            }
            mTvFlagTwo.setText(kongNumDayStr);
            mLlContentTwo.setOnClickListener(v -> {
                if (context != null && context instanceof Activity) {
                    EventDetailOpener opener = new EventDetailOpener((Activity) context);
                    opener.open(bean);
                    StatisticsUtil.onEvent("click", -112L, 88, 0, "", "");
                }
            });
        }
        if (dataList.size() >= 3) {
            EcalendarNoticeLightBean bean = dataList.get(2);
            mLlContentThree.setVisibility(View.VISIBLE);
            mTvDateThree.setText(UiUtils.formatTwoDigits(bean.date));
            mTvMonthThree.setText(UiUtils.formatTwoDigits(bean.month) + context.getString(R.string.str_month));
            mTvNameThree.setText(bean.title);
            mTvDetailDateThree.setText(bean.getWeekName(bean.year, bean.month, bean.date) + "  " + LunarFormatter.formatDate(bean.noticeYear, bean.noticeMonth, bean.noticeDay, bean.isGregorian == 1));
            if (bean.dayDiff == 0) {
                mTvNextTimeThree.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                mTvNextTimeThree.setText(R.string.today);
            } else if (bean.dayDiff == 1) {
                mTvNextTimeThree.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                mTvNextTimeThree.setText(R.string.tomorrow);
            } else {
                mTvNextTimeThree.setTextColor(context.getResources().getColor(R.color.color_333333));
                if (bean.dayDiff > 0) {
                    mTvNextTimeThree.setText(bean.dayDiff + context.getString(R.string.day));
                } else if (bean.dayDiff < 0) {
                    mTvNextTimeThree.setText(Math.abs(bean.dayDiff) + context.getString(R.string.tianqian));
                }
            }
            // The flag follows the same rules as row one, applied to the third element.
            String kongNumDayStr = "";
            if (bean.subCategory == 1003) {
                if (bean.startYear > 0) {
                    kongNumDayStr = UiUtils.getAgeText(bean.noticeYear - bean.startYear, bean.subCategory);
                }
            }else if (bean.subCategory == 1004) {
                if (bean.startYear > 0) {
                    kongNumDayStr = UiUtils.getAgeText(bean.noticeYear - bean.startYear, bean.subCategory);
                }
            }else if (bean.subCategory == 5019) {
                kongNumDayStr = "起飞";
            }
            mTvFlagThree.setText(kongNumDayStr);
            mLlContentThree.setOnClickListener(v -> {
                if (context != null && context instanceof Activity) {
                    EventDetailOpener opener = new EventDetailOpener((Activity) context);
                    opener.open(bean);
                    StatisticsUtil.onEvent("click", -112L, 88, 0, "", "");
                }
            });
        }
        if (dataList.size() >= 4) {
            EcalendarNoticeLightBean bean = dataList.get(3);
            mLlContentFour.setVisibility(View.VISIBLE);
            mTvDateFour.setText(UiUtils.formatTwoDigits(bean.date));
            mTvMonthFour.setText(UiUtils.formatTwoDigits(bean.month) + context.getString(R.string.str_month));
            mTvNameFour.setText(bean.title);
            mTvDetailDateFour.setText(bean.getWeekName(bean.year, bean.month, bean.date) + "  " + LunarFormatter.formatDate(bean.noticeYear, bean.noticeMonth, bean.noticeDay, bean.isGregorian == 1));
            if (bean.dayDiff == 0) {
                mTvNextTimeFour.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                mTvNextTimeFour.setText(R.string.today);
            } else if (bean.dayDiff == 1) {
                mTvNextTimeFour.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                mTvNextTimeFour.setText(R.string.tomorrow);
            } else {
                mTvNextTimeFour.setTextColor(context.getResources().getColor(R.color.color_333333));
                if (bean.dayDiff > 0) {
                    mTvNextTimeFour.setText(bean.dayDiff + context.getString(R.string.day));
                } else if (bean.dayDiff < 0) {
                    mTvNextTimeFour.setText(Math.abs(bean.dayDiff) + context.getString(R.string.tianqian));
                }
            }
            // The flag follows the same rules as row one, applied to the fourth element.
            String kongNumDayStr = "";
            if (bean.subCategory == 1003) {
                if (bean.startYear > 0) {
                    kongNumDayStr = UiUtils.getAgeText(bean.noticeYear - bean.startYear, bean.subCategory);
                }
            }else if (bean.subCategory == 1004) {
                if (bean.startYear > 0) {
                    kongNumDayStr = UiUtils.getAgeText(bean.noticeYear - bean.startYear, bean.subCategory);
                }
            }else if (bean.subCategory == 5019) {
                kongNumDayStr = "起飞";
            }
            mTvFlagFour.setText(kongNumDayStr);
            mLlContentFour.setOnClickListener(v -> {
                if (context != null && context instanceof Activity) {
                    EventDetailOpener opener = new EventDetailOpener((Activity) context);
                    opener.open(bean);
                    StatisticsUtil.onEvent("click", -112L, 88, 0, "", "");
                }
            });
        }
    }


    /**
     * This needs mLifeAlmanacLayout's layout params to be RelativeLayout.LayoutParams; any other
     * type throws ClassCastException. The body's height is set to 0, and the card itself is set to
     * GONE.
     */
    private void hideCard() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLifeAlmanacLayout.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = 0;
        mLifeAlmanacLayout.setLayoutParams(layoutParams);
        setVisibility(GONE);
    }

    /**
     * Reverses hideCard, restoring WRAP_CONTENT height and VISIBLE, so a later bind that has data
     * shows the card again.
     */
    private void showCard() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLifeAlmanacLayout.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        mLifeAlmanacLayout.setLayoutParams(layoutParams);
        setVisibility(VISIBLE);
    }

    /**
     * Gives the title image corners of radius common_len_3px. It must run after binding, or
     * mCalendarDataRemindTitleImg is null.
     */
    public void applyTitleStyle() {
        int radius = context.getResources().getDimensionPixelSize(R.dimen.common_len_3px);
        UiUtils.setRoundedBackground(mCalendarDataRemindTitleImg, (float) radius);
    }

    /**
     * Bound only to the more text. The click event is sent before UGCDataListActivity starts with
     * the extras intent_pos 5 and select_all_tab true.
     */
    @OnClick(R.id.calendar_more_tv)
    public void onViewClicked() {
        StatisticsUtil.onEvent("click", -111L, 88, 0, "", "");
        Intent intent = new Intent(context, UGCDataListActivity.class);
        intent.putExtra("intent_pos", 5);
        intent.putExtra("select_all_tab", true);
        context.startActivity(intent);
    }
}
