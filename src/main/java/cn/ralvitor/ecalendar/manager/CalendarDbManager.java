package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.CalendarItemBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.tools.wongtaisin.DailyContentConverter;

/**
 * The app's own database: calendar entries (notes, festivals, birthdays, reminders), their
 * groups, splash ad show records, cached weather and the daily lot.
 * <p>
 * Entry rows are read back with the columns, in this order: 0 id, 1 sid, 2 flag, 3 sync_state,
 * 4 timestamp, 5 line_type, 6 title, 7 note, 8 cat_id, 9 is_ring, 10 ring_data, 11 is_solar,
 * 12..16 start year/month/day/hour/minute, 17..21 end year/month/day/hour/minute, 22 advance,
 * 23 cycle, 24 cycle_week, 25 data, 26 other_data, 27 time, 28 sub_catid,
 * 29 format_versioncode, 30 update_time, 31 star. Flag 5 is a new row, 6 a changed one and 7 a
 * deleted one still to be reported to the server.
 */
public class CalendarDbManager {

    private static final String DB_NAME = "ecalendar.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_DATA = "ecalendar";
    private static final String TABLE_CATEGORY = "category";
    private static final String TABLE_AD_SHOW = "ad_show";
    private static final String TABLE_WEATHER = "weather";
    private static final String TABLE_WEATHER_CITY = "weather_city";
    private static final String TABLE_DAILY = "daily_content";
    /** Messages of the message centre; type 8 rows are private conversations, one per user. */
    private static final String TABLE_MESSAGE = "message";

    private static final String DATA_COLUMNS = "id, sid, flag, sync_state, timestamp, line_type, title, note,"
            + " cat_id, is_ring, ring_data, is_solar, start_year, start_month, start_day, start_hour,"
            + " start_minute, end_year, end_month, end_day, end_hour, end_minute, advance, cycle,"
            + " cycle_week, data, other_data, time, sub_catid, format_versioncode, update_time, star";

    private static CalendarDbManager instance;
    private final DbHelper mHelper;

    private CalendarDbManager(Context context) {
        mHelper = new DbHelper(context.getApplicationContext());
    }

    public static synchronized CalendarDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarDbManager(context);
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return mHelper.getWritableDatabase();
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    // ---- splash ad show records ----

    public void addShowTime(long adId, long time) {
        ContentValues values = new ContentValues();
        values.put("ad_id", adId);
        values.put("time", time);
        db().insert(TABLE_AD_SHOW, null, values);
    }

    /**
     * Times the ad was shown, oldest first.
     */
    public ArrayList<Long> getShowTimes(long adId) {
        ArrayList<Long> list = new ArrayList<>();
        Cursor c = db().rawQuery("SELECT time FROM " + TABLE_AD_SHOW + " WHERE ad_id=? ORDER BY time ASC",
                new String[]{String.valueOf(adId)});
        while (c.moveToNext()) {
            list.add(c.getLong(0));
        }
        c.close();
        return list;
    }

    public void clearShowTimes(long adId) {
        db().delete(TABLE_AD_SHOW, "ad_id=?", new String[]{String.valueOf(adId)});
    }

    /**
     * Latest show of any ad; 0 when none is recorded.
     */
    public long getLastShowTime() {
        long time = 0;
        Cursor c = db().rawQuery("SELECT MAX(time) FROM " + TABLE_AD_SHOW, null);
        if (c.moveToFirst() && !c.isNull(0)) {
            time = c.getLong(0);
        }
        c.close();
        return time;
    }

    /**
     * The show records of an ad or tool entry, newest first.
     */
    public Cursor queryAdRecord(long adId) {
        return db().rawQuery("SELECT * FROM " + TABLE_AD_SHOW + " WHERE ad_id=? ORDER BY time DESC",
                new String[]{String.valueOf(adId)});
    }

    public void clearShowRecords() {
        db().delete(TABLE_AD_SHOW, null, null);
    }

    // ---- entries ----

