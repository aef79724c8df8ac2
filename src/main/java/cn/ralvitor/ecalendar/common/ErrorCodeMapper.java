package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands out notification id offsets per push type, so several pushes of one type stack instead of
 * replacing each other. Each type cycles through 0..9 (the id ranges leave room for ten); the
 * next offset is kept in the SharedPreferences file "push_notify_offsets".
 */
public class ErrorCodeMapper {
    private static final int SLOTS = 10;
    private static ErrorCodeMapper sInstance;
    private final SharedPreferences mPrefs;

    private ErrorCodeMapper(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("push_notify_offsets", Context.MODE_PRIVATE);
    }

    public static synchronized ErrorCodeMapper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ErrorCodeMapper(context);
        }
        return sInstance;
    }

    /**
     * The offset for this push, e.g. 0, 1, ... 9, then 0 again.
     */
    public synchronized int getOffset(int pushType) {
        String key = "type_" + pushType;
        int offset = mPrefs.getInt(key, 0);
        mPrefs.edit().putInt(key, (offset + 1) % SLOTS).apply();
        return offset;
    }
}
