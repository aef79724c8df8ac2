/*
 * Builds the today page: the constructor finds its views, wires the back and share controls, then
 * draws the day, starts the records load and gathers the share card's fields, in that order. Each
 * public refresh method reloads the records, and refreshAfterResult also redraws the date, lunar
 * and yi/ji lines. The fortune and picture fields are gathered only in the constructor. mTodayInfo
 * is filled by showDay and loadShareFields and sent when share is tapped; after release, records
 * that arrive are dropped.
 */
package cn.ralvitor.ecalendar.module.main.component.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import cn.calendar.cool.R;
import cn.psea.sdk.PeacockManager;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.AlmanacDetail;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.manager.AlmanacManager;
import cn.ralvitor.ecalendar.module.main.model.TodayInfo;
import cn.ralvitor.ecalendar.module.main.ui.TodayShareActivity;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.weather.AlmanacDataLoader;

/**
 * Today at a glance: the date and weekday, the lunar date with its gan-zhi, the almanac's yi and
 * ji, and the user's records of the day; the share card also gets the day's fortune and picture.
 * Its back control tells the listener.
 */
public class MainTodayLayout extends LinearLayout {
    /**
     * Main-thread handler handed to each records load; release empties its queue so nothing still
     * queued on it runs afterwards.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mDateTxt;
    private TextView mLunarTxt;
    private TextView mYiTxt;
    private TextView mJiTxt;
    private LinearLayout mRecordsLayout;
    private TodayLayoutListener mListener;
    private final TodayInfo mTodayInfo = new TodayInfo();
    /**
     * Set only by release; a records result that comes in afterwards is not drawn.
     */
    private boolean mReleased;

    public interface TodayLayoutListener {
        void onBackClick();
    }

    public MainTodayLayout(Context context) {
        this(context, null);
    }

