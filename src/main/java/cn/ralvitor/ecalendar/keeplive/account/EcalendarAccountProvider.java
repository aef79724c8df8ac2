/*
 * A content provider with no data behind it, which exists to give the sync account an authority.
 * query and insert return null, while delete and update report zero rows.
 */
package cn.ralvitor.ecalendar.keeplive.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

public class EcalendarAccountProvider extends ContentProvider {
    /**
     * AccountSyncHelper passes this authority to every ContentResolver sync call, so it must match
     * the authority declared for the provider in the manifest.
     */
    static final String ACCOUNT_PROVIDER = "cn.calendar.cool.account.provider";
    private static final String PATH = "data";
    public static final Uri ACCOUNT_URI = Uri.parse("content://" + ACCOUNT_PROVIDER + "/" + PATH);

    public EcalendarAccountProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return new String();
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded, which keeps it available to the sync
        // framework.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
