package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.CalendarGrid;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * The month grid of the calendar page: six weeks with each day's lunar day, festival or solar
 * term. It reports the day selected when built or set; a tap selects a day, a long press adds an
 * entry on it, a sideways swipe shows the month before or after. A day with a picture of the day
 * ad cache (AdCache: a day's icon, or the ad on today) shows it under its number, and a tap on it
 * also opens the ad.
 */
public class MonthView extends CalendarGrid {
    private final LinearLayout mRoot;
    private final LinearLayout mGrid;
    private int mYear;
    private int mMonth;
    private int mDay;
    private boolean mActive = true;

    public MonthView(Activity activity, boolean isMain, CalendarEventListener listener, int year, int month, int day) {
        super(activity, listener);
        mYear = year;
        mMonth = month;
        mDay = day;
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        mRoot.addView(makeHeader());
        mGrid = makeSwipeLayout();
        mGrid.setOrientation(LinearLayout.VERTICAL);
        mRoot.addView(mGrid);
        fill();
        notifySelected(0, -1, new CalendarDayBean(year, month, day));
    }

    private void fill() {
        mGrid.removeAllViews();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        int start = SettingsManager.getInstance(mActivity).getWeekStart();
        int offset = (c.get(Calendar.DAY_OF_WEEK) - 1 - start + 7) % 7;
        c.add(Calendar.DAY_OF_MONTH, -offset);
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(mActivity);
            for (int i = 0; i < 7; i++) {
                final CalendarDayBean day = new CalendarDayBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                        c.get(Calendar.DAY_OF_MONTH));
                boolean inMonth = day.month == mMonth;
                TextView cell = makeCell(day, inMonth, inMonth && day.day == mDay);
                final int ad = inMonth ? showAd(cell, day) : 0;
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(day.year, day.month, day.day);
                        notifySelected(0, 1, day);
                        openAd(ad, day);
                    }
                });
                cell.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mListener.onItemSelected(day);
                        return true;
                    }
                });
                row.addView(cell, new LinearLayout.LayoutParams(0, UiUtils.dip2px(mActivity, 40), 1));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            mGrid.addView(row);
        }
    }

    /**
     * Shows the day's icon, or on today the ad picture, under the day number: 1 for an icon, 2
     * for the ad, 0 for none.
     */
    private int showAd(TextView cell, CalendarDayBean day) {
        AdCache cache = AdCache.getInstance(mActivity);
        Bitmap picture = cache.getIconBitmap(day.year, day.month, day.day);
        int ad = picture == null ? 0 : 1;
        Calendar today = Calendar.getInstance();
        if (picture == null && cache.getAd() != null && day.year == today.get(Calendar.YEAR)
                && day.month == today.get(Calendar.MONTH) + 1 && day.day == today.get(Calendar.DAY_OF_MONTH)) {
            picture = cache.getAdBitmap();
            ad = picture == null ? 0 : 2;
        }
        if (picture != null) {
            BitmapDrawable drawable = new BitmapDrawable(mActivity.getResources(), picture);
            int size = UiUtils.dip2px(mActivity, 16);
            drawable.setBounds(0, 0, size, size);
            cell.setText(String.valueOf(day.day));
            cell.setCompoundDrawables(null, null, null, drawable);
        }
        return ad;
    }

    private void openAd(int ad, CalendarDayBean day) {
        AdCache cache = AdCache.getInstance(mActivity);
        if (ad == 1) {
            cache.reportClick();
            cache.onIconClick(day.year, day.month, day.day);
        } else if (ad == 2) {
            cache.reportClick();
            AdList.open(mActivity, cache.getAd(), 99);
        }
    }

    @Override
    protected void onSwipe(int direction) {
        if (mActive) {
            moveMonths(direction);
        }
    }

    private void select(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
        fill();
    }

    /**
     * Shows the month offset months away, keeping the day of the month where it exists.
     */
    private void moveMonths(int offset) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        c.add(Calendar.MONTH, offset);
        int day = Math.min(mDay, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        select(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day);
        notifySelected(0, 0, new CalendarDayBean(mYear, mMonth, mDay));
    }

    public View getView() {
        return mRoot;
    }

    /**
     * Whether the month screen is the one settled on screen; swipes act only then.
     */
    public void setActive(boolean active) {
        mActive = active;
    }

    /**
     * The entries of a month were reloaded.
     */
    public void onMonthLoaded(int year, int month) {
        if (year == mYear && month == mMonth) {
            fill();
        }
    }

    /**
     * Shows the month of the date with the date selected, and reports it.
     */
    public void setSelectedDate(int year, int month, int day, boolean refresh) {
        if (refresh || year != mYear || month != mMonth || day != mDay) {
            select(year, month, day);
        }
        notifySelected(0, -1, new CalendarDayBean(year, month, day));
    }

    public void setCalendarMode(int calendarMode) {
        fill();
    }

    public void refresh() {
        fill();
    }

    /**
     * The calendar style changed.
     */
    public void onCalendarStyleChanged() {
        rebuild();
    }

    public void onDestroy() {
        mGrid.removeAllViews();
    }

    /**
     * The calendar mode changed.
     */
    public void onCalendarModeChanged() {
        fill();
    }

    public void refreshAll() {
        fill();
    }

    /**
     * Today was chosen elsewhere: select it.
     */
    public void selectToday() {
        Calendar today = Calendar.getInstance();
        select(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The first day of the week changed.
     */
    public void onWeekStartChanged() {
        rebuild();
    }

    /**
     * The day icons were loaded.
     */
    public void onDayIconsLoaded() {
        fill();
    }

    private void rebuild() {
        mRoot.removeViewAt(0);
        mRoot.addView(makeHeader(), 0);
        fill();
    }
}
