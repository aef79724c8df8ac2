/*
 * Shows the seven days of the week that holds the selected date, kept in mYear, mMonth and mDay
 * with a 1-based month. Every change of that date, whether from a tap, a swipe or setSelectedDate,
 * first stores the new date and then calls fill, which rebuilds all seven cells so the highlight
 * follows. After that the view reports the date through notifySelected. Only the top instance
 * reacts to setActive and reports dates set from outside.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import cn.ralvitor.ecalendar.CalendarEventListener;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * One week row of the calendar: each day with its lunar day, festival or solar term. A tap selects
 * the day, a sideways swipe shows the week before or after.
 */
public class WeekView extends CalendarGrid {
    private final LinearLayout mRoot;
    private final LinearLayout mRow;
    private final boolean mIsTop;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mCalendarMode;
    private String mKeyword = "";

    public WeekView(Activity activity, boolean isSmall, CalendarEventListener listener, int year, int month,
                    int day, Handler handler, boolean isTop) {
        super(activity, listener);
        mIsTop = isTop;
        mYear = year;
        mMonth = month;
        mDay = day;
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        mRoot.addView(makeHeader());
        mRow = makeSwipeLayout();
        mRoot.addView(mRow);
        fill();
    }

    private void fill() {
        mRow.removeAllViews();
        Calendar c = Calendar.getInstance();
        // clear drops the current time and any leftover fields, so set yields exactly that day;
        // the month goes in as mMonth - 1 because Calendar months start at 0.
        c.clear();
        c.set(mYear, mMonth - 1, mDay);
        int start = SettingsManager.getInstance(mActivity).getWeekStart();
        // Counts the days back to the week's first day; the +7 keeps the result non-negative. With
        // start 1, a Wednesday (DAY_OF_WEEK 4) gives (4-1-1+7)%7 = 2 days back, and a Sunday gives
        // (1-1-1+7)%7 = 6.
        int offset = (c.get(Calendar.DAY_OF_WEEK) - 1 - start + 7) % 7;
        c.add(Calendar.DAY_OF_MONTH, -offset);
        for (int i = 0; i < 7; i++) {
            final CalendarDayBean day = new CalendarDayBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH));
            TextView cell = makeCell(day, true, day.day == mDay && day.month == mMonth);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped date is stored before fill so the rebuilt row highlights it.
                    mYear = day.year;
                    mMonth = day.month;
                    mDay = day.day;
                    fill();
                    notifySelected(1, 1, day);
                }
            });
            // Zero width with weight 1 splits the row into seven equal cells, each 40dp high.
            mRow.addView(cell, new LinearLayout.LayoutParams(0, UiUtils.dip2px(mActivity, 40), 1));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    protected void onSwipe(int direction) {
        // Moving by whole weeks keeps the weekday; Calendar carries the month and year over, so 29
        // January plus 7 days gives 5 February.
        moveDays(7 * direction);
    }

    private void moveDays(int days) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, mDay);
        c.add(Calendar.DAY_OF_MONTH, days);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        fill();
        notifySelected(1, 0, new CalendarDayBean(mYear, mMonth, mDay));
    }

    public View getView() {
        return mRoot;
    }

    /**
     * Whether this row is the one on screen; the top row shows only on the week screen.
     */
    public void setActive(boolean active) {
        // Rows other than the top one ignore this call and keep their visibility.
        if (mIsTop) {
            mRoot.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The entries of a month were reloaded.
     */
    public void onMonthLoaded(int year, int month) {
        if (year == mYear && month == mMonth) {
            fill();
        }
    }

    public void setSelectedDate(int year, int month, int day, boolean refresh) {
        setSelectedDate(year, month, day, refresh, false);
    }

    /**
     * Shows the week of the date with the date selected; the top row, the one on screen, reports
     * it.
     */
    public void setSelectedDate(int year, int month, int day, boolean refresh, boolean fromUser) {
        // refresh forces a rebuild even when the date is unchanged; the top row still reports the
        // date either way.
        if (refresh || year != mYear || month != mMonth || day != mDay) {
            mYear = year;
            mMonth = month;
            mDay = day;
            fill();
        }
        if (mIsTop) {
            notifySelected(0, -1, new CalendarDayBean(year, month, day));
        }
    }

    public void setCalendarMode(int calendarMode) {
        mCalendarMode = calendarMode;
    }

    /**
     * The yi/ji word the days are filtered by.
     */
    public void setKeyword(String keyword) {
        // A null keyword is stored as empty, so mKeyword is never null.
        mKeyword = keyword == null ? "" : keyword;
    }

    public void onCalendarStyleChanged() {
        rebuild();
    }

    public void refresh() {
        fill();
    }

    public void refreshAll() {
        fill();
    }

    public void onDayIconsLoaded() {
        fill();
    }

    public void onDestroy() {
        mRow.removeAllViews();
    }

    private void rebuild() {
        // The header is child 0, since the constructor added it first. Replacing it at index 0
        // keeps the day row below it.
        mRoot.removeViewAt(0);
        mRoot.addView(makeHeader(), 0);
        fill();
    }
}