    public MainTodayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_main_today, this, true);
        mDateTxt = (TextView) findViewById(R.id.today_date_txt);
        mLunarTxt = (TextView) findViewById(R.id.today_lunar_txt);
        mYiTxt = (TextView) findViewById(R.id.today_yi_txt);
        mJiTxt = (TextView) findViewById(R.id.today_ji_txt);
        mRecordsLayout = (LinearLayout) findViewById(R.id.today_records_layout);
        findViewById(R.id.today_back_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackClick();
                }
            }
        });
        // The share card of the day that is shown.
        findViewById(R.id.today_share_txt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends mTodayInfo under "today_info" as a Serializable extra, with whatever
                // showDay and loadShareFields have put in it by the time of the tap.
                getContext().startActivity(new Intent(getContext(), TodayShareActivity.class).putExtra("today_info", mTodayInfo));
            }
        });
        // showDay sets the date, week, lunar and guide fields of mTodayInfo; loadShareFields adds
        // only the fortune and picture fields.
        showDay();
        loadRecords(false);
        loadShareFields();
    }

    public void setBackListener(TodayLayoutListener listener) {
        mListener = listener;
    }

    private void showDay() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so +1 gives the 1-12 month the bean and the strings use;
        // for example MONTH 0 becomes month 1.
        CalendarDayBean day = new CalendarDayBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        String[] weeks = getResources().getStringArray(R.array.week);
        mDateTxt.setText(getContext().getString(R.string.today_date, day.year, day.month, day.day, weeks[day.weekDay]));
        CnNongLiManager nongLi = new CnNongLiManager();
        long[] lunar = nongLi.calGongliToNongli(day.year, day.month, day.day);
        // Entries 3, 4 and 5 of the lunar result are each turned into a cyclical name by cyclicalm
        // and suffixed with the year, month and day strings, after the bean's lunar month and day
        // names.
        mLunarTxt.setText(day.lunarMonthName + day.lunarDayName + "  " + nongLi.cyclicalm((int) lunar[3])
                + getContext().getString(R.string.str_year) + nongLi.cyclicalm((int) lunar[4])
                + getContext().getString(R.string.str_month) + nongLi.cyclicalm((int) lunar[5])
                + getContext().getString(R.string.str_day));
        // The yi and ji come from the cyclical month and day values (entries 4 and 5); index 0 of
        // the result is shown as yi and index 1 as ji.
        String[] yiJi = AlmanacManager.getInstance(getContext()).getYiJi((int) lunar[4], (int) lunar[5]);
        mYiTxt.setText(yiJi[0]);
        mJiTxt.setText(yiJi[1]);
        mTodayInfo.solarDate = day.year + getContext().getString(R.string.str_year) + day.month
                + getContext().getString(R.string.str_month) + day.day + getContext().getString(R.string.str_day);
        mTodayInfo.week = getContext().getString(R.string.today_week, weeks[day.weekDay]);
        mTodayInfo.lunarDate = mLunarTxt.getText().toString();
        mTodayInfo.guide = yiJi[0];
        mTodayInfo.guideKey = yiJi[1];
    }

    /**
     * The share card's fortune, from the fortune last loaded (AlmanacDataLoader), and its picture,
     * the day's picture of the lock-screen pages (position 28 "drop_screen"). Fields without a value
     * keep the card's defaults.
     */
    private void loadShareFields() {
        Context context = getContext();
        AlmanacDetail detail = new AlmanacDataLoader(context).load(true);
        if (detail != null && detail.score != null) {
            // The score line is the label, a space and the total; without a score the card's
            // default stays.
            mTodayInfo.fortuneScore = context.getString(R.string.almanac_notice_score) + " " + detail.score.total;
        }
        AlmanacDetail.TodayInfo info = detail == null ? null : detail.todayInfo;
        if (info != null) {
            // Unlike the fields below, this one is assigned whenever todayInfo exists, so a
            // missing descriptions object leaves it null.
            mTodayInfo.fortuneContent = info.descriptions == null ? null : info.descriptions.summary;
            if (!TextUtils.isEmpty(info.wealthDirection)) {
                mTodayInfo.fortunePosition = context.getString(R.string.today_fortune_position, info.wealthDirection);
            }
            if (!TextUtils.isEmpty(info.luckyColor)) {
                mTodayInfo.fortuneColor = context.getString(R.string.today_fortune_color, info.luckyColor);
            }
            if (info.luckyNumbers != null && !info.luckyNumbers.isEmpty()) {
                // Lucky numbers are joined with single spaces, for example a list of 3 and 8 gives
                // "3 8" inside the formatted string.
                mTodayInfo.fortuneNumber = context.getString(R.string.today_fortune_number, TextUtils.join(" ", info.luckyNumbers));
            }
        }
        AdList list = AdList.parse(PeacockManager.getInstance(context, AppConstants.PEACOCK_APP_KEY)
                .getCommonADJSONData(context, 28, "drop_screen", false), SettingsManager2.getInstance(context));
        long now = System.currentTimeMillis();
        // A null parse result is treated as an empty list, so imageUrl stays unset.
        for (AdItem item : list == null ? new ArrayList<AdItem>() : list.adList) {
            // As the lock screen picks it: the first one whose time includes now.
            if (item.startTime <= now && item.endTime >= now && !item.isClosed()) {
                mTodayInfo.imageUrl = item.imageUrl;
                // Stops at the first match, so list order decides among items that are all
                // current.
                break;
            }
        }
    }

    /** Reads today's records, from the cache unless refresh is set. */
    private void loadRecords(boolean refresh) {
        Calendar c = Calendar.getInstance();
        ApplicationManager.getInstance().loadCalendarData(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DATE), refresh, new ApplicationManager.CalendarDataCallback() {
                    @Override
                    public void onCalendarDataLoaded(CalendarDayBean dayBean, boolean isOnRefresh) {
                        // Skips drawing a result delivered after release.
                        if (!mReleased) {
                            showRecords(dayBean);
                        }
                    }
                }, mHandler);
    }

    private void showRecords(CalendarDayBean dayBean) {
        // Clears earlier rows first, so each load replaces the list instead of adding to it.
        mRecordsLayout.removeAllViews();
        for (EcalendarTableDataBean item : dayBean.dataList) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_today_record, mRecordsLayout, false);
            row.setText(item.title);
            mRecordsLayout.addView(row);
        }
        // With no records the same row layout carries the no-record text, so the area is never
        // left blank.
        if (mRecordsLayout.getChildCount() == 0) {
            TextView empty = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_today_record, mRecordsLayout, false);
            empty.setText(R.string.today_no_record);
            mRecordsLayout.addView(empty);
        }
    }

    /** The records of the day changed. */
    public void refreshCalendarData() {
        loadRecords(true);
    }

    /** A sync has ended: the records may have changed. */
    public void onSyncChanged() {
        loadRecords(true);
    }

    /** Back from a screen opened from the page (request 257). */
    public void refreshAfterResult() {
        // showDay runs again so the date, lunar and yi/ji lines follow a change of day; the share
        // card's fortune and picture fields are not reloaded here.
        showDay();
        loadRecords(true);
    }

    public void release() {
        mReleased = true;
        // Passing null removes every callback and message queued on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }
}
