package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.MonthView;
import cn.ralvitor.ecalendar.module.calendar.component.widget.CalendarDayCard;

/**
 * The calendar page's two screens: 0 shows the month grid with the day card below it, 1 the week
 * row with the day card below. An upward swipe goes to screen 1, a downward one back to 0.
 */
public class VerticalPagerView extends ViewGroup {
    private int mCurScreen = 0;
    private OnPageChangeListener mListener;
    private MonthView mMonthView;
    private CalendarDayCard mDayCard;
    private WeekView mWeekView;
    private final GestureDetector mDetector;

    /**
     * Told as the pager leaves a screen and when it has settled on one; the pager itself calls
     * neither onOpenDayCard nor c and d.
     */
    public interface OnPageChangeListener {
        void onPageSettled(int page);

        void onPageLeaving(int page);

        void onOpenDayCard();

        void c(int page);

        void d(int page);
    }

    public VerticalPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityY) > Math.abs(velocityX)) {
                    showScreen(velocityY < 0 ? 1 : 0);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setMainMonthView(MonthView monthView) {
        mMonthView = monthView;
    }

    public void setMainDataListView(CalendarDayCard dayCard) {
        mDayCard = dayCard;
    }

    public void setFlipWeekView(WeekView weekView) {
        mWeekView = weekView;
        weekView.setActive(mCurScreen == 1);
    }

    public void setCalendarMode(int calendarMode) {
        requestLayout();
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    public void showScreen(int screen) {
        showScreen(screen, 0);
    }

    /**
     * Goes to the screen (0 or 1), telling the listener as it leaves the other and when it is
     * there.
     */
    public void showScreen(int screen, int duration) {
        if (screen == mCurScreen) {
            return;
        }
        if (mListener != null) {
            mListener.onPageLeaving(mCurScreen);
        }
        mCurScreen = screen;
        if (mWeekView != null) {
            mWeekView.setActive(screen == 1);
        }
        if (mMonthView != null) {
            mMonthView.getView().setVisibility(screen == 0 ? View.VISIBLE : View.INVISIBLE);
        }
        requestLayout();
        if (mListener != null) {
            mListener.onPageSettled(screen);
        }
    }

    /**
     * The calendar style changed: lay the screens out again.
     */
    public void onCalendarStyleChanged() {
        requestLayout();
    }

    /**
     * The calendar mode changed: lay the screens out again.
     */
    public void onCalendarModeChanged() {
        requestLayout();
    }

    /**
     * Whether a change of screen is under way; changes here are immediate.
     */
    public boolean isMoving() {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != dayView()) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
        View header = headerView();
        if (header != null) {
            top = header.getMeasuredHeight();
        }
        if (dayView() != null) {
            dayView().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height - top, 0), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != dayView()) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
        View header = headerView();
        if (header != null) {
            top = header.getMeasuredHeight();
        }
        View day = dayView();
        if (day != null) {
            day.layout(0, top, day.getMeasuredWidth(), top + day.getMeasuredHeight());
        }
    }

    private View dayView() {
        return mDayCard == null ? null : mDayCard.getView();
    }

    private View headerView() {
        if (mCurScreen == 1) {
            return mWeekView == null ? null : mWeekView.getView();
        }
        return mMonthView == null ? null : mMonthView.getView();
    }
}
