/*
 * Reads, converts and writes birthday records kept in the local calendar table. loadData queries
 * one row through CalendarDbManager, reads it into an EcalendarTableDataBean and hands it to
 * convertData, which copies every column and then fills the birthday-named fields from the same
 * values. save writes a bean back with update, and getShareTexts builds the pieces of the share
 * title.
 */
package cn.ralvitor.ecalendar.module.ugc.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataFestivalBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Birthday records for the birthday detail screen: read from the user data table, turned into
 * the birthday form (birth date in lunar*, time in birthHour/birthMinute, parsed data JSON in
 * dataBean) and written back.
 */
public class BirthdayModel {

    /**
     * The record with this id, or null when there is none.
     */
    public EcalendarTableDataFestivalBean loadData(int id, Context context) {
        Cursor cursor = CalendarDbManager.getInstance(context).queryRecord(id);
        // A null cursor and an empty cursor both give null.
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            EcalendarTableDataBean data = new EcalendarTableDataBean();
            CalendarDbManager.readRecord(cursor, data);
            return convertData(data, context);
        } finally {
            cursor.close();
        }
    }

    /**
     * The birthday form of a record. The data JSON is kept as text in dataJson and extraJson and
     * parsed into dataBean (leap month, reminder offsets, role).
     */
    public EcalendarTableDataFestivalBean convertData(EcalendarTableDataBean data, Context context) {
        if (data == null) {
            return null;
        }
        EcalendarTableDataFestivalBean bean = new EcalendarTableDataFestivalBean();
        bean.id = data.id;
        bean.sid = data.sid;
        bean.flag = data.flag;
        bean.syncStatus = data.syncStatus;
        bean.timestamp = data.timestamp;
        bean.lineType = data.lineType;
        bean.title = data.title;
        bean.note = data.note;
        bean.catId = data.catId;
        bean.isRing = data.isRing;
        bean.isSolar = data.isSolar;
        bean.startYear = data.startYear;
        bean.startMonth = data.startMonth;
        bean.startDay = data.startDay;
        bean.startHour = data.startHour;
        bean.startMinute = data.startMinute;
        bean.endYear = data.endYear;
        bean.endMonth = data.endMonth;
        bean.endDay = data.endDay;
        bean.endHour = data.endHour;
        bean.endMinute = data.endMinute;
        bean.advance = data.advance;
        bean.cycle = data.cycle;
        bean.cycleWeek = data.cycleWeek;
        bean.otherData = data.otherData;
        bean.time = data.time;
        bean.subCatId = data.subCatId;
        bean.formatVersion = data.formatVersion;
        bean.updateTime = data.updateTime;
        bean.dataType = data.dataType;

        // The same columns again under birthday names: start date as birth date, isSolar as
        // calendar type, isRing as notice mode; cycle and cycleWeek are each copied into two
        // fields.
        bean.recordId = data.id;
        bean.serverId = data.sid;
        bean.name = data.title;
        bean.calendarType = data.isSolar;
        bean.lunarYear = data.startYear;
        bean.lunarMonth = data.startMonth;
        bean.lunarDay = data.startDay;
        bean.birthHour = data.startHour;
        bean.birthMinute = data.startMinute;
        bean.hour = data.startHour;
        bean.minute = data.startMinute;
        bean.noticeMode = data.isRing;
        bean.advanceFlag = data.cycle;
        bean.advanceMode = data.cycleWeek;
        bean.yearFlag = data.cycle;
        bean.cycleFlag = data.cycleWeek;

        // A null data column is treated as empty text, which parses to a BirthdayData with default
        // values.
        String json = data.data == null ? "" : data.data;
        bean.dataJson = json;
        bean.extraJson = json;
        EcalendarTableDataFestivalBean.BirthdayData birthdayData = parseData(json);
        // Falls back to the column value when the JSON has no advances array: an advance of 30
        // gives {30}. An empty JSON array gives a length-0 array rather than null, so this
        // fallback does not apply to it.
        if (birthdayData.advances == null && data.advance != 0) {
            birthdayData.advances = new long[]{data.advance};
        }
        // One object is stored under four names, so a change made through one of them shows in all
        // of them.
        bean.data = birthdayData;
        bean.birthdayData = birthdayData;
        bean.dataBean = birthdayData;
        bean.reminderData = birthdayData;
        bean.leapFlag = birthdayData.isLeapMonth;
        bean.relationType = birthdayData.role.relation;
        return bean;
    }

    public void save(EcalendarTableDataFestivalBean bean, Context context) {
        if (bean != null) {
            CalendarDbManager.getInstance(context).update(bean);
        }
    }

    /**
     * Pieces of the share title: [0] the lead before the remaining time, [1] the remaining time
     * ("N天"), [2] the lead used on the day itself.
     */
    public String[] getShareTexts(EcalendarTableDataFestivalBean bean, String remainTime) {
        // A null bean gives an empty name; for name N and remainTime "3天" the result is ["N的生日还有",
        // "3天", "N的生日"].
        String name = bean == null ? "" : bean.name;
        return new String[]{name + "的生日还有", remainTime == null ? "" : remainTime, name + "的生日"};
    }

    private EcalendarTableDataFestivalBean.BirthdayData parseData(String json) {
        EcalendarTableDataFestivalBean.BirthdayData birthdayData = new EcalendarTableDataFestivalBean.BirthdayData();
        if (TextUtils.isEmpty(json)) {
            return birthdayData;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // A missing key reads as 0.
            birthdayData.isLeapMonth = obj.optInt("isLeapMonth");
            JSONArray advances = obj.optJSONArray("advances");
            if (advances != null) {
                birthdayData.advances = new long[advances.length()];
                for (int i = 0; i < advances.length(); i++) {
                    // Entries that are not numbers read as 0.
                    birthdayData.advances[i] = advances.optLong(i);
                }
            }
            JSONObject role = obj.optJSONObject("role");
            if (role != null) {
                // A missing sex reads as -1, a missing relation as 0 and a missing relation_desc
                // as an empty string.
                birthdayData.role.sex = role.optInt("sex", -1);
                birthdayData.role.relation = role.optInt("relation");
                birthdayData.role.relation_desc = role.optString("relation_desc");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return birthdayData;
    }
}
