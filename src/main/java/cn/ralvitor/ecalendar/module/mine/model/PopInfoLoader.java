/*
 * Assembles one list from local records, upcoming notices and one-off ringing alarms. It also
 * reads ad lists from the PeacockManager cache and changes an alarm's ring state. getPopList and
 * getZhitouInfo do their work on an RxJava io thread and hand the result to a NetUnit.DataListener
 * on the Android main thread. getPopList calls the private loaders through the NoticeLoader built
 * in the constructor, sorts records and notices together by time, and then places the alarms in
 * front. updateAlarm writes through the calendar database helper and then announces the change to
 * that helper and to ReminderManager.
 */
package cn.ralvitor.ecalendar.module.mine.model;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.LunarAlarmHelper;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.mine.ui.MineFragment;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataTodoBean;
import cn.ralvitor.ecalendar.tools.alarm.AlarmUtils;
import cn.ralvitor.ecalendar.tools.find.LifeDataModel;
import cn.ralvitor.ecalendar.tools.record.NoticeItem;
import cn.ralvitor.ecalendar.tools.record.NoticeLoader;
import cn.ralvitor.log.Logger;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PopInfoLoader {
    private final String popInfoTag = "request_pop_info" + this.toString();
    private Comparator<EcalendarTableDataTodoBean> todoComparator = new Comparator<EcalendarTableDataTodoBean>() {
        @Override
        public int compare(EcalendarTableDataTodoBean o1, EcalendarTableDataTodoBean o2) {
            if (o1.detail != null && o2.detail != null) {
                if (o1.detail.star < o2.detail.star) {
                    return 1;
                } else if (o1.detail.star > o2.detail.star) {
                    return -1;
                }
            }
            long time = o1.sortTime - o2.sortTime;
            if (time < 0) {
                return 1;
            } else if (time == 0) {
                return 0;
            } else {
                return -1;
            }
        }
    };
    private LifeDataModel findManager;
    private SettingsManager2 calendarManager;
    private CalendarDbManager alarmManager;
    private NoticeLoader recordManager;

    /**
     * Fetches the shared helpers once with the application context, while NoticeLoader is a new
     * instance for each loader. All later loads and writes go through these fields.
     */
    public PopInfoLoader() {
        findManager = LifeDataModel.getInstance(ApplicationManager.context);
        calendarManager = SettingsManager2.getInstance(ApplicationManager.context);
        alarmManager = CalendarDbManager.getInstance(ApplicationManager.context);
        recordManager = new NoticeLoader(ApplicationManager.context);
    }

    /**
     * Parses raw ad JSON with the settings helper and stores the resulting AdList through the life
     * data model.
     */
    public void saveLocalPopInfo(String popInfo) {
        AdList adList = AdList.parse(popInfo, calendarManager);
        findManager.saveAdList(adList);
    }

    /**
     * Reads the cached vip_below ad JSON on the caller's thread and returns its items. It returns
     * a new empty list when the data is empty or parses to no items, so callers never get null.
     */
    public List<AdItem> getVipBelowList() {
        String data = PeacockManager.getInstance(ApplicationManager.context, AppConstants.PEACOCK_KEY).getCommonADJSONData(ApplicationManager.context, 67, "vip_below");
        if (!StringUtils.isEmpty(data)) {
            AdList adList = AdList.parse(data, SettingsManager2.getInstance(ApplicationManager.context));
            if (adList != null && adList.adList != null && !adList.adList.isEmpty()) {
                return adList.adList;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Does the same cache read for the zhitou slot, but on an io thread, and delivers only the
     * first item on the main thread. When nothing is found, no item is emitted and the listener
     * gets no callback; an exception goes to onFail.
     */
    public void getZhitouInfo(final NetUnit.DataListener listener) {
        Observable.create(subscriber -> {
            String data = PeacockManager.getInstance(ApplicationManager.context, AppConstants.PEACOCK_KEY).getCommonADJSONData(ApplicationManager.context, 67, "zhitou");
            if (!StringUtils.isEmpty(data)) {
                AdList adList = AdList.parse(data, SettingsManager2.getInstance(ApplicationManager.context));
                if (adList != null && adList.adList != null && !adList.adList.isEmpty()) {
                    subscriber.onNext(adList.adList.get(0));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Object o) {
                // The cast holds because the source emits the first element of the same AdItem
                // list that getVipBelowList returns.
                deliver((AdItem) o);
            }

            private void deliver(AdItem adItem) {
                if (listener != null) {
                    listener.onSuccess(adItem);
                }
            }
        });
    }

    /**
     * Builds the combined list on an io thread and delivers it on the main thread. The raw List
     * holds both EcalendarTableDataBean and alarm beans. Only records and notices go through
     * sortByTime, so the alarms keep the order that getAlarmBeans gave them.
     */
    public void getPopList(final NetUnit.DataListener listener) {
        Observable.create(subscriber -> {
            List list = new ArrayList<>();
            List<EcalendarTableDataBean> recordBeans = getRecordBeans();
            List<EcalendarTableDataBean> noticeBeans = getNoticeBeans();
            List<EcalendarTableDataAlarmBean> alarmBeans = getAlarmBeans();
            list.addAll(recordBeans);
            list.addAll(noticeBeans);
            // Collections.sort is stable, so when a record and a notice have the same time, the
            // record stays first because records were added first.
            sortByTime(list);
            // alarms stay in front of the time-sorted records and notices
            list.addAll(0, alarmBeans);
            // Emits a single list and never calls onCompleted. An exception thrown by the loaders
            // arrives at onError instead and is passed to onFail.
            subscriber.onNext(list);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onFail(e);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Object o) {
                deliver((List) o);
            }

            private void deliver(List<EcalendarTableDataBean> list) {
                if (listener != null) {
                    listener.onSuccess(list);
                }
            }
        });
    }

    /**
     * Null items, and items without a data bean, are skipped.
     */
    private List<EcalendarTableDataBean> getRecordBeans() {
        List<EcalendarTableDataBean> list = new ArrayList<>();
        ArrayList<NoticeItem> recordList = new ArrayList<>();
        // loadRecords fills the list it is given rather than returning one.
        recordManager.loadRecords(recordList);
        if (!recordList.isEmpty()) {
            for (NoticeItem noticeItem : recordList) {
                if (noticeItem != null && noticeItem.data != null) {
                    list.add(noticeItem.data);
                }
            }
        }
        return list;
    }

    private List<EcalendarTableDataBean> getNoticeBeans() {
        List<EcalendarTableDataBean> list = new ArrayList<>();
        ArrayList<NoticeItem> noticeList = new ArrayList<>();
        // loadNotices also fills the given list in place, like loadRecords.
        recordManager.loadNotices(noticeList);
        if (!noticeList.isEmpty()) {
            for (NoticeItem noticeItem : noticeList) {
                // Only notices of subCatId 1003, 1004 or 1005 that are EcalendarNoticeLightBean are
                // kept. Of those, only ones with dayDiff >= 0 count, so today's (0) stay and
                // past ones drop.
                if (noticeItem != null && noticeItem.data != null
                        && (noticeItem.data.subCatId == 1003 || noticeItem.data.subCatId == 1004 || noticeItem.data.subCatId == 1005)
                        && noticeItem.data instanceof EcalendarNoticeLightBean) {
                    if (((EcalendarNoticeLightBean) noticeItem.data).dayDiff >= 0) {
                        list.add(noticeItem.data);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Writes each loaded alarm's next ring time into nextRingMillis, including alarms that are
     * then left out. It returns only the one-off alarms that are set to ring.
     */
    private List<EcalendarTableDataAlarmBean> getAlarmBeans() {
        List alarmList = new ArrayList<>();
        List<EcalendarTableDataAlarmBean> realAlarmList = recordManager.loadAlarms();
        if (!realAlarmList.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            for (EcalendarTableDataAlarmBean bean : realAlarmList) {
                if (bean != null) {
                    // Calendar months are zero-based, so nextMonth 3 becomes 2 here; seconds are
                    // forced to 0.
                    calendar.set(bean.nextYear, bean.nextMonth - 1, bean.nextDay, bean.nextHour, bean.nextMinute, 0);
                    bean.nextRingMillis = calendar.getTimeInMillis();
                    // An alarm is kept only when isRing is not 0 and isRepeat is false, so a
                    // repeating alarm with isRing 1 is dropped.
                    if (bean.isRing != 0 && !bean.isRepeat) {
                        alarmList.add(bean);
                    }
                }
            }
        }
        if (!alarmList.isEmpty()) {
            // AlarmUtils.AlarmTimeComparator fixes the final order of the alarms, and getPopList
            // keeps that order as it is.
            Collections.sort(alarmList, new AlarmUtils.AlarmTimeComparator());
        }
        return alarmList;
    }

    /**
     * Marks an alarm as changed, flips its ring state, saves it and announces the change. Any
     * exception is only logged, so the caller gets no result, and the bean may already hold the
     * new values.
     */
    public void updateAlarm(EcalendarTableDataAlarmBean dataBean) {
        try {
            dataBean.flag = 6;
            dataBean.syncStatus = 0;
            // A one-off alarm toggles: isRing 0 becomes 2, and any other value, for example 1,
            // becomes 0. A repeating alarm always ends at 2.
            dataBean.isRing = (dataBean.isRing == 0 || dataBean.isRepeat) ? 2 : 0;
            // A repeating alarm gets its start date reset to today and its ring time recomputed,
            // so the whole row is written. A one-off updates only its state columns.
            if (dataBean.isRepeat) {
                int[] cale = UiUtils.getCurrentDate();
                dataBean.startYear = cale[0];
                dataBean.year = cale[0];
                dataBean.startMonth = cale[1];
                dataBean.month = cale[1];
                dataBean.startDay = cale[2];
                dataBean.date = cale[2];
                // The date and time strings are built from the ints without zero padding, so a
                // start hour of 8 and a start minute of 5 give "8:5".
                String date_solar = dataBean.year + "-" + dataBean.month + "-" + dataBean.date;
                String time = dataBean.startHour + ":" + dataBean.startMinute;
                dataBean.time = LunarAlarmHelper.calculateAlarmTime(1, date_solar, time, false);
                alarmManager.updateRecord(dataBean);
            } else {
                alarmManager.updateRingState(dataBean.id, dataBean.flag, dataBean.syncStatus, dataBean.isRing);
            }
            // The same id is announced to both the database helper and ReminderManager, after
            // either write path above.
            alarmManager.notifyDataChanged(dataBean.id);
            ReminderManager.getInstance(ApplicationManager.context).notifyDataChanged(dataBean.id, dataBean.flag, dataBean.lineType, dataBean.subCatId, false, MineFragment.class.getName());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Sorts ascending by time. Line types 8, 3 and 5 (except sub category 5001) use
     * year/month/date/hour/minute, and line type 2 uses the notice fields. Every other type counts as
     * time 0 and sorts first.
     */
    private void sortByTime(List<EcalendarTableDataBean> list) {
        // A null list or a list of size 0 or 1 is returned unchanged.
        if (list == null || list.size() <= 1) {
            return;
        }
        Collections.sort(list, new Comparator<EcalendarTableDataBean>() {
            @Override
            public int compare(EcalendarTableDataBean d1, EcalendarTableDataBean d2) {
                Calendar calendar = Calendar.getInstance();
                long time1 = 0;
                long time2 = 0;
                if (d1.lineType == 8 || d1.lineType == 3 || (d1.lineType == 5 && d1.subCatId != 5001)) {
                    calendar.set(d1.year, d1.month - 1, d1.date, d1.hour, d1.minute, 0);
                    time1 = calendar.getTimeInMillis();
                } else if (d1.lineType == 2) {
                    // Line type 2 takes its day from noticeYear, noticeMonth and noticeDay but
                    // takes its hour and minute from the base fields.
                    EcalendarNoticeLightBean bean = (EcalendarNoticeLightBean) d1;
                    calendar.set(bean.noticeYear, bean.noticeMonth - 1, bean.noticeDay, bean.hour, bean.minute, 0);
                    time1 = calendar.getTimeInMillis();
                }
                if (d2.lineType == 8 || d2.lineType == 3 || (d2.lineType == 5 && d2.subCatId != 5001)) {
                    calendar.set(d2.year, d2.month - 1, d2.date, d2.hour, d2.minute, 0);
                    time2 = calendar.getTimeInMillis();
                } else if (d2.lineType == 2) {
                    EcalendarNoticeLightBean bean = (EcalendarNoticeLightBean) d2;
                    calendar.set(bean.noticeYear, bean.noticeMonth - 1, bean.noticeDay, bean.hour, bean.minute, 0);
                    time2 = calendar.getTimeInMillis();
                }
                // Returning explicit 1, -1 and 0 compares the millisecond values without
                // subtracting them. For example, two type 8 items on the same day at 9:00 and 8:30
                // give 1 here, which puts the 8:30 item first.
                if (time1 > time2) {
                    return 1;
                } else if (time1 < time2) {
                    return -1;
                }
                return 0;
            }
        });
    }


}
