/*
 * Drives a birthday detail screen. A record is either loaded by id or converted from a table row
 * into a festival bean, and then a fixed chain of steps derives display strings and pushes each
 * one to the BirthDayView. The bean, the isGongli flag, the four-slot transOppositeDate array and
 * nextCal are shared between the steps, so calNextTimeInfo must run before the age, date and
 * remaining-day steps that read what it writes. The same presenter handles cover image changes,
 * which are processed off the main thread and written back to the database. It also handles taps
 * on action links, which launch SMS, web, login or star sign screens.
 */
package cn.ralvitor.ecalendar.module.ugc.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.text.DateUtils;
import cn.ralvitor.ecalendar.common.util.UrlParamBuilder;
import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.common.DayDiffCalculator;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.LunarFormatter;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.module.life.ui.StarSeatActivity;
import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.notebook.DateTextFormatter;
import cn.ralvitor.ecalendar.tools.notebook.ImageResizer;
import cn.ralvitor.ecalendar.tools.notice.BirthdaySmsActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeChecker;
import cn.ralvitor.ecalendar.tools.notice.share.NoticeLoader;
import cn.ralvitor.ecalendar.module.ugc.model.BirthdayModel;
import cn.ralvitor.ecalendar.module.ugc.view.BirthDayView;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.settings.skin.SkinManager;
import cn.psea.sdk.PeacockManager;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 生日详情的Presenter
 */
public class BirthdayPresenter implements BasePresenter {

    /**
     * Request code handed to BirthdaySmsActivity.start when the send-SMS action link is tapped.
     */
    private static final int SEND_SMS = 3000;
    private BirthDayView mIBirthDayView;
    private BirthdayModel mBirthDayModel;
    private CnNongLiManager cnNongLiManager;
    /**
     * Next occurrence of the birthday in the calendar opposite to the record's own. Slot 0 gets
     * element 0 of convertDate and slots 1 to 3 get the year, month and day. It is filled only
     * when the birth year is known (lunarYear above 0); otherwise it keeps its earlier contents,
     * which are zeros on a fresh presenter.
     */
    private int[] transOppositeDate = new int[4];
    /**
     * Moment of the next birthday, written by calNextTimeInfo and read by dealWithBirthDayDetail
     * to count the days left.
     */
    private Calendar nextCal = Calendar.getInstance();
    /**
     * True while the screen shows the record in the calendar used when calendarType is 1.
     * dealWithData sets it from calendarType on every load, and setGongli can flip it afterwards.
     */
    public boolean isGongli;
    /**
     * The loaded record; when loading yields null, the display steps return early.
     */
    public EcalendarTableDataFestivalBean bean;
    /**
     * Share page URL from NoticeLoader, or empty after a failed load. The collect-bless action
     * opens it when it is non-empty.
     */
    private String mContentUrl;
    /**
     * Remaining-days text such as "12天". It is set by dealWithBirthDayDetail and read by the share
     * callbacks.
     */
    private String remainTime;
    /**
     * Last cover path chosen (skin image, extraJson cover or newly picked image), handed to the
     * cover picker by showChangePicDialog.
     */
    private String cover;


    /**
     * Creates the model and the date converter; the view is kept for every later show call.
     */
    public BirthdayPresenter(BirthDayView IBirthDayView) {
        mIBirthDayView = IBirthDayView;
        mBirthDayModel = new BirthdayModel();
        cnNongLiManager = new CnNongLiManager();
    }


    /**
     * Reads a stored record by id; data loaded this way is flagged as local for the ad and refresh
     * calls.
     */
    public void getBirthDayData(int birthDayId, Context context) {
        bean = mBirthDayModel.loadData(birthDayId, context);
        dealWithData(bean, true, context);
    }

    /**
     * Converts an existing table row instead of reading storage, so the steps run with isLocalData
     * false.
     */
    public void getBirthDayData(Context context, EcalendarTableDataBean data) {
        bean = mBirthDayModel.convertData(data, context);
        dealWithData(bean, false, context);
    }

    /**
     * Runs every display step in a fixed order. calNextTimeInfo must come before
     * dealWithbirthInfo, dealWithBirthDayDetail and dealwithBirthDayDate, which read
     * transOppositeDate, nextCal and the solar fields it overwrites. initShareNotice runs earlier;
     * its callbacks read remainTime, so they see the value set by dealWithBirthDayDetail only if
     * they fire after it.
     */
    private void dealWithData(EcalendarTableDataFestivalBean bean, boolean isLocalData, Context context) {
        if (bean == null) {
            return;
        }
        // Resets the display calendar to the record's own on each load, discarding any earlier
        // setGongli choice.
        isGongli = bean.calendarType == 1;
        //加载广告
        getAdInfo(context, isLocalData);
        //初始化分享内容
        initShareNotice(context);
        //计算时间、
        calNextTimeInfo();
        //加载封面
        dealWithCover(context);
        //加载名字
        dealWithName(context);
        //加载生日信息
        dealWithbirthInfo(context);
        //加载关系
        dealWithRelationInfo(context);
        //处理时间详情
        dealWithBirthDayDetail();
        //处理出生日期
        dealWithBirthDayDateStr(context);
        //处理生日日期
        dealwithBirthDayDate(context);
        //处理八字
        dealwithBirthDayBaziStr();
        //处理距离天数
        dealwithBirthDayDaysStr();
        //处理电话
        dealwithBirthDayPhoneStr();
        //处理提醒
        dealwithBirthDayNoticeStr(context);
        // The view is refreshed before the note is pushed, so the note arrives after the refresh.
        mIBirthDayView.refreshViews(isLocalData);
        //处理备注
        dealwithNoteStr();
    }

