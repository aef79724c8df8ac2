package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import cn.ralvitor.ecalendar.CalendarEventListener;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * What the month grid and the week row share: the weekday header, the day cells and the
 * selection report.
 */
public abstract class CalendarGrid {
    static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    protected final Activity mActivity;
    protected final CalendarEventListener mListener;

    protected CalendarGrid(Activity activity, CalendarEventListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * A sideways swipe over the days: 1 towards the later ones, -1 towards the earlier.
     */
    protected abstract void onSwipe(int direction);

    /**
     * A layout for the days that hands each sideways fling over it to onSwipe, also one that
     * starts on a day (which then is not tapped).
     */
    protected LinearLayout makeSwipeLayout() {
        final GestureDetector detector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    onSwipe(velocityX < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
        return new LinearLayout(mActivity) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return detector.onTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                detector.onTouchEvent(ev);
                return true;
            }
        };
    }

    /**
     * The row of weekday names, starting on the day the settings name.
     */
    protected LinearLayout makeHeader() {
        LinearLayout header = new LinearLayout(mActivity);
        int start = SettingsManager.getInstance(mActivity).getWeekStart();
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(mActivity);
            name.setText(WEEK_NAMES[(i + start) % 7]);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(0xff999999);
            header.addView(name, new LinearLayout.LayoutParams(0, UiUtils.dip2px(mActivity, 24), 1));
        }
        return header;
    }

    /**
     * A day cell: the day number over its label. Days of another month are grey, weekends and
     * festivals red, solar terms in the theme colour; the selected day is filled, today ringed.
     */
    protected TextView makeCell(CalendarDayBean day, boolean inMonth, boolean selected) {
        TextView cell = new TextView(mActivity);
        cell.setGravity(Gravity.CENTER);
        cell.setText(day.day + "\n" + day.getLabel());
        cell.setTag(day);
        int color = 0xff333333;
        if (!inMonth) {
            color = 0xffbbbbbb;
        } else if (day.festival.length() > 0 || day.weekDay == 0 || day.weekDay == 6) {
            color = 0xffe04343;
        } else if (day.solarTerm.length() > 0) {
            color = AppConstants.themeColor;
        }
        Calendar today = Calendar.getInstance();
        boolean isToday = day.year == today.get(Calendar.YEAR) && day.month == today.get(Calendar.MONTH) + 1
                && day.day == today.get(Calendar.DAY_OF_MONTH);
        if (selected || isToday) {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(UiUtils.dip2px(mActivity, 6));
            if (selected) {
                bg.setColor(AppConstants.themeColor);
                color = Color.WHITE;
            } else {
                bg.setStroke(UiUtils.dip2px(mActivity, 1), AppConstants.themeColor);
            }
            cell.setBackground(bg);
        }
        if (isToday) {
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        }
        cell.setTextColor(color);
        return cell;
    }

    /**
     * Tells the listener about the selected day, with its lunar date ("甲辰年 正月初一") and weekday.
     */
    protected void notifySelected(int mode, int source, CalendarDayBean day) {
        if (mListener == null) {
            return;
        }
        String lunar = new CnNongLiManager().cyclicalm(day.yearCyclical) + "年 " + day.lunarMonthName + day.lunarDayName;
        mListener.onDateSelected(mode, source, day.year, day.month, day.day, lunar,
                day.lunarMonthName + day.lunarDayName, UiUtils.getWeekdayText(day.year, day.month, day.day, 0));
    }
}
