/*
 * Builds the sideways week screen from the date extras, which default to 0 when missing. A
 * WeekView sits on top, and a CalendarDayCard fills the remaining height. Both share one
 * CalendarEventListener, and only its onDateSelected acts: it passes the selected date on to the
 * day card. The card is made after the WeekView, which it receives, and the starting date is
 * pushed into the card once both exist.
 */
package cn.ralvitor.ecalendar;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.WeekView;
import cn.ralvitor.ecalendar.module.calendar.component.widget.CalendarDayCard;

/**
 * The week screen the calendar opens when the phone is turned sideways: the week of the date in
 * nowView_year/month/date over the card of the selected day.
 */
public class WeekActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int year = getIntent().getIntExtra("nowView_year", 0);
        int month = getIntent().getIntExtra("nowView_month", 0);
        int date = getIntent().getIntExtra("nowView_date", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A one-element array lets the anonymous listener reach a card that is assigned only after
        // the listener and the WeekView are created. A local variable used there would have to be
        // final.
        final CalendarDayCard[] dayCard = new CalendarDayCard[1];
        CalendarEventListener listener = new CalendarEventListener() {
            @Override
            public void onModeChanged(int mode) {
            }

            @Override
            public void onDateSelected(int calendarMode, int source, int year, int month, int date,
                                       String lunarCalendar, String lunarMonthDay, String weekday) {
                // dayCard[0] is set only once the WeekView constructor has returned. So this works
                // only for selections reported after that point.
                dayCard[0].setSelectedDate(year, month, date, false);
            }

            @Override
            public void onItemSelected(cn.ralvitor.ecalendar.bean.CalendarDayBean data) {
            }

            @Override
            public void onFilterChanged(String filter) {
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }
        };
        WeekView weekView = new WeekView(this, false, listener, year, month, date, null, false);
        dayCard[0] = new CalendarDayCard(this, listener, weekView);
        root.addView(weekView.getView());
        // A height of 0 with weight 1 makes the card take all the height left below the week row.
        root.addView(dayCard[0].getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Shows the starting date in the card. The listener path above only covers selections made
        // later.
        dayCard[0].setSelectedDate(year, month, date, false);
    }
}
