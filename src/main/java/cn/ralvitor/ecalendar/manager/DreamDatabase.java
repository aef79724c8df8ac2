package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import cn.ralvitor.ecalendar.common.AppConstants;

/**
 * The downloaded dream package: an SQLite file "dream.db" in AppConstants.dreamDataPath with the
 * tables dream (id, name, type, content) and dream_type (id, name), the categories that the
 * dreams' type names. Opened read-only when first queried; close() lets a newer download be read.
 */
public class DreamDatabase {
    public static final String DB_NAME = "dream.db";
    private static DreamDatabase instance;
    private SQLiteDatabase mDatabase;

    private DreamDatabase() {
    }

    public static synchronized DreamDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new DreamDatabase();
        }
        return instance;
    }

    public static boolean isDatabaseExists() {
        return new File(AppConstants.dreamDataPath, DB_NAME).exists();
    }

    private synchronized SQLiteDatabase open() {
        if (mDatabase == null && isDatabaseExists()) {
            try {
                mDatabase = SQLiteDatabase.openDatabase(new File(AppConstants.dreamDataPath, DB_NAME).getPath(),
                        null, SQLiteDatabase.OPEN_READONLY);
            } catch (Exception e) {
                UiUtils.logError(e.getMessage());
            }
        }
        return mDatabase;
    }

    private Cursor query(String sql, String... args) {
        SQLiteDatabase db = open();
        if (db == null) {
            return null;
        }
        try {
            return db.rawQuery(sql, args);
        } catch (Exception e) {
            UiUtils.logError(e.getMessage());
            return null;
        }
    }

    /** Columns 0 id, 1 name, 2 type, 3 content. */
    public Cursor queryDream(int id) {
        return query("SELECT id, name, type, content FROM dream WHERE id = ?", String.valueOf(id));
    }

    /** The categories: 0 id, 1 name. */
    public Cursor queryTypes() {
        return query("SELECT id, name FROM dream_type ORDER BY id");
    }

    /** The dreams of a category: 0 id, 1 name. */
    public Cursor queryDreamsOfType(int type) {
        return query("SELECT id, name FROM dream WHERE type = ? ORDER BY id", String.valueOf(type));
    }

    /** The dreams whose name holds the keyword: 0 id, 1 name. */
    public Cursor searchDreams(String keyword) {
        return query("SELECT id, name FROM dream WHERE name LIKE ? ORDER BY id", "%" + keyword + "%");
    }

    public synchronized void close() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}
