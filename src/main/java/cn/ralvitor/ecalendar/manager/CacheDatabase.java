package cn.ralvitor.ecalendar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Key to JSON text cache. Rows read back have the columns 0 _id, 1 key, 2 json, 3 time.
 */
public class CacheDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "cache.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "cache";

    private static CacheDatabase instance;

    private CacheDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized CacheDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE, json TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the text under the key, replacing an older entry.
     */
    public void put(String key, String json, long time) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("json", json);
        values.put("time", time);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void save(String key, String json, long time) {
        put(key, json, time);
    }

    public void saveCache(String key, String json, long time) {
        put(key, json, time);
    }

    public Cursor query(String key) {
        return getReadableDatabase().rawQuery("SELECT _id, key, json, time FROM " + TABLE + " WHERE key=?",
                new String[]{key});
    }

    public Cursor queryCache(String key) {
        return query(key);
    }

    /**
     * The row of the id among the rows of a type (such as "ZiXunItem", the feed items seen).
     */
    public Cursor query(String id, String type) {
        return query(type + ":" + id);
    }

    /** Records the id among the rows of a type, with its time. */
    public void insert(String id, String type, long time) {
        put(type + ":" + id, "", time);
    }

    /** Drops the rows of a type older than the time. */
    public void deleteOlderThan(long time, String type) {
        getWritableDatabase().delete(TABLE, "key LIKE ? AND time < ?", new String[]{type + ":%", String.valueOf(time)});
    }
}