    public Cursor queryRecord(int id) {
        return db().rawQuery("SELECT " + DATA_COLUMNS + " FROM " + TABLE_DATA + " WHERE id=?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Fills the bean from a row of the entry table, in DATA_COLUMNS order (10 is the ring data,
     * which the bean does not hold).
     */
    public static void readRecord(Cursor c, EcalendarTableDataBean bean) {
        bean.id = c.getInt(0);
        bean.sid = c.getString(1);
        bean.flag = c.getInt(2);
        bean.syncStatus = c.getInt(3);
        bean.timestamp = c.getLong(4);
        bean.lineType = c.getInt(5);
        bean.title = c.getString(6);
        bean.note = c.getString(7);
        bean.catId = c.getInt(8);
        bean.isRing = c.getInt(9);
        bean.isSolar = c.getInt(11);
        bean.startYear = c.getInt(12);
        bean.startMonth = c.getInt(13);
        bean.startDay = c.getInt(14);
        bean.startHour = c.getInt(15);
        bean.startMinute = c.getInt(16);
        bean.endYear = c.getInt(17);
        bean.endMonth = c.getInt(18);
        bean.endDay = c.getInt(19);
        bean.endHour = c.getInt(20);
        bean.endMinute = c.getInt(21);
        bean.advance = c.getLong(22);
        bean.cycle = c.getInt(23);
        bean.cycleWeek = c.getInt(24);
        bean.data = c.getString(25);
        bean.otherData = c.getString(26);
        bean.time = c.getLong(27);
        bean.subCatId = c.getInt(28);
        bean.formatVersion = c.getInt(29);
        bean.updateTime = c.getLong(30);
    }

    /**
     * Entries not yet synced (sync_state 0), deleted ones (flag 7) included, in DATA_COLUMNS order.
     */
    public Cursor queryUnsyncedData() {
        return db().rawQuery("SELECT " + DATA_COLUMNS + " FROM " + TABLE_DATA + " WHERE sync_state=0", null);
    }

    /** How many entries wait to be synced. */
    public int getUnsyncedCount() {
        Cursor c = queryUnsyncedData();
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * The local id of the entry that the server knows by this sid, or -1.
     */
    public int queryIdBySid(String sid) {
        Cursor c = db().rawQuery("SELECT id FROM " + TABLE_DATA + " WHERE sid=?", new String[]{sid});
        int id = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return id;
    }

    /**
     * Deletes the entries and groups that the server knows (those with a sid): the signed-out
     * account's records.
     */
    public void deleteSyncedData() {
        db().delete(TABLE_DATA, "sid!=''", null);
        db().delete(TABLE_CATEGORY, "sid!=''", null);
    }

    /**
     * Marks an entry as synced under the sid that the server gave it.
     */
    public void markSynced(int id, String sid) {
        ContentValues values = new ContentValues();
        values.put("sid", sid);
        values.put("sync_state", 1);
        db().update(TABLE_DATA, values, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Live entries of a group (-4 birthdays): id, sid, title, flag, cat_id, line_type, then the
     * start year, month, day and is_solar.
     */
    public Cursor queryByCatId(int catId) {
        return db().rawQuery("SELECT id, sid, title, flag, cat_id, line_type, start_year, start_month, start_day,"
                + " is_solar FROM " + TABLE_DATA + " WHERE cat_id=? AND flag!=7", new String[]{String.valueOf(catId)});
    }

    /**
     * Stores a new record and returns its id.
     */
    public long insert(EcalendarTableDataBean bean) {
        return db().insert(TABLE_DATA, null, recordValues(bean));
    }

    /**
     * Stores a note for its date and time and returns its id, or -1.
     */
    public long insertNote(EcalendarTableNoteBook note) {
        note.startYear = note.year;
        note.startMonth = note.month;
        note.startDay = note.date;
        note.startHour = note.hour;
        note.startMinute = note.minute;
        note.endDay = note.endDate;
        note.flag = note.syncFlag;
        note.subCatId = note.subType;
        note.isRing = note.alarmFlag;
        return insert(note);
    }

    /**
     * Writes every field of a stored record back to its row.
     */
    public void updateRecord(EcalendarTableDataBean bean) {
        db().update(TABLE_DATA, recordValues(bean), "id=?", new String[]{String.valueOf(bean.id)});
    }

    private static ContentValues recordValues(EcalendarTableDataBean bean) {
        ContentValues values = new ContentValues();
        values.put("sid", bean.sid);
        values.put("flag", bean.flag);
        values.put("sync_state", bean.syncStatus);
        values.put("timestamp", bean.timestamp);
        values.put("line_type", bean.lineType);
        values.put("title", bean.title);
        values.put("note", bean.note);
        values.put("cat_id", bean.catId);
        values.put("is_ring", bean.isRing);
        values.put("is_solar", bean.isSolar);
        values.put("start_year", bean.startYear);
        values.put("start_month", bean.startMonth);
        values.put("start_day", bean.startDay);
        values.put("start_hour", bean.startHour);
        values.put("start_minute", bean.startMinute);
        values.put("end_year", bean.endYear);
        values.put("end_month", bean.endMonth);
        values.put("end_day", bean.endDay);
        values.put("end_hour", bean.endHour);
        values.put("end_minute", bean.endMinute);
        values.put("advance", bean.advance);
        values.put("cycle", bean.cycle);
        values.put("cycle_week", bean.cycleWeek);
        values.put("data", bean.data);
        values.put("other_data", bean.otherData);
        values.put("time", bean.time);
        values.put("sub_catid", bean.subCatId);
        values.put("format_versioncode", bean.formatVersion);
        values.put("update_time", bean.updateTime);
        return values;
    }

    /**
     * Live entries whose title or note holds the keyword (all of them for an empty keyword),
     * the latest changed first.
     */
    public Cursor searchRecords(String keyword) {
        String like = "%" + (keyword == null ? "" : keyword) + "%";
        return db().rawQuery("SELECT " + DATA_COLUMNS + " FROM " + TABLE_DATA
                + " WHERE flag!=7 AND (title LIKE ? OR note LIKE ?) ORDER BY update_time DESC, id DESC",
                new String[]{like, like});
    }

    public Cursor queryNoticeById(int id) {
        return queryRecord(id);
    }

    public Cursor queryNoticeByName(String name) {
        return db().rawQuery("SELECT " + DATA_COLUMNS + " FROM " + TABLE_DATA + " WHERE title=? AND flag!=7",
                new String[]{name});
    }

    /**
     * Live entries that fall on a Gregorian day, once or by their repeat cycle (1 yearly,
     * 2 monthly, 3 weekly by cycle_week bit 0 = Sunday, 4 daily, 5 Monday to Friday, 6 daily).
     * Lunar entries match on the lunar date. year/month/date/day/hour/minute of each bean hold
     * the occurrence; dataType is the line type and eventType the sub category.
     */
    public ArrayList<EcalendarTableDataBean> queryDayItems(int year, int month, int day) {
        ArrayList<EcalendarTableDataBean> list = new ArrayList<>();
        long[] lunar = new CnNongLiManager().calGongliToNongli(year, month, day);
        Calendar target = Calendar.getInstance();
        target.clear();
        target.set(year, month - 1, day);
        int weekday = target.get(Calendar.DAY_OF_WEEK) - 1;
        Cursor c = db().rawQuery("SELECT " + DATA_COLUMNS + " FROM " + TABLE_DATA + " WHERE flag!=7", null);
        while (c.moveToNext()) {
            boolean solar = c.getInt(11) == 1;
            int y = c.getInt(12);
            int m = c.getInt(13);
            int d = c.getInt(14);
            int cycle = c.getInt(23);
            int ty = solar ? year : (int) lunar[0];
            int tm = solar ? month : (int) lunar[1];
            int td = solar ? day : (int) lunar[2];
            boolean started = ty * 10000 + tm * 100 + td >= y * 10000 + m * 100 + d || y == 0;
            boolean match;
            switch (cycle) {
                case 1:
                    match = tm == m && td == d && started;
                    break;
                case 2:
                    match = td == d && started;
                    break;
                case 3:
                    match = (c.getInt(24) & (1 << weekday)) != 0 && started;
                    break;
                case 4:
                case 6:
                    match = started;
                    break;
                case 5:
                    match = weekday >= 1 && weekday <= 5 && started;
                    break;
                default:
                    match = ty == y && tm == m && td == d;
                    break;
            }
            if (!match) {
                continue;
            }
            EcalendarTableDataBean bean = new EcalendarTableDataBean();
            readRecord(c, bean);
            bean.year = year;
            bean.month = month;
            bean.date = day;
            bean.day = day;
            bean.hour = bean.startHour;
            bean.minute = bean.startMinute;
            bean.dataType = bean.lineType;
            bean.eventType = bean.subCatId;
            list.add(bean);
        }
        c.close();
        return list;
    }

    /**
     * Live notices: every line type 2 entry (festivals, birthdays, anniversaries, countdowns).
     */
    public Cursor queryNotices() {
        return db().rawQuery("SELECT " + DATA_COLUMNS + " FROM " + TABLE_DATA + " WHERE line_type=2 AND flag!=7",
                null);
    }

    /**
     * Live notices for the notice list: festivals, birthdays, anniversaries and countdowns (line
     * type 2) and reminders (line type 5, sub category 5001). A type of 1 or more keeps only that
     * sub category; a negative type keeps all. Columns: 0 id, 1 sid, 2 title, 3 note, 4 flag,
     * 5 is_ring, 6 is_solar, 7..11 start year/month/day/hour/minute, 12..16 end
     * year/month/day/hour/minute, 17 cycle, 18 cycle_week, 19 data, 20 icon (other_data),
     * 21 sub_catid, 22 format_versioncode, 23 update_time.
     */
    public Cursor queryNoticeData(int type) {
        String sql = "SELECT id, sid, title, note, flag, is_ring, is_solar, start_year, start_month, start_day,"
                + " start_hour, start_minute, end_year, end_month, end_day, end_hour, end_minute, cycle, cycle_week,"
                + " data, other_data, sub_catid, format_versioncode, update_time FROM " + TABLE_DATA
                + " WHERE (line_type=2 OR (line_type=5 AND sub_catid=5001)) AND flag!=7";
        if (type > 0) {
            return db().rawQuery(sql + " AND sub_catid=?", new String[]{String.valueOf(type)});
        }
        return db().rawQuery(sql, null);
    }

    /**
     * Live schedule records (line types 3 and 8, and 5 except reminders), in DATA_COLUMNS order.
     */
    public Cursor queryRecords() {
        return db().rawQuery("SELECT " + DATA_COLUMNS + " FROM " + TABLE_DATA
                + " WHERE (line_type IN (3, 8) OR (line_type=5 AND sub_catid!=5001)) AND flag!=7", null);
    }

    /**
     * Live reminders (line type 5, sub category 5001), in DATA_COLUMNS order.
     */
    public Cursor queryAlarms() {
        return db().rawQuery("SELECT " + DATA_COLUMNS + " FROM " + TABLE_DATA
                + " WHERE line_type=5 AND sub_catid=5001 AND flag!=7", null);
    }

    /**
     * A record changed; the open screens are told, and the cached days dropped, by
     * ReminderManager.notifyDataChanged, which names the sender that has already shown the change.
     */
    public void notifyDataChanged(int id) {
    }

    /**
     * Live notes (line types 1 and 8), newest first, in DATA_COLUMNS order.
     */
    public Cursor queryNotes() {
        return db().rawQuery("SELECT " + DATA_COLUMNS + " FROM " + TABLE_DATA
                + " WHERE line_type IN (1, 8) AND flag!=7 ORDER BY time DESC", null);
    }

    /**
     * Festival entries (line type 2) with the name; column 0 is the id.
     */
    public Cursor queryFestivalByName(String name) {
        return db().rawQuery("SELECT id FROM " + TABLE_DATA + " WHERE title=? AND line_type=2 AND flag!=7",
                new String[]{name});
    }

    /**
     * Stores the changed data JSON of a festival or birthday and marks the row for upload: a row
     * still new keeps flag 5, any other becomes 6.
     */
    public void update(EcalendarTableDataFestivalBean bean) {
        String data = !TextUtils.isEmpty(bean.extraJson) ? bean.extraJson
                : !TextUtils.isEmpty(bean.dataJson) ? bean.dataJson : ((EcalendarTableDataBean) bean).data;
        db().execSQL("UPDATE " + TABLE_DATA + " SET data=?, flag=CASE WHEN flag=5 THEN 5 ELSE 6 END,"
                        + " sync_state=0, update_time=? WHERE id=?",
                new Object[]{data, System.currentTimeMillis(), bean.id});
    }

    public void delete(int id) {
        db().delete(TABLE_DATA, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes the row; returns how many rows went.
     */
    public int deleteById(int id) {
        return db().delete(TABLE_DATA, "id=?", new String[]{String.valueOf(id)});
    }

    public void deleteData(int id) {
        delete(id);
    }

    public void deleteRecord(int id) {
        delete(id);
    }

    public void updateFlag(int id, int flag, int syncState) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        values.put("sync_state", syncState);
        db().update(TABLE_DATA, values, "id=?", new String[]{String.valueOf(id)});
    }

    public void updateDataFlag(int id, int flag, int syncState) {
        updateFlag(id, flag, syncState);
    }

    /**
     * Marks a record deleted (flag 7) for the next sync; with touch the change time is set too.
     */
    public void updateDeleteState(int id, int flag, int syncState, boolean touch) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        values.put("sync_state", syncState);
        if (touch) {
            values.put("update_time", System.currentTimeMillis());
        }
        db().update(TABLE_DATA, values, "id=?", new String[]{String.valueOf(id)});
    }

    public void updateRing(int id, int flag, int syncState, int isRing) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        values.put("sync_state", syncState);
        values.put("is_ring", isRing);
        db().update(TABLE_DATA, values, "id=?", new String[]{String.valueOf(id)});
    }

    public void updateRingState(int id, int flag, int syncState, int isRing) {
        updateRing(id, flag, syncState, isRing);
    }

    /**
     * Moves a record to another group and marks it changed.
     */
    public void updateCatId(int id, int catId) {
        db().execSQL("UPDATE " + TABLE_DATA + " SET cat_id=?, flag=CASE WHEN flag=5 THEN 5 ELSE 6 END,"
                + " sync_state=0 WHERE id=?", new Object[]{catId, id});
    }

    /**
     * Sets the remind time of the built-in festivals and solar terms (sub categories 998/999).
     */
    public void updateSystemFestivalRemindTime(int hour, int minute, int advance) {
        ContentValues values = new ContentValues();
        values.put("start_hour", hour);
        values.put("start_minute", minute);
        values.put("advance", advance);
        db().update(TABLE_DATA, values, "sub_catid IN (998, 999)", null);
    }

    // ---- groups ----

    /**
     * Columns: 0 id, 1 sid, 2 flag, 3 sync_state, 4 name, 5 image, 6 time; deleted groups are
     * left out, the rest come in their stored order.
     */
    public Cursor queryGroups() {
        return db().rawQuery("SELECT id, sid, flag, sync_state, name, image, time FROM " + TABLE_CATEGORY
                + " WHERE flag!=7 ORDER BY sort_order, id", null);
    }

    /**
     * Groups still to be synced, in the columns of queryGroups, then 9 sort_order and 10 the
     * status (always 0 here); 7 and 8 are empty.
     */
    public Cursor queryUnsyncedCategories() {
        return db().rawQuery("SELECT id, sid, flag, sync_state, name, image, time, NULL, NULL, sort_order, 0 FROM "
                + TABLE_CATEGORY + " WHERE sync_state=0", null);
    }

    public Cursor queryGroup(int id) {
        return db().rawQuery("SELECT id, sid, flag, sync_state, name, image, time FROM " + TABLE_CATEGORY
                + " WHERE id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Entries in a group: -2 counts every group, -1 the default group. The type picks the kind
     * of entry ("NOTE", "TASK" or "ARTICLE"; any other counts all); onlyLive leaves deleted
     * entries out.
     */
    public int getGroupItemCount(int catId, boolean onlyLive, String type) {
        StringBuilder where = new StringBuilder("1=1");
        ArrayList<String> args = new ArrayList<>();
        if (catId == -1) {
            where.append(" AND cat_id<=0");
        } else if (catId != -2) {
            where.append(" AND cat_id=?");
            args.add(String.valueOf(catId));
        }
        if (onlyLive) {
            where.append(" AND flag!=7");
        }
        if ("NOTE".equals(type)) {
            where.append(" AND line_type IN (1, 8)");
        } else if ("TASK".equals(type)) {
            where.append(" AND line_type IN (3, 4, 5)");
        } else if ("ARTICLE".equals(type)) {
            where.append(" AND line_type=10");
        }
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE_DATA + " WHERE " + where,
                args.toArray(new String[0]));
        int count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return count;
    }

    /**
     * The live entries that the mine page counts: notes (line types 1 and 8), schedules (3, and 5
     * but reminders), festivals and notices (2), articles (10), reminders (5/5001), to-dos (4).
     */
    public int getNoteCount() {
        return getGroupItemCount(-2, true, "NOTE");
    }

    public int getRecordCount() {
        return countLive("line_type=3 OR (line_type=5 AND sub_catid!=5001)");
    }

    public int getDayCount() {
        return countLive("line_type=2");
    }

    public int getArticleCount() {
        return getGroupItemCount(-2, true, "ARTICLE");
    }

    public int getAlarmCount() {
        return countLive("line_type=5 AND sub_catid=5001");
    }

    public int getTodoCount() {
        return countLive("line_type=4");
    }

    private int countLive(String where) {
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE_DATA + " WHERE (" + where + ") AND flag!=7", null);
        int count = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        return count;
    }

    public void updateGroupOrder(int id, int order) {
        ContentValues values = new ContentValues();
        values.put("sort_order", order);
        db().update(TABLE_CATEGORY, values, "id=?", new String[]{String.valueOf(id)});
    }

    public void updateGroup(CalendarItemBean item) {
        ContentValues values = new ContentValues();
        values.put("sid", item.serverId);
        values.put("flag", item.flag);
        values.put("sync_state", item.syncStatus);
        values.put("name", item.name);
        values.put("image", item.image);
        values.put("time", item.time);
        db().update(TABLE_CATEGORY, values, "id=?", new String[]{String.valueOf(item.id)});
    }

    /**
     * Adds a new group (flag 5, to upload) and returns its id.
     */
    public long insertGroup(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("time", System.currentTimeMillis());
        return db().insert(TABLE_CATEGORY, null, values);
    }

    public void deleteGroup(int id) {
        db().delete(TABLE_CATEGORY, "id=?", new String[]{String.valueOf(id)});
    }

    // ---- weather ----

    /**
     * Columns: 0 _id, 1 city_key, 2 city_name, 3 json, 4 time.
     */
    public Cursor queryWeather(String cityKey) {
        return db().rawQuery("SELECT _id, city_key, city_name, json, time FROM " + TABLE_WEATHER
                + " WHERE city_key=?", new String[]{cityKey});
    }

    public void saveWeather(String cityKey, String cityName, String json, long time) {
        ContentValues values = new ContentValues();
        values.put("city_key", cityKey);
        values.put("city_name", cityName);
        values.put("json", json);
        values.put("time", time);
        db().insertWithOnConflict(TABLE_WEATHER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The user's weather cities in list order. Columns: 0 _id, 1 city_name, 2 city_key, 3 sort.
     */
    public Cursor queryWeatherCities() {
        return db().rawQuery("SELECT _id, city_name, city_key, sort FROM " + TABLE_WEATHER_CITY
                + " ORDER BY sort, _id", null);
    }

    /**
     * Adds a city at the end of the list; a city already listed keeps its row. Returns the row id.
     */
    public int addWeatherCity(String cityKey, String cityName) {
        Cursor cursor = db().rawQuery("SELECT _id FROM " + TABLE_WEATHER_CITY + " WHERE city_key=?",
                new String[]{cityKey});
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("city_key", cityKey);
        values.put("city_name", cityName);
        values.put("sort", System.currentTimeMillis());
        return (int) db().insert(TABLE_WEATHER_CITY, null, values);
    }

    public void deleteWeatherCity(int id) {
        db().delete(TABLE_WEATHER_CITY, "_id=?", new String[]{String.valueOf(id)});
    }

    // ---- daily lot ----

    /**
     * Keeps the lot drawn today, as JSON.
     */
    public void saveDailyContent(DailyContentConverter converter) {
        ContentValues values = new ContentValues();
        values.put("json", new Gson().toJson(converter));
        values.put("time", System.currentTimeMillis());
        db().insert(TABLE_DAILY, null, values);
    }

    /**
     * The last kept state of the lot with this id (whether it was unlocked), or a new locked one.
     */
    public DailyContentConverter getQianRecord(int qianId) {
        Gson gson = new Gson();
        Cursor c = db().rawQuery("SELECT json FROM " + TABLE_DAILY + " ORDER BY _id DESC", null);
        try {
            while (c.moveToNext()) {
                DailyContentConverter converter = gson.fromJson(c.getString(0), DailyContentConverter.class);
                if (converter != null && converter.id == qianId) {
                    return converter;
                }
            }
        } finally {
            c.close();
        }
        DailyContentConverter converter = new DailyContentConverter();
        converter.id = qianId;
        return converter;
    }

    // ---- messages ----

    /**
     * Message rows are read back with the columns 0 id, 1 server_id, 2 type, 3 time, 4 status
     * (1 unread, 2 read), 5 json, 6 category, 7 action; newest first, 20 a page. deleted is the
     * number of rows deleted since page 1 was read, which moves the later pages up.
     */
    private static final String MESSAGE_COLUMNS = "id, server_id, type, time, status, json, category, action";
    private static final String REPLY_MESSAGES = "category IN (1, 6)";
    private static final String LIKE_MESSAGES = "(category = 2 OR (category = 8 AND action = 'personal'))";

    private Cursor queryMessagePage(String where, int page, int deleted) {
        return db().rawQuery("SELECT " + MESSAGE_COLUMNS + " FROM " + TABLE_MESSAGE + " WHERE " + where
                        + " ORDER BY time DESC LIMIT 20 OFFSET ?",
                new String[]{String.valueOf(Math.max(0, (page - 1) * 20 - deleted))});
    }

    /** Every message, a page at a time. */
    public Cursor queryMessages(int page, int deleted) {
        return queryMessagePage("1", page, deleted);
    }

    public Cursor queryAllMessages() {
        return db().rawQuery("SELECT " + MESSAGE_COLUMNS + " FROM " + TABLE_MESSAGE + " ORDER BY time DESC", null);
    }

    /** Comments and replies (categories 1 and 6). */
    public Cursor queryReplyMessages(int page, int deleted) {
        return queryMessagePage(REPLY_MESSAGES, page, deleted);
    }

    /** Likes and follows: category 2, and promoted messages that open a user's page. */
    public Cursor queryLikeMessages(int page, int deleted) {
        return queryMessagePage(LIKE_MESSAGES, page, deleted);
    }

    public int getMessageCount() {
        Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE_MESSAGE, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private ContentValues messageValues(int type, long time, int status, String json, int category, String action,
                                        String pmUser) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("time", time);
        values.put("status", status);
        values.put("json", json);
        values.put("category", category);
        values.put("action", action == null ? "" : action);
        values.put("pm_user", pmUser);
        return values;
    }

    /**
     * Stores a message. A private message (pmUser: the other user's id) replaces the row of its
     * conversation, so each user has one row.
     */
    public void insertMessage(String serverId, int type, long time, int status, String json, int category,
                              String action, String pmUser) {
        ContentValues values = messageValues(type, time, status, json, category, action, pmUser);
        values.put("server_id", serverId);
        if (TextUtils.isEmpty(pmUser)
                || db().update(TABLE_MESSAGE, values, "type = 8 AND pm_user = ?", new String[]{pmUser}) == 0) {
            db().insert(TABLE_MESSAGE, null, values);
        }
    }

    public void updateMessage(int id, int type, long time, int status, String json, int category, String action,
                              String pmUser) {
        db().update(TABLE_MESSAGE, messageValues(type, time, status, json, category, action, pmUser), "id = ?",
                new String[]{String.valueOf(id)});
    }

    public void markMessageRead(int id) {
        ContentValues values = new ContentValues();
        values.put("status", 2);
        db().update(TABLE_MESSAGE, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteMessage(int id) {
        db().delete(TABLE_MESSAGE, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Keeps the last message of the private conversation with a user (type 8, server id = the
     * user's id), read; true when it was saved.
     */
    public boolean saveMessage(long uid, String avatar, String nickName, String lastContent, long time, String userKey) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("avatar", avatar);
            json.put("nickName", nickName);
            json.put("content", lastContent);
            json.put("userKey", userKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContentValues values = messageValues(8, time, 2, json.toString(), 0, "", String.valueOf(uid));
        values.put("server_id", String.valueOf(uid));
        int updated = db().update(TABLE_MESSAGE, values, "type = 8 AND pm_user = ?", new String[]{String.valueOf(uid)});
        return updated > 0 || db().insert(TABLE_MESSAGE, null, values) != -1;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_DATA + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " sid TEXT DEFAULT '', flag INTEGER DEFAULT 5, sync_state INTEGER DEFAULT 0,"
                    + " timestamp INTEGER DEFAULT 0, line_type INTEGER DEFAULT 0, title TEXT DEFAULT '',"
                    + " note TEXT DEFAULT '', cat_id INTEGER DEFAULT -1, is_ring INTEGER DEFAULT 0,"
                    + " ring_data TEXT DEFAULT '', is_solar INTEGER DEFAULT 1, start_year INTEGER DEFAULT 0,"
                    + " start_month INTEGER DEFAULT 0, start_day INTEGER DEFAULT 0, start_hour INTEGER DEFAULT 0,"
                    + " start_minute INTEGER DEFAULT 0, end_year INTEGER DEFAULT 0, end_month INTEGER DEFAULT 0,"
                    + " end_day INTEGER DEFAULT 0, end_hour INTEGER DEFAULT 0, end_minute INTEGER DEFAULT 0,"
                    + " advance INTEGER DEFAULT 0, cycle INTEGER DEFAULT 0, cycle_week INTEGER DEFAULT 0,"
                    + " data TEXT DEFAULT '', other_data TEXT DEFAULT '', time INTEGER DEFAULT 0,"
                    + " sub_catid INTEGER DEFAULT 0, format_versioncode INTEGER DEFAULT 0,"
                    + " update_time INTEGER DEFAULT 0, star INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE " + TABLE_CATEGORY + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " sid TEXT DEFAULT '', flag INTEGER DEFAULT 5, sync_state INTEGER DEFAULT 0,"
                    + " name TEXT DEFAULT '', image TEXT DEFAULT '', time INTEGER DEFAULT 0,"
                    + " sort_order INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE " + TABLE_AD_SHOW
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ad_id INTEGER, time INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_WEATHER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " city_key TEXT UNIQUE, city_name TEXT, json TEXT, time INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_WEATHER_CITY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " city_key TEXT UNIQUE, city_name TEXT, sort INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " server_id TEXT DEFAULT '', type INTEGER DEFAULT 0, time INTEGER DEFAULT 0,"
                    + " status INTEGER DEFAULT 1, json TEXT DEFAULT '', category INTEGER DEFAULT 0,"
                    + " action TEXT DEFAULT '', pm_user TEXT DEFAULT '')");
            db.execSQL("CREATE TABLE " + TABLE_DAILY
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
