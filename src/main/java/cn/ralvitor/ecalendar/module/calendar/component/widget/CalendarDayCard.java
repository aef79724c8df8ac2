package cn.ralvitor.ecalendar.module.calendar.component.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.CalendarEventListener;
import cn.ralvitor.ecalendar.OuterListView;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.WeekView;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.calendar.component.adapter.CalendarCardAdapter2;
import cn.ralvitor.ecalendar.module.calendar.data.CalendarCardRepository;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * The card under the calendar grid for the selected day: its date and lunar date with the year's
 * gan-zhi and animal, its festivals and solar term, a way into the day's almanac and the user's
 * entries on that day, then the day's almanac and weather card and the home cards; it opens on
 * today until the page selects its date. Scrolled, it can be pulled back to its top.
 */
public class CalendarDayCard {
    private final Activity mActivity;
    private final CalendarEventListener mListener;
    private final OuterListView mRoot;
    private final TextView mDateText;
    private final TextView mLunarText;
    private final TextView mFestivalText;
    private final LinearLayout mEntries;
    private final CalendarCardAdapter2 mCardAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mRequest;

    public CalendarDayCard(Activity activity, CalendarEventListener listener, WeekView weekView) {
        mActivity = activity;
        mListener = listener;
        mRoot = new OuterListView(activity);
        mRoot.setBackgroundColor(0xfff7f7f7);
        mRoot.setDivider(null);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = UiUtils.dip2px(activity, 14);
        content.setPadding(pad, pad, pad, pad);
        mRoot.addHeaderView(content);
        mDateText = addText(content, R.id.day_card_date, 18, 0xff333333);
        mDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onHide();
            }
        });
        mLunarText = addText(content, R.id.day_card_lunar, 16, 0xff333333);
        mLunarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("year", mYear);
                intent.putExtra("month", mMonth);
                intent.putExtra("date", mDay);
                UiUtils.startAlmanacActivity(mActivity, intent);
            }
        });
        mFestivalText = addText(content, R.id.day_card_festival, 14, 0xffe04343);
        mEntries = new LinearLayout(activity);
        mEntries.setOrientation(LinearLayout.VERTICAL);
        content.addView(mEntries);
        mCardAdapter = new CalendarCardAdapter2(activity, AppInfoManager.getInstance().getCardList());
        mRoot.setAdapter(mCardAdapter);
        loadCards();
        Calendar today = Calendar.getInstance();
        show(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), false);
    }

    private TextView addText(LinearLayout parent, int id, int sizeSp, int color) {
        TextView text = new TextView(mActivity);
        text.setId(id);
        text.setTextSize(sizeSp);
        text.setTextColor(color);
        text.setPadding(0, UiUtils.dip2px(mActivity, 4), 0, UiUtils.dip2px(mActivity, 4));
        parent.addView(text);
        return text;
    }

    /**
     * Shows the day: "2024年2月10日 星期六", "甲辰年 正月初一 属龙", its festivals and solar term,
     * then loads its entries.
     */
    private void show(int year, int month, int day, boolean refresh) {
        mYear = year;
        mMonth = month;
        mDay = day;
        CalendarDayBean bean = new CalendarDayBean(year, month, day);
        mDateText.setText(year + "年" + month + "月" + day + "日 " + UiUtils.getWeekdayText(year, month, day, 0));
        mLunarText.setText(new CnNongLiManager().cyclicalm(bean.yearCyclical) + "年 " + bean.lunarMonthName
                + bean.lunarDayName + " 属" + UiUtils.getZodiacName(year, month, day, 1));
        String festival = (bean.festival + " " + bean.solarTerm).trim();
        mFestivalText.setText(festival);
        mFestivalText.setVisibility(festival.length() > 0 ? View.VISIBLE : View.GONE);
        final int request = ++mRequest;
        ApplicationManager.getInstance().loadCalendarData(year, month, day, refresh,
                new ApplicationManager.CalendarDataCallback() {
                    @Override
                    public void onCalendarDataLoaded(CalendarDayBean dayBean, boolean isOnRefresh) {
                        if (request == mRequest) {
                            showEntries(dayBean);
                        }
                    }
                }, mHandler);
    }

    /**
     * The cards of the last card list at once, then those of the list the backend serves now; a
     * failed or empty answer keeps the cards shown.
     */
    private void loadCards() {
        ApplicationManager.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                Hashtable<String, String> params = new Hashtable<>();
                NetworkManager.addCommonParams(mActivity, params);
                String json = NetworkManager.getInstance().request(ApiUrls.CALENDAR_CARDS_URL, params);
                if (TextUtils.isEmpty(json) || new CalendarCardRepository().parseCardList(json) == null) {
                    return;
                }
                SettingsManager2.getInstance(mActivity).setCalendarCardsJson(json);
                AppInfoManager.getInstance().loadCalendarCards();
                final List<CalendarCardBean> cards = AppInfoManager.getInstance().getCardList();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCardAdapter.setCardData(cards);
                    }
                });
            }
        });
    }

    private void showEntries(CalendarDayBean dayBean) {
        mEntries.removeAllViews();
        for (EcalendarTableDataBean item : dayBean.dataList) {
            TextView text = addText(mEntries, View.NO_ID, 15, Color.BLACK);
            text.setText(item.title);
        }
    }

    public View getView() {
        return mRoot;
    }

    /**
     * Select the day; refresh reloads its entries.
     */
    public void setSelectedDate(int year, int month, int day, boolean refresh) {
        show(year, month, day, refresh);
    }

    /**
     * The entries of a month were reloaded: the date reminder card reads the records again.
     */
    public void onMonthLoaded(boolean isSyncEnabled, int year, int month) {
        MainCardScrollview cards = mCardAdapter.getCardScrollView();
        if (cards != null) {
            cards.setDataReminder();
        }
        if (year == mYear && month == mMonth) {
            show(mYear, mMonth, mDay, false);
        }
    }

    /**
     * Scrolls the card back to its top.
     */
    public void scrollToTop(int duration) {
        mRoot.smoothScrollToPosition(0);
    }

    public void onPageChanged(int page, boolean settled) {
    }

    public void setKeyword(String keyword) {
    }

    public void setTitleAndSubtitle(String title, String subTitle, boolean loadFirst) {
    }

    public void refresh() {
        show(mYear, mMonth, mDay, true);
    }

    public void setOnWeekScreen(boolean onWeekScreen) {
    }

    /**
     * The calendar mode changed: the day's almanac and weather card shows that mode.
     */
    public void setCalendarMode(int calendarMode) {
        if (mCardAdapter.getAlmanacWeatherCard() != null) {
            mCardAdapter.getAlmanacWeatherCard().setCalendarMode(calendarMode);
        }
    }

    /**
     * Pulls the card back to its top.
     */
    public void retract(boolean animate) {
        mRoot.setSelection(0);
    }

    /**
     * Whether the card is at its top (not scrolled over the calendar).
     */
    public boolean isAtTop() {
        return mRoot.getFirstVisiblePosition() == 0
                && (mRoot.getChildCount() == 0 || mRoot.getChildAt(0).getTop() >= mRoot.getPaddingTop());
    }

    public void reload(boolean isFirst) {
        show(mYear, mMonth, mDay, true);
    }

    public void e() {
    }

    public void onHiddenChanged(boolean isHidden) {
    }

    /**
     * Whether the card is moving; it moves at once, so never.
     */
    public boolean isMoving() {
        return false;
    }

    public void setPageVisible(boolean visible) {
    }

    public void g() {
    }

    public void refreshAll() {
        show(mYear, mMonth, mDay, false);
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onPageResumed() {
        if (mYear > 0) {
            show(mYear, mMonth, mDay, false);
        }
    }
}
