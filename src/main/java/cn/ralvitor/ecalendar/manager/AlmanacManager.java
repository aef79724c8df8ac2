package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.bean.AlmanacInfo;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Almanac data: the daily lot texts and festival details kept in the almanac database (filled from
 * the app's assets when it is made), and the yi/ji (suitable/avoid) of each double hour, derived
 * from the huangdao gods of the hour.
 */
public class AlmanacManager {

    private static final String DB_NAME = "almanac.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_DAILY = "daily_content";
    private static final String TABLE_FESTIVAL = "festival_details";
    /**
     * The shipped data: "levels" (the ten detail readings of each lot level), "lots" ([number,
     * level, title, poem, explanation], lot_id 1..100 in order) and "festivals" (name to its
     * sections).
     */
    private static final String DATA_ASSET = "almanac_data.json";

    /**
     * Yi and ji of the twelve gods, starting with qinglong. Six are good hours, six bad ones.
     */
    private static final String[][] HOUR_YI_JI = {
            {"祈福 求嗣 出行 嫁娶 开市 交易", "词讼"},
            {"祈福 出行 嫁娶 求财 见贵", "词讼"},
            {"", "词讼 出行 嫁娶 动土"},
            {"", "词讼 嫁娶 出行 争斗"},
            {"祈福 嫁娶 求财 开市 交易", "词讼"},
            {"祈福 求嗣 出行 嫁娶 修造", "词讼"},
            {"", "出行 嫁娶 动土 安葬"},
            {"祈福 出行 求财 见贵 开市", "词讼"},
            {"", "词讼 出行 嫁娶 移徙"},
            {"", "词讼 出行 交易 求财"},
            {"祈福 求嗣 嫁娶 出行 修造", "词讼"},
            {"", "出行 嫁娶 动土 词讼"}};

    /**
     * Yi and ji of the twelve day officers, starting with jian (the day whose branch is the
     * month's).
     */
    private static final String[][] DAY_YI_JI = {
            {"出行 上任 会友 求财", "动土 开仓 嫁娶"},
            {"祭祀 祈福 求医 扫舍", "嫁娶 出行 开市"},
            {"祭祀 祈福 嫁娶 开市 交易", "栽种 上任 词讼"},
            {"修造 涂泥 平治道涂", "嫁娶 开市 安葬"},
            {"祭祀 祈福 嫁娶 交易 纳财", "出行 词讼 求医"},
            {"祭祀 捕捉 修造", "开市 出行 移徙"},
            {"求医 破屋 坏垣", "诸事不宜"},
            {"祭祀 安床 纳畜", "登高 出行 行船"},
            {"嫁娶 开市 入学 出行 交易", "词讼"},
            {"纳财 捕捉 栽种", "安葬 出行 求医"},
            {"祭祀 祈福 开市 入学 交易", "安葬 动土"},
            {"筑堤 安葬 补垣", "开市 出行 求医 上任"}};

    private static AlmanacManager instance;
    private final DbHelper mHelper;

    private AlmanacManager(Context context) {
        mHelper = new DbHelper(context.getApplicationContext());
    }

    public static synchronized AlmanacManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlmanacManager(context);
        }
        return instance;
    }

    /**
     * Columns: 0 _id, 1 lot_id, 2 number, 3 level, 4 title, 5 poem, 6 explanation,
     * 7..16 details.
     */
    public Cursor queryDailyContent(String lotId) {
        return mHelper.getReadableDatabase().rawQuery(
                "SELECT * FROM " + TABLE_DAILY + " WHERE lot_id=?", new String[]{lotId});
    }

    /**
     * The stored detail JSON of a festival, or "" when there is none.
     */
    public String getFestivalDetails(String name) {
        String json = "";
        Cursor c = mHelper.getReadableDatabase().rawQuery(
                "SELECT json FROM " + TABLE_FESTIVAL + " WHERE name=?", new String[]{name});
        if (c.moveToFirst()) {
            json = c.getString(0);
        }
        c.close();
        return json == null ? "" : json;
    }

    /**
     * {yi, ji} of double hour index (0 = early zi .. 11 = hai, 12 = late zi) on a day with the
     * given cyclical number.
     */
    public String[] getShichenYiJi(int dayCyclical, int index) {
        int dayZhi = dayCyclical % 12;
        // qinglong sits at shen on zi/wu days and moves two branches on for each following pair.
        int start = (8 + (dayZhi % 6) * 2) % 12;
        int god = ((index % 12 - start) % 12 + 12) % 12;
        return new String[]{HOUR_YI_JI[god][0], HOUR_YI_JI[god][1]};
    }

    /**
     * Yi and ji of a day, from its officer: the distance of the day's branch from the month's,
     * both given as cyclical numbers.
     */
    public AlmanacInfo getAlmanacInfo(int monthCyclical, int dayCyclical, Context context) {
        int officer = ((dayCyclical % 12 - monthCyclical % 12) % 12 + 12) % 12;
        AlmanacInfo info = new AlmanacInfo();
        info.yi = DAY_YI_JI[officer][0];
        info.ji = DAY_YI_JI[officer][1];
        return info;
    }

    /**
     * Yi and ji of a day as {yi, ji}, from the cyclical numbers of its month and day.
     */
    public String[] getYiJi(int monthCyclical, int dayCyclical) {
        AlmanacInfo info = getAlmanacInfo(monthCyclical, dayCyclical, null);
        return new String[]{info.yi, info.ji};
    }

    private static class DbHelper extends SQLiteOpenHelper {
        private final Context mContext;

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder("CREATE TABLE " + TABLE_DAILY
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, lot_id TEXT, number TEXT, level TEXT,"
                    + " title TEXT, poem TEXT, explanation TEXT");
            for (int i = 0; i < 10; i++) {
                sb.append(", detail").append(i).append(" TEXT");
            }
            sb.append(")");
            db.execSQL(sb.toString());
            db.execSQL("CREATE TABLE " + TABLE_FESTIVAL
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, json TEXT)");
            loadData(db);
        }

        /**
         * Each lot gets the readings of its level as its details; each festival's sections are
         * kept as their JSON.
         */
        private void loadData(SQLiteDatabase db) {
            try {
                JSONObject data = new JSONObject(AssetUtils.readText(mContext.getAssets().open(DATA_ASSET)));
                JSONObject levels = data.getJSONObject("levels");
                JSONArray lots = data.getJSONArray("lots");
                String[] columns = {"number", "level", "title", "poem", "explanation"};
                for (int i = 0; i < lots.length(); i++) {
                    JSONArray lot = lots.getJSONArray(i);
                    ContentValues row = new ContentValues();
                    row.put("lot_id", String.valueOf(i + 1));
                    for (int c = 0; c < columns.length; c++) {
                        row.put(columns[c], lot.getString(c));
                    }
                    JSONArray details = levels.getJSONArray(lot.getString(1));
                    for (int d = 0; d < 10; d++) {
                        row.put("detail" + d, details.getString(d));
                    }
                    db.insert(TABLE_DAILY, null, row);
                }
                JSONObject festivals = data.getJSONObject("festivals");
                for (Iterator<String> names = festivals.keys(); names.hasNext(); ) {
                    String name = names.next();
                    ContentValues row = new ContentValues();
                    row.put("name", name);
                    row.put("json", festivals.getJSONArray(name).toString());
                    db.insert(TABLE_FESTIVAL, null, row);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