    /**
     * Fetches this screen's ad JSON from the ad SDK, parses it together with the app settings, and
     * passes the local/converted flag on to the view.
     */
    private void getAdInfo(Context context, boolean isLocalData) {
        AdList adInfo = AdList.parse(PeacockManager.getInstance(context, AppConstants.PEACOCK_KEY).getCommonADJSONData(context, 74, "birth_detail"),
                SettingsManager2.getInstance(context));
        mIBirthDayView.showAd(adInfo, isLocalData);
    }

    //处理备注信息
    private void dealwithNoteStr() {
        if (bean == null) {
            return;
        }
        // Empty or null notes are not sent, so the view keeps whatever note state it already had.
        if (!TextUtils.isEmpty(bean.note)) {
            mIBirthDayView.showNote(bean.note);
        }
    }


    /**
     * Formats the stored birth date, which sits in the lunarYear/lunarMonth/lunarDay fields
     * whatever calendarType is. The last argument tells the view whether the birth year is unknown
     * (lunarYear 0).
     */
    private void dealWithBirthDayDateStr(Context context) {
        if (bean == null) {
            return;
        }
        String birthDateStr = "";
        if (bean.calendarType == 1) {
            // With calendarType 1, the year part is dropped when lunarYear is 0, leaving only the
            // month and day text.
            birthDateStr = bean.lunarYear > 0 ? bean.lunarYear + context.getString(R.string.str_year) : "";
            birthDateStr += UiUtils.formatNumber(bean.lunarMonth) + context.getString(R.string.str_month);
            birthDateStr += UiUtils.formatNumber(bean.lunarDay) + context.getString(R.string.str_day);
            mIBirthDayView.showBirthDate(birthDateStr, true, bean.lunarYear == 0);
        } else {
            // Leap-month information comes from the raw dataBean and defaults to 0 when there is
            // none.
            int isLeapMonth = bean.dataBean != null ? bean.dataBean.isLeapMonth : 0;
            String birthStr = DateTextFormatter.formatLunarDate(bean.lunarYear, bean.lunarMonth, bean.lunarDay, false, true, isLeapMonth);
            mIBirthDayView.showBirthDate(birthStr, false, bean.lunarYear == 0);
        }
    }

