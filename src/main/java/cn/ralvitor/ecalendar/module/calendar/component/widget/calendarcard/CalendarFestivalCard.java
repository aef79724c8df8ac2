/*
 * Lists coming holidays and solar terms from an ArrayList that may mix NationalHolidayBean and
 * EcalendarTableDataBean items. Each item becomes one row with its date and the days until it.
 * Holiday rows have no tap action; term rows open FestivalDetailWebActivity with the term's date
 * and id.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Intent;
import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.DayDiffCalculator;
import cn.ralvitor.ecalendar.refactoring.gson.bean.NationalHolidayBean;
import cn.ralvitor.ecalendar.tools.notice.festival.FestivalDetailWebActivity;

/**
 * The coming holidays and solar terms: "name  M月D日  N天后" each; a solar term opens its detail
 * page.
 */
public class CalendarFestivalCard extends CalendarListCard {

    public CalendarFestivalCard(Context context) {
        super(context, "节日节气");
    }

    @Override
    protected void bindRows(Object data) {
        // Any other data adds no row and the card hides. Items of other types in the list are
        // skipped.
        if (!(data instanceof ArrayList)) {
            return;
        }
        for (Object item : (ArrayList) data) {
            if (item instanceof NationalHolidayBean) {
                NationalHolidayBean holiday = (NationalHolidayBean) item;
                // A null url leaves the row without the base card's link listener.
                addRow(rowText(holiday.name, holiday.y, holiday.m, holiday.d), null);
            } else if (item instanceof EcalendarTableDataBean) {
                final EcalendarTableDataBean term = (EcalendarTableDataBean) item;
                // addRow returns the row, so the listener set here is the only one on it.
                addRow(rowText(term.title, term.year, term.month, term.day), null).setOnClickListener(v -> {
                    Intent intent = new Intent(context, FestivalDetailWebActivity.class);
                    intent.putExtra("year", term.year);
                    intent.putExtra("month", term.month);
                    intent.putExtra("date", term.day);
                    intent.putExtra("dataId", term.id);
                    context.startActivity(intent);
                });
            }
        }
    }

    private static String rowText(String name, int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        // Compares today, with Calendar's 0-based month made 1-based, against the item's date; the
        // first element of the result is taken as the day count. E.g. today 1 Oct and an item on 4
        // Oct with a count of 3 give "name  10月4日  3天后".
        int days = DayDiffCalculator.calculate(true, today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH), false, year, month, day, 0, 0)[0];
        // A count of 0 shows 今天 instead of a number.
        return name + "  " + month + "月" + day + "日  " + (days == 0 ? "今天" : days + "天后");
    }
}
