package cn.ralvitor.ecalendar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/**
 * The phone's media store as a test gives it: the rows that its query answers; nothing is written.
 */
public abstract class MediaStoreRows extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