    /**
     * Recomputes the next birthday against today's date. Today is converted with
     * calGongliToNongli; its elements 0 to 2 and the marker in element 6 feed the private
     * overload, which rewrites the bean's solar fields, nextHour/nextMinute and transOppositeDate.
     * nextCal is then set from the occurrence that matches isGongli. Call it again after setGongli
     * so that nextCal follows the new choice.
     */
    public void calNextTimeInfo() {
        if (bean == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int todayYear = calendar.get(Calendar.YEAR);
        int todayMonth = calendar.get(Calendar.MONTH) + 1;
        int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        long[] curdata = cnNongLiManager.calGongliToNongli(todayYear, todayMonth, todayDay);
        // Element 6 of the conversion is passed as the leap argument: a value of 1 means true.
        calNextTimeInfo(todayYear, todayMonth, todayDay, (int) curdata[0], (int) curdata[1], (int) curdata[2], curdata[6] == 1);
        if (bean.calendarType == 1) {
            if (isGongli) {
                // Record and display calendar match, so the occurrence just stored in the solar
                // fields is used directly. Calendar months are zero-based, hence the minus one.
                nextCal.set(bean.solarYear, bean.solarMonth - 1, bean.solarDay, bean.nextHour, bean.nextMinute, 0);
            } else {
                // Display calendar differs, so the opposite-calendar occurrence in
                // transOppositeDate is converted with nongliToGongli, using the record's leapFlag,
                // before being set.
                long[] data = cnNongLiManager.nongliToGongli(transOppositeDate[1], transOppositeDate[2], transOppositeDate[3], bean.leapFlag == 1);
                nextCal.set((int) data[0], (int) (data[1] - 1), (int) data[2], bean.nextHour, bean.nextMinute, 0);
            }
        } else {
            if (isGongli) {
                // The opposite-calendar occurrence in transOppositeDate is set as-is, without
                // conversion.
                nextCal.set(transOppositeDate[1], transOppositeDate[2] - 1, transOppositeDate[3], bean.nextHour, bean.nextMinute, 0);
            } else {
                // The record's own next occurrence, held in the solar fields, is converted with
                // nongliToGongli before being set.
                long[] data = cnNongLiManager.nongliToGongli(bean.solarYear, bean.solarMonth, bean.solarDay, bean.leapFlag == 1);
                nextCal.set((int) data[0], (int) (data[1] - 1), (int) data[2], bean.nextHour, bean.nextMinute, 0);
            }
        }

    }

    /**
     * Finds the next occurrence of the birth date counted from today. Both branches first compute
     * it in the record's own calendar and store it in the bean's solar fields, with element 0
     * going into calcYear and the birth hour and minute copied as the next time. When the birth
     * year is known, they then convert the birth date to the other calendar and compute that
     * calendar's next occurrence into transOppositeDate. The advance flag and mode go unchanged
     * into every convertDate call.
     */
    private void calNextTimeInfo(int isolarYear, int isolarMonth, int isolarDay, int inlYear, int inlMonth, int inlDay, boolean ileap) {
        if (bean == null) {
            return;
        }
        if (bean.calendarType == 1) {
            // A first argument of true makes today's solar values the reference for a calendarType
            // 1 birth date.
            int[] nextTime = DayDiffCalculator.convertDate(true, isolarYear, isolarMonth, isolarDay, false, bean.lunarYear, bean.lunarMonth,
                    bean.lunarDay, bean.advanceFlag, bean.advanceMode);
            bean.calcYear = nextTime[0];
            bean.solarYear = nextTime[1];
            bean.solarMonth = nextTime[2];
            bean.solarDay = nextTime[3];
            bean.nextHour = bean.birthHour;
            bean.nextMinute = bean.birthMinute;
            if (bean.lunarYear > 0) {
                // The birth date is converted with calGongliToNongli, and its next occurrence is
                // searched from today's converted date, including today's leap marker.
                long[] inLunar = cnNongLiManager.calGongliToNongli(bean.lunarYear, bean.lunarMonth, bean.lunarDay);
                int[] day = DayDiffCalculator.convertDate(false, inlYear, inlMonth, inlDay, ileap, (int) inLunar[0], (int) inLunar[1], (int) inLunar[2], bean.advanceFlag, bean.advanceMode);
                transOppositeDate[0] = day[0];
                transOppositeDate[1] = day[1];
                transOppositeDate[2] = day[2];
                transOppositeDate[3] = day[3];
            }

        } else {
            // For other calendar types, the reference is today's converted date together with its
            // leap marker.
            int[] nextTime = DayDiffCalculator.convertDate(false, inlYear, inlMonth, inlDay, ileap, bean.lunarYear, bean.lunarMonth, bean.lunarDay, bean.advanceFlag, bean.advanceMode);

            // With leapFlag 1, the first result is discarded and recomputed with the leap argument
            // false, so today's leap marker takes no part in the search.
            if (bean.leapFlag == 1) {
                nextTime = DayDiffCalculator.convertDate(false, inlYear, inlMonth, inlDay, false, bean.lunarYear, bean.lunarMonth, bean.lunarDay, bean.advanceFlag, bean.advanceMode);
            }
            bean.calcYear = nextTime[0];
            bean.solarYear = nextTime[1];
            bean.solarMonth = nextTime[2];
            bean.solarDay = nextTime[3];
            bean.nextHour = bean.birthHour;
            bean.nextMinute = bean.birthMinute;
            // A zero year from convertDate is replaced by today's converted year, so later year
            // arithmetic and formatting still have a year.
            if (bean.solarYear == 0) {
                bean.solarYear = inlYear;
            }

            if (bean.lunarYear > 0) {
                // The birth date goes through nongliToGongli without leap, and its next occurrence
                // is searched from today's solar date.
                long[] inLunar = cnNongLiManager.nongliToGongli(bean.lunarYear, bean.lunarMonth, bean.lunarDay, false);
                int[] day = DayDiffCalculator.convertDate(true, isolarYear, isolarMonth, isolarDay, false, (int) inLunar[0], (int) inLunar[1], (int) inLunar[2], bean.advanceFlag, bean.advanceMode);
                transOppositeDate[0] = day[0];
                transOppositeDate[1] = day[1];
                transOppositeDate[2] = day[2];
                transOppositeDate[3] = day[3];
            }
        }
    }


    //处理提前提醒时间
    private void dealwithBirthDayNoticeStr(Context context) {
        // Chooses the reminder text. A noticeMode of 0 means no reminder. Otherwise the advances
        // array from the raw row is preferred, and remindText is the fallback when that array is
        // missing or empty.
        if (bean == null) {
            return;
        }
        String noticeStr;
        if (bean.noticeMode == 0) {
            noticeStr = context.getString(R.string.noNotice);
        } else {
            if (bean.dataBean != null && bean.dataBean.advances != null && bean.dataBean.advances.length > 0) {
                noticeStr = DateTextFormatter.formatAdvances(bean.dataBean.advances);
            } else {
                noticeStr = DateTextFormatter.formatRemindStr(bean.remindText);
            }
        }

        mIBirthDayView.showNotice(noticeStr);
    }


    //处理电话
    private void dealwithBirthDayPhoneStr() {
        // Reads the phone from the role object in extraJson. A missing role, a missing phone or
        // unparsable JSON all produce an empty string, which is still sent to the view.
        if (bean == null) {
            return;
        }
        String phoneStr = "";
        try {
            if (!StringUtils.isEmpty(bean.extraJson)) {
                JSONObject mJsonObject = new JSONObject(bean.extraJson);
                JSONObject roleObject = mJsonObject.optJSONObject("role");
                if (roleObject != null && roleObject.has("phone")) {
                    phoneStr = roleObject.optString("phone");
                }
            }
        } catch (Exception e) {

        }
        mIBirthDayView.showPhone(phoneStr);
    }

    //处理距离天数
    private void dealwithBirthDayDaysStr() {
        // Counts the days elapsed since the birth date, or sends -1 when the birth year is
        // unknown.
        if (bean == null) {
            return;
        }
        // Both calendars start at the current moment and birthDay has only its date fields
        // changed, so the time of day cancels out. Integer division then drops any remainder: for
        // example, 3 × 86,400,000 + 3,600,000 ms gives 3.
        Calendar birthDay = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        int days;
        if (bean.lunarYear > 0) {
            if (bean.calendarType == 1) {
                // With calendarType 1, the stored birth date is used directly; Calendar months are
                // zero-based.
                birthDay.set(bean.lunarYear, bean.lunarMonth - 1, bean.lunarDay);
            } else {
                if (cnNongLiManager == null) {
                    cnNongLiManager = new CnNongLiManager();
                }
                int isLeapMonth = bean.dataBean != null ? bean.dataBean.isLeapMonth : 0;
                // Other calendar types are first converted with nongliToGongli, using the row's
                // leap-month flag.
                long[] nongData = cnNongLiManager.nongliToGongli(bean.lunarYear, bean.lunarMonth, bean.lunarDay, isLeapMonth == 1);
                birthDay.set((int) nongData[0], (int) (nongData[1] - 1), (int) nongData[2]);
            }
            long less = today.getTimeInMillis() - birthDay.getTimeInMillis();
            days = (int) (less / (1000 * 60 * 60 * 24L));
            mIBirthDayView.showDays(days);
        } else {
            int days2 = -1;
            mIBirthDayView.showDays(days2);
        }

    }

    //处理八字
    private void dealwithBirthDayBaziStr() {

        // Joins the date part and the hour part produced by LunarFormatter. Without a known birth
        // year, an empty string is shown.
        String baZiStr;
        if (bean == null) {
            return;
        }
        if (bean.lunarYear > 0) {
            String yueBaZi = LunarFormatter.getDateBazi(bean.calendarType == 1, bean.lunarYear, bean.lunarMonth, bean.lunarDay, bean.leapFlag, false);
            baZiStr = yueBaZi + LunarFormatter.getHourBazi(bean.calendarType == 1, bean.lunarYear, bean.lunarMonth, bean.lunarDay, bean.birthHour);
            mIBirthDayView.showBazi(baZiStr);
        } else {
            mIBirthDayView.showBazi("");
        }
    }

    //处理生日日期
    public void dealwithBirthDayDate(Context context) {

        if (bean == null) {
            return;
        }
        String date = "";
        String time;
        String date2 = "";
        String festivalStr = "";

        if (bean.calendarType == 1) {
            // Both calendars agree, so the solar fields already hold the date to show.
            if (isGongli) {
                date = bean.solarYear + context.getString(R.string.str_year);
                date += UiUtils.formatNumber(bean.solarMonth) + context.getString(R.string.str_month);
                date += UiUtils.formatNumber(bean.solarDay) + context.getString(R.string.str_day);
                festivalStr = UiUtils.getFestivalDesc(bean.solarYear, bean.solarMonth, bean.solarDay, 0);
            } else {
                // Nothing is shown for the converted occurrence when the birth year is unknown,
                // because transOppositeDate is only filled in that case.
                if (bean.lunarYear > 0) {
                    String nongLiStr = "";
                    // The month and day in transOppositeDate are one-based, hence the minus one
                    // when indexing the name tables.
                    nongLiStr += CnNongLiManager.lunarMonth[transOppositeDate[2] - 1] + CnNongLiManager.lunarDate[transOppositeDate[3] - 1];
                    date2 = nongLiStr;
                    // The same occurrence is converted with nongliToGongli for the numeric date
                    // and the festival lookup.
                    long[] tempGongli = cnNongLiManager.nongliToGongli(transOppositeDate[1], transOppositeDate[2], transOppositeDate[3], bean.leapFlag == 1);
                    date = (int) tempGongli[0] + context.getString(R.string.str_year) + UiUtils.formatNumber((int) tempGongli[1]) + context.getString(R.string.str_month) + UiUtils.formatNumber((int) tempGongli[2]) + context.getString(R.string.str_day);
                    festivalStr = UiUtils.getFestivalDesc((int) tempGongli[0], (int) tempGongli[1], (int) tempGongli[2], 0);
                }
            }
        } else {
            if (isGongli) {
                // Shows transOppositeDate directly as year-month-day, again only when the birth
                // year is known.
                if (bean.lunarYear > 0) {
                    date = transOppositeDate[1] + context.getString(R.string.str_year);
                    date += UiUtils.formatNumber(transOppositeDate[2]) + context.getString(R.string.str_month);
                    date += UiUtils.formatNumber(transOppositeDate[3]) + context.getString(R.string.str_day);
                    festivalStr = UiUtils.getFestivalDesc(transOppositeDate[1], transOppositeDate[2], transOppositeDate[3], 0);
                }
            } else {
                String nongLiStr = "";
                // Month and day name lookups are skipped when the value runs past the table
                // length, leaving that part empty.
                if (bean.solarMonth - 1 < CnNongLiManager.lunarMonth.length) {
                    nongLiStr += CnNongLiManager.lunarMonth[bean.solarMonth - 1];
                }
                if (bean.solarDay - 1 < CnNongLiManager.lunarDate.length) {
                    nongLiStr += CnNongLiManager.lunarDate[bean.solarDay - 1];
                }
                date2 = nongLiStr;
                // The record's own next occurrence is converted with nongliToGongli for the
                // numeric date and the festival lookup.
                long[] tempGongli = cnNongLiManager.nongliToGongli(bean.solarYear, bean.solarMonth, bean.solarDay, bean.leapFlag == 1);
                date = (int) tempGongli[0] + context.getString(R.string.str_year) + UiUtils.formatNumber((int) tempGongli[1]) + context.getString(R.string.str_month) + UiUtils.formatNumber((int) tempGongli[2]) + context.getString(R.string.str_day);
                festivalStr = UiUtils.getFestivalDesc((int) tempGongli[0], (int) tempGongli[1], (int) tempGongli[2], 0);
            }
        }
        time = UiUtils.formatTime(bean.birthHour, bean.birthMinute);
        mIBirthDayView.showDateInfo(date, festivalStr, time, date2);
    }

    //处理年龄和剩余天数
    public void dealWithBirthDayDetail() {

        if (bean == null) {
            return;
        }

        String age_info = "";

        if (bean.lunarYear > 0) {
            int oldYears;
            if ((isGongli && bean.calendarType == 1) || (!isGongli && bean.calendarType != 1)) {
                oldYears = bean.solarYear - bean.lunarYear;
            } else {
                // With mismatched calendars, the birth date is converted so that both years in the
                // subtraction come from the same calendar as transOppositeDate.
                int n_years = 0;
                if (isGongli) {
                    int isleap = bean.dataBean != null ? bean.dataBean.isLeapMonth : 0;
                    long[] nongli_birthday = cnNongLiManager.nongliToGongli(bean.lunarYear, bean.lunarMonth, bean.lunarDay, isleap == 1);
                    n_years = (int) (transOppositeDate[1] - nongli_birthday[0]);
                } else {
                    long[] nongli_birthday = cnNongLiManager.calGongliToNongli(bean.lunarYear, bean.lunarMonth, bean.lunarDay);
                    n_years = (int) (transOppositeDate[1] - nongli_birthday[0]);
                }
                oldYears = n_years;
            }
            if (oldYears > 0) {
                age_info = oldYears + "岁";
            }
        }
        Calendar today = Calendar.getInstance();
        int remainDay = 0;
        // If nextCal falls on today, the count stays 0. Otherwise it is the day-number difference,
        // clamped at 0 so that a past nextCal never shows a negative count. Day numbers 112 and
        // 100 give 12, stored as "12天".
        if (!(today.get(Calendar.DAY_OF_MONTH) == nextCal.get(Calendar.DAY_OF_MONTH)
                && today.get(Calendar.MONTH) == nextCal.get(Calendar.MONTH)
                && today.get(Calendar.YEAR) == nextCal.get(Calendar.YEAR))) {
            long fromtodaynum = DateUtils.toDayNumber(nextCal.getTimeInMillis());
            long frombirthaynum = DateUtils.toDayNumber(today.getTimeInMillis());
            remainDay = (int) (fromtodaynum - frombirthaynum);
            remainDay = remainDay >= 0 ? remainDay : 0;
        }
        // Kept for the share title built in initShareNotice.
        remainTime = remainDay + "天";

        mIBirthDayView.showAge(age_info, remainDay, isGongli);

    }

    /**
     * Picks the relation text. A custom relation_desc wins. Next comes a preset from
     * bir_remind_relation_array, chosen by the one-based relation code: code 1 picks entry 0,
     * while code 0 or a code past the array falls through. Otherwise a generic sentence is built
     * from the name or the relation type's name. Only that last case sets isSimpleRemind, the flag
     * dealWithClick requires before acting.
     */
    private void dealWithRelationInfo(Context context) {
        String relation = "";
        boolean isSimpleRemind = false;
        if (bean == null || bean.dataBean == null || bean.dataBean.role == null || TextUtils.isEmpty(bean.dataBean.role.relation_desc)) {
            String[] rela = context.getResources().getStringArray(R.array.bir_remind_relation_array);
            if (bean == null || bean.dataBean == null || bean.dataBean.role == null || (bean.dataBean.role.relation - 1) < 0 || (bean.dataBean.role.relation - 1) >= rela.length) {
                String name = "";
                if (!TextUtils.isEmpty(bean.name)) {
                    relation = context.getString(R.string.birthday_relation_str, bean.name);
                } else {
                    name = UiUtils.getRelationName(context, bean.relationType);
                    relation = context.getString(R.string.birthday_relation_str, name);
                }
                isSimpleRemind = true;
            } else {
                relation = rela[bean.dataBean.role.relation - 1];
            }
        } else {
            relation = bean.dataBean.role.relation_desc;
        }
        mIBirthDayView.showRelation(relation, isSimpleRemind);
    }


    /**
     * Saves the current bean through the model, including changes made by the display steps, such
     * as the recomputed solar fields.
     */
    public void saveData(Context context) {
        mBirthDayModel.save(bean, context);
    }


    /**
     * Builds one line from completed age, star sign and zodiac animal joined by "·". The age uses
     * the same year difference as dealWithBirthDayDetail minus one, so a difference of 25 shows
     * "24周岁". A difference of 0 or less leaves the age off, and the leading separator is added
     * only when an age exists.
     */
    private void dealWithbirthInfo(Context context) {
        if (bean == null) {
            return;
        }
        String birthAgeAndConstellation;
        String mAge = "";
        if (bean.lunarYear > 0) {
            int years;
            if ((isGongli && bean.calendarType == 1) || (!isGongli && bean.calendarType != 1)) {
                years = bean.solarYear - bean.lunarYear;
            } else if (isGongli) {
                int isleap = bean.dataBean != null ? bean.dataBean.isLeapMonth : 0;
                long[] nongli_birthday = cnNongLiManager.nongliToGongli(bean.lunarYear, bean.lunarMonth, bean.lunarDay, isleap == 1);
                years = (int) (transOppositeDate[1] - nongli_birthday[0]);
            } else {
                long[] nongli_birthday = cnNongLiManager.calGongliToNongli(bean.lunarYear, bean.lunarMonth, bean.lunarDay);
                years = (int) (transOppositeDate[1] - nongli_birthday[0]);
            }

            if (years > 0) {
                mAge = (years - 1) + "周岁";
            } else {
                mAge = "";
            }
        }

        // The star sign index comes from UiUtils.getAstroIndex on a month and day. Records with a
        // calendarType other than 1 are converted with nongliToGongli first, even when the birth
        // year is 0.
        String[] constellation_name = context.getResources().getStringArray(R.array.astro_name);
        String constellation;
        if (bean.calendarType == 1) {
            constellation = constellation_name[UiUtils.getAstroIndex(bean.lunarMonth, bean.lunarDay)];
            birthAgeAndConstellation = mAge + (StringUtils.isEmpty(mAge) ? "" : "·") + constellation;
        } else {
            if (cnNongLiManager == null) {
                cnNongLiManager = new CnNongLiManager();
            }
            int isleap = bean.dataBean != null ? bean.dataBean.isLeapMonth : 0;
            long[] nongli_birthday = cnNongLiManager.nongliToGongli(bean.lunarYear, bean.lunarMonth, bean.lunarDay, isleap == 1);
            constellation = constellation_name[UiUtils.getAstroIndex((int) nongli_birthday[1], (int) nongli_birthday[2])];
            birthAgeAndConstellation = mAge + (StringUtils.isEmpty(mAge) ? "" : "·") + constellation;
        }
        // The zodiac animal comes from the converted birth date and is appended only when the year
        // is known.
        if (bean.lunarYear > 0) {
            //计算属相
            int isleap = bean.dataBean != null ? bean.dataBean.isLeapMonth : 0;
            long[] nongli_birthday = cnNongLiManager.nongliToGongli(bean.lunarYear, bean.lunarMonth, bean.lunarDay, isleap == 1);
            String shuxiang = UiUtils.getZodiacName((int) nongli_birthday[0], (int) nongli_birthday[1], (int) nongli_birthday[2], 1);
            birthAgeAndConstellation += "·属" + shuxiang;
        }
        mIBirthDayView.showBirthInfo(birthAgeAndConstellation);
    }

    /**
     * Shows the record's name, or the name of its relation type when the name is empty.
     */
    private void dealWithName(Context context) {
        if (bean == null) {
            return;
        }
        String nameStr = "";
        if (!TextUtils.isEmpty(bean.name)) {
            nameStr = bean.name;
            mIBirthDayView.showName(nameStr);
        } else {
            nameStr = UiUtils.getRelationName(context, bean.relationType);
            mIBirthDayView.showName(nameStr);
        }
    }


    /**
     * Chooses the cover in two passes. The first pass uses a skin-provided avatar background when
     * the skin name starts with "bg_skin_", otherwise the default. In the second pass, a cover
     * stored in extraJson overrides it if it is a web address or an existing local file. The cover
     * field takes the stored path even when the file is missing, so the picker still receives it.
     */
    private void dealWithCover(Context context) {
        if (bean == null) {
            return;
        }
        if (SettingsManager.getInstance(context).getSkinName().toLowerCase()
                .startsWith("bg_skin_")) {
            String path = SkinManager.getSkinImagePath(context, "skin_img_avatar_bg.jpg");
            cover = path;
            if (!TextUtils.isEmpty(path)) {
                mIBirthDayView.showCover(path);
            } else {
                mIBirthDayView.showDefaultCover();
            }
        } else {
            mIBirthDayView.showDefaultCover();
        }
        if (!TextUtils.isEmpty(bean.extraJson)) {
            try {
                JSONObject jsonObject = new JSONObject(bean.extraJson);
                if (jsonObject.has("cover") && !TextUtils.isEmpty(jsonObject.optString("cover"))) {
                    String path = jsonObject.optString("cover");
                    cover = path;
                    if (path.startsWith("http")) {
                        mIBirthDayView.showCover(path);
                    } else if (fileIsExists(path)) {
                        mIBirthDayView.showCover(path);
                    }
                }
            } catch (JSONException e) {
                // Broken extraJson leaves the first-pass cover in place.
                e.printStackTrace();
            }
        }

    }

    /**
     * Reports whether a local file exists; any exception from the check counts as absent.
     */
    private boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Only flips the flag. calNextTimeInfo, dealWithBirthDayDetail and dealwithBirthDayDate read
     * it when next called, so they must be called again to refresh the display.
     */
    public void setGongli(boolean gongli) {
        isGongli = gongli;
    }


    /**
     * Turns a picked image into a cover and does nothing for a null or empty list. Only the first
     * path and the first rotation angle (default 0) are used. Web addresses go through
     * ImageResizer at size 320 and keep the original URL when no resized path comes back. The work
     * runs on the io scheduler, and handlerPic receives the result on the main thread. Errors
     * reach the empty onError and are dropped.
     */
    public void dealImage(ArrayList<String> mMnoteEditMKSelectedPathList, ArrayList<Integer> mNoteEditeSelectedAngleList, Context context) {
        if (mMnoteEditMKSelectedPathList != null && mMnoteEditMKSelectedPathList.size() > 0) {
            Observable<String> observable = Observable.create(e -> {
                ImageCompressor zipUtil = new ImageCompressor();
                int degree = mNoteEditeSelectedAngleList != null && mNoteEditeSelectedAngleList.size() > 0 ? mNoteEditeSelectedAngleList.get(0) : 0;
                String firstPath = mMnoteEditMKSelectedPathList.get(0);
                String path;
                if (!TextUtils.isEmpty(firstPath)) {
                    if (firstPath.startsWith("http")) {
                        path = firstPath;
                        String[] resized = ImageResizer.getInstance().resize(path, AppConstants.IMAGE_CACHE_DIR, 320);
                        if (!TextUtils.isEmpty(resized[0])) {
                            path = resized[0];
                        }
                    } else {
                        // Local files are compressed with the rotation; an empty compressed path
                        // becomes an empty result.
                        path = !TextUtils.isEmpty(zipUtil.getCompressedPath(firstPath, degree, false)) ? zipUtil.getCompressedPath(firstPath, degree, false) : "";
                    }
                } else {
                    path = "";
                }
                // Emits a single value and never signals completion.
                e.onNext(path);
            });
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onNext(Object o) {
                    onPicReady((String) o);
                }


                public void onPicReady(String s) {
                    handlerPic(s, context);
                }
            });

        }
    }

    /**
     * Stores the new cover path in extraJson, starting a fresh object when there is none. It then
     * sets dataType 6 and dataSubType 0, writes the bean through CalendarDbManager, and reruns
     * dealWithCover so the view updates. Any failure, including a null bean or unparsable existing
     * JSON, is swallowed after the cover field has already changed.
     */
    public void handlerPic(String s, Context context) {


        try {
            cover = s;
            JSONObject jsonObject;
            if (TextUtils.isEmpty(bean.extraJson)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(bean.extraJson);
            }
            jsonObject.put("cover", s);
            CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
            bean.dataType = 6;
            bean.dataSubType = 0;
            bean.extraJson = jsonObject.toString();
            dbManager.update(bean);
            dealWithCover(context);
        } catch (Exception e) {

        }

    }


    /**
     * Requests the share page for the record's serverId. Both callbacks build the title the same
     * way from the model's share texts: when element 1 equals "0天", element 2 plus the today
     * suffix is used; otherwise elements 0 and 1 are appended. Success passes the URL to the view,
     * while failure passes an empty one and clears mContentUrl.
     */
    private void initShareNotice(Context context) {
        if (bean == null) {
            return;
        }
        NoticeLoader loader = new NoticeLoader(context);
        loader.setCallback(new NoticeLoader.NoticeCallback() {
            @Override
            public void onSuccess(String url) {
                mContentUrl = url;
                String[] shareStr = mBirthDayModel.getShareTexts(bean, remainTime);
                String shareTitle = context.getString(R.string.records_detail_share_title);
                if (StringUtils.equals(shareStr[1], "0天")) {
                    shareTitle += shareStr[2] + context.getString(R.string.records_detail_today_title);
                } else {
                    shareTitle += shareStr[0] + shareStr[1];
                }
                mIBirthDayView.showShare(url, shareTitle, bean.serverId, bean.recordId);
            }

            @Override
            public void onFail() {
                mContentUrl = "";
                String[] shareStr = mBirthDayModel.getShareTexts(bean, remainTime);
                String shareTitle = context.getString(R.string.records_detail_share_title);
                if (StringUtils.equals(shareStr[1], "0天")) {
                    shareTitle += shareStr[2] + context.getString(R.string.records_detail_today_title);
                } else {
                    shareTitle += shareStr[0] + shareStr[1];
                }
                mIBirthDayView.showShare("", shareTitle, bean.serverId, bean.recordId);
            }
        });
        loader.load(bean.serverId);
    }

    /**
     * Opens the picker with the current cover path, which is null before any cover has been
     * chosen.
     */
    public void showChangePicDialog() {
        mIBirthDayView.showCoverPicker(cover);
    }

    /**
     * Handles a tapped action link. It acts only when a bean is loaded, isSimpleRemind is set and
     * the action is non-empty. Actions are matched by substring, and anything outside the three
     * app schemes is opened as a web address after checkIsCsUrl. The SMS and login paths cast
     * context to Activity.
     */
    public void dealWithClick(String action, Context context, boolean isSimpleRemind) {
        if (bean == null) {
            return;
        }
        if (!isSimpleRemind) {
            return;
        }
        if (StringUtils.isEmpty(action)) {
            return;
        }

        // Opens the SMS screen for a result with SEND_SMS and the record id, then logs the click.
        if (action.contains("zhwnl://sendBirSms")) {
            BirthdaySmsActivity.start((Activity) context, SEND_SMS, bean.recordId);
            //添加点击统计
            StatisticsUtil.trackEvent("click", -411L, 22, 0, "", "");
        } else if (action.contains("zhwnl://collectBless")) {
            // The collect-bless flag is cleared on every tap, before the login check.
            SettingsManager2.getInstance(context).setCollectBless(false);
            if (!TextUtils.isEmpty(AccountManager2.getInstance(context).getUserId())) {
                // Without a share URL, either the record's web page is opened by serverId, or a
                // reminder is added and this presenter registers with EventBus. The isRegistered
                // check avoids the exception EventBus throws on a second register.
                if (TextUtils.isEmpty(mContentUrl)) {
                    if (NoticeChecker.hasWebPage(context, bean)) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("sid", bean.serverId);
                        context.startActivity(intent);
                    } else {
                        ReminderManager.getInstance(context).addReminder(bean.recordId, bean.dataType, bean.remindRule, bean.relationType);
                        if (!EventBus.getDefault().isRegistered(this)) {
                            EventBus.getDefault().register(this);
                        }
                    }
                } else {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("webUrl", mContentUrl);
                    context.startActivity(intent);
                }
            } else {
                // When no user is signed in, the login screen opens with the gather-bless prompt.
                LoginTransActivity.startRegistAndLogin((Activity) context, context.getString(R.string.login2gather_bless));
            }
            StatisticsUtil.trackEvent("click", -412L, 22, 0, "", "");
        } else if (action.contains("zhwnl://birthdayAstro")) {
            Intent intent = new Intent();
            if (bean.calendarType == 1) {
                intent.putExtra("month", bean.lunarMonth);
                intent.putExtra("date", bean.lunarDay);
            } else {
                if (bean.lunarYear > 0) {
                    int isleap = bean.dataBean != null ? bean.dataBean.isLeapMonth : 0;
                    long[] nongli_birthday = cnNongLiManager.nongliToGongli(bean.lunarYear, bean.lunarMonth, bean.lunarDay, isleap == 1);
                    intent.putExtra("month", (int) nongli_birthday[1]);
                    intent.putExtra("date", (int) nongli_birthday[2]);
                }
            }
            intent.putExtra("currentPerson", bean.name);
            // Opens the star sign page with a fixed source label, then logs the click.
            StarSeatActivity.start(context, "生日详情-看星座");
            //进入星座页面
            StatisticsUtil.trackEvent("click", -413L, 22, 0, "", "");
        } else {

            String nUrl = checkIsCsUrl(action);

            // handleSpecialUrl gets the first chance; a WebView opens only when it returns false.
            if (!UiUtils.handleSpecialUrl(context, nUrl)) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("webUrl", nUrl);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Adds missing profile parameters to forecast-site URLs. URLs on other hosts, and any call
     * with no bean, come back unchanged. Each of name, sex, nongli, date and shic is added only
     * when the URL lacks that key followed by "=", and the built URL is then URL-decoded. Any
     * exception is logged and the URL is returned unchanged.
     */
    private String checkIsCsUrl(String url) {
        try {
            if (null == bean) {
                return url;
            }

            //如果url不是测算的域名，则跳过处理
            if (!(url.startsWith("https://forecast.example/") ||
                    url.startsWith("https://test-forecast.example/"))) {
                return url;
            }
            Logger.debug("check zhwnl ce suan url start, actionUrl=" + url);
            Map<String, List<Object>> queryMap = new HashMap<>();

            //如果apiUrl中没有name参数，拼接NAME
            if (!StringUtils.contains(url, "name=")) {
                List<Object> value = new ArrayList<>();
                value.add(bean.name);
                queryMap.put("name", value);
            }
            //如果apiUrl中没有sex参数，拼接SEX
            if (!StringUtils.contains(url, "sex=")) {
                List<Object> value = new ArrayList<>();
                if (null != bean.dataBean && null != bean.dataBean.role) {
                    // Sex codes 1 and 0 are swapped for the query, and any other value passes
                    // through. With no role, the sex parameter is left out.
                    int sex = bean.dataBean.role.sex;
                    if (sex == 1) {
                        value.add(0);
                    } else if (sex == 0) {
                        value.add(1);
                    } else {
                        //其他值原样添加
                        value.add(sex);
                    }
                    queryMap.put("sex", value);
                }
            }

            //如果apiUrl中没有nongli参数，拼接NONGLI
            if (!StringUtils.contains(url, "nongli=")) {
                List<Object> value = new ArrayList<>();
                value.add(bean.calendarType);
                queryMap.put("nongli", value);
            }
            //如果apiUrl中没有date参数，拼接DATE
            if (!StringUtils.contains(url, "date=")) {
                List<Object> value = new ArrayList<>();
                // The date is the stored birth year followed by the month and day run through
                // UiUtils.formatNumber, all in the record's own calendar, which the nongli
                // parameter carries as calendarType.
                value.add(bean.lunarYear + UiUtils.formatNumber(bean.lunarMonth) + UiUtils.formatNumber(bean.lunarDay));
                queryMap.put("date", value);
            }
            //如果apiUrl中没有shic参数，拼接SHIC
            if (!StringUtils.contains(url, "shic=")) {
                List<Object> value = new ArrayList<>();
                // Only the birth hour is sent; the minute is not.
                value.add(UiUtils.formatNumber(bean.birthHour));
                queryMap.put("shic", value);
            }

            //拼接好参数后并进行url解码
            url = URLDecoder.decode(UrlParamBuilder.build(url, queryMap));

            Logger.debug("check zhwnl ce suan url end, actionUrl=" + url);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        return url;
    }

    @Override
    public void clear() {

    }

    /**
     * Applies an edited sex and relation text to the role and refreshes only the relation line.
     * Both fields are written without null checks on dataBean or role. Nothing is saved here;
     * saveData persists the change.
     */
    public void handlerRelationEdit(int sex, String relation, Context context) {
        if (bean == null) {
            return;
        }
        bean.dataBean.role.sex = sex;
        bean.dataBean.role.relation_desc = relation;
        dealWithRelationInfo(context);
    }
}
