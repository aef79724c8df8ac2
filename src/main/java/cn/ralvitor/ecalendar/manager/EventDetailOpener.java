/*
 * Picks a detail screen for a calendar entry by its subCatId first and its lineType second. It
 * fills the extras that screen reads, tags the intent with the opening activity's class name and
 * starts it from the held activity.
 */
package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.CommonStatics;
import cn.ralvitor.ecalendar.module.ugc.ui.BirthDayActivity;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.tools.notebook.RecordsDetailsActivity;
import cn.ralvitor.ecalendar.tools.notice.FestivalDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.festival.FestivalDetailWebActivity;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;

/**
 * Opens the detail screen that fits a calendar entry: festivals and solar terms (998/999),
 * birthdays (1003), anniversaries and countdowns (1004/1005), reminders (5001), to-dos (line
 * type 4) and records (anything else).
 */
public class EventDetailOpener {

    /**
     * Builds and starts every intent, and its class name becomes the source tag.
     */
    private final Activity mActivity;

    public EventDetailOpener(Activity activity) {
        mActivity = activity;
    }

    /**
     * As open(bean); the view and the source name are not needed to open it.
     */
    public void open(EcalendarTableDataBean bean, View view, String from) {
        // The view and from are ignored; the source tag is always taken from the held activity's
        // class.
        open(bean);
    }

    public void open(EcalendarTableDataBean bean) {
        String from = mActivity.getClass().getName();
        Intent intent;
        // Order decides ties: an entry with subCatId 1003 and lineType 4 opens the birthday
        // screen, because the subCatId checks come before the lineType check.
        if (bean.subCatId == 998 || bean.subCatId == 999) {
            intent = new Intent(mActivity, FestivalDetailWebActivity.class);
            intent.putExtra("year", bean.year);
            intent.putExtra("month", bean.month);
            intent.putExtra("date", bean.date);
            intent.putExtra("dataId", bean.id);
        } else if (bean.subCatId == 1003) {
            intent = new Intent(mActivity, BirthDayActivity.class);
            intent.putExtra("dataId", bean.id);
            intent.putExtra("sub_catid", bean.subCatId);
        } else if (bean.subCatId == 1004 || bean.subCatId == 1005) {
            intent = new Intent(mActivity, FestivalDetailActivity.class);
            intent.putExtra("dataId", bean.id);
            intent.putExtra("sub_catid", bean.subCatId);
        } else if (bean.subCatId == 5001) {
            intent = new Intent(mActivity, NoticeDetailActivity.class);
            intent.putExtra("dataId", bean.id);
        } else if (bean.lineType == 4) {
            intent = new Intent(mActivity, UGCDataAddActivity.class);
            intent.putExtra("selectType", 6);
            intent.putExtra("data_id", bean.id);
        } else {
            // Fallback for every other entry, for example subCatId 0 with lineType 1.
            intent = new Intent(mActivity, RecordsDetailsActivity.class);
            intent.putExtra("noteId", bean.id);
            intent.putExtra("isSysCalendar", bean.isSysCalendar);
            intent.putExtra("sub_catid", bean.subCatId);
            intent.putExtra("line_type", bean.lineType);
            // System-calendar data goes through a static field rather than the intent, and only
            // for the record subclass. In other cases the field keeps its earlier value.
            if (bean.isSysCalendar && bean instanceof EcalendarTableDataRecordBean) {
                CommonStatics.currentSystemEvent = ((EcalendarTableDataRecordBean) bean).sysCalendarData;
            }
        }
        // Every branch gets the same source tag before starting.
        intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, from);
        mActivity.startActivity(intent);
    }
}
