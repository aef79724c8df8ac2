package cn.ralvitor.ecalendar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * One row of the user data table (note, reminder, festival, birthday ...). The column order of
 * the table is id, sid, flag, syncStatus, timestamp, lineType, title, note, catId, isRing, ring,
 * isSolar, start*, end*, advance, cycle, cycleWeek, data, otherData, time, subCatId,
 * formatVersion, updateTime. year/month/date (also day) hold the occurrence shown in lists.
 * Passed between screens as the Parcelable extra "EcalendarTableDataBean".
 */
public class EcalendarTableDataBean implements Parcelable {

    public int id;
    public String sid = "";
    public int flag;
    public int syncStatus;
    public long timestamp;
    public int lineType;
    public String title = "";
    public String note = "";
    public int catId;
    public int isRing;
    public int isSolar = 1;
    public int startYear;
    public int startMonth;
    public int startDay;
    public int startHour;
    public int startMinute;
    public int endYear;
    public int endMonth;
    public int endDay;
    public int endHour;
    public int endMinute;
    /**
     * Seconds before the event at which to remind.
     */
    public long advance;
    public int cycle;
    public int cycleWeek;
    public String data = "";
    public String otherData = "";
    public long time;
    public int subCatId;
    public int formatVersion;
    public long updateTime;

    public int year;
    public int month;
    public int date;
    public int day;
    public int hour;
    public int minute;
    public int dataType;
    public int eventType;
    public boolean isSysCalendar;
    /**
     * The next occurrence (the mine list's records and alarms: their stored start) and a title
     * that replaces title where it is set.
     */
    public int nextYear;
    public int nextMonth;
    public int nextDay;
    public int nextHour;
    public int nextMinute;
    public String customTitle = "";
    /** A stand-in card of a list that shows "nothing yet" in place of a record. */
    public boolean isEmptyItem;

    public EcalendarTableDataBean() {
    }

    protected EcalendarTableDataBean(Parcel in) {
        id = in.readInt();
        sid = in.readString();
        flag = in.readInt();
        syncStatus = in.readInt();
        timestamp = in.readLong();
        lineType = in.readInt();
        title = in.readString();
        note = in.readString();
        catId = in.readInt();
        isRing = in.readInt();
        isSolar = in.readInt();
        startYear = in.readInt();
        startMonth = in.readInt();
        startDay = in.readInt();
        startHour = in.readInt();
        startMinute = in.readInt();
        endYear = in.readInt();
        endMonth = in.readInt();
        endDay = in.readInt();
        endHour = in.readInt();
        endMinute = in.readInt();
        advance = in.readLong();
        cycle = in.readInt();
        cycleWeek = in.readInt();
        data = in.readString();
        otherData = in.readString();
        time = in.readLong();
        subCatId = in.readInt();
        formatVersion = in.readInt();
        updateTime = in.readLong();
        year = in.readInt();
        month = in.readInt();
        date = in.readInt();
        day = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        dataType = in.readInt();
        eventType = in.readInt();
        isSysCalendar = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(sid);
        dest.writeInt(flag);
        dest.writeInt(syncStatus);
        dest.writeLong(timestamp);
        dest.writeInt(lineType);
        dest.writeString(title);
        dest.writeString(note);
        dest.writeInt(catId);
        dest.writeInt(isRing);
        dest.writeInt(isSolar);
        dest.writeInt(startYear);
        dest.writeInt(startMonth);
        dest.writeInt(startDay);
        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(endYear);
        dest.writeInt(endMonth);
        dest.writeInt(endDay);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
        dest.writeLong(advance);
        dest.writeInt(cycle);
        dest.writeInt(cycleWeek);
        dest.writeString(data);
        dest.writeString(otherData);
        dest.writeLong(time);
        dest.writeInt(subCatId);
        dest.writeInt(formatVersion);
        dest.writeLong(updateTime);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(date);
        dest.writeInt(day);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(dataType);
        dest.writeInt(eventType);
        dest.writeInt(isSysCalendar ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The shown date (year/month/date) in the solar calendar, "2024年10月1日"; a lunar date
     * (isSolar 0) is converted first.
     */
    public String getSolarDateText() {
        int y = year, m = month, d = date;
        if (isSolar != 1) {
            long[] solar = new CnNongLiManager().nongliToGongli(year, month, date, false);
            y = (int) solar[0];
            m = (int) solar[1];
            d = (int) solar[2];
        }
        return y + "年" + m + "月" + d + "日";
    }

    /**
     * The shown date in the lunar calendar, "八月廿九" ("闰" before a leap month); a solar date is
     * converted first.
     */
    public String getLunarDateText() {
        int m = month, d = date;
        boolean leap = false;
        if (isSolar == 1) {
            long[] lunar = new CnNongLiManager().calGongliToNongli(year, month, date);
            m = (int) lunar[1];
            d = (int) lunar[2];
            leap = lunar[6] == 1;
        }
        return (leap ? "闰" : "") + CnNongLiManager.lunarMonth[m - 1] + CnNongLiManager.lunarDate[d - 1];
    }

    public static final Creator<EcalendarTableDataBean> CREATOR = new Creator<EcalendarTableDataBean>() {
        @Override
        public EcalendarTableDataBean createFromParcel(Parcel in) {
            return new EcalendarTableDataBean(in);
        }

        @Override
        public EcalendarTableDataBean[] newArray(int size) {
            return new EcalendarTableDataBean[size];
        }
    };
}
