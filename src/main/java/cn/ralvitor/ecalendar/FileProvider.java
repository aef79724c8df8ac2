/*
 * ContentProvider shell that forwards each provider call to a separately created target object.
 * attachTarget creates the target lazily, only when h.a is non-null, through l.a with empty
 * parameter-type and argument arrays. It then hands the target the stored ProviderInfo. Each
 * override checks target and returns null or 0 when it is absent. Otherwise it passes the target,
 * h.a, the method name, the parameter types and the arguments to l.a and casts the result.
 */
package cn.ralvitor.ecalendar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.mobpack.internal.f;
import com.mobpack.internal.h;
import com.mobpack.internal.l;
import com.mobpack.internal.m;

public class FileProvider extends ContentProvider {

    private Object target;
    /**
     * Static, so the info from the latest attachInfo is shared by all instances and reused when a
     * target is attached later.
     */
    private static ProviderInfo providerInfo;

    @Override
    public boolean onCreate() {
        // Attaches the target at creation. Because openFile retries the attachment, a target that
        // cannot be created now can still appear on the first file open.
        initialize();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (target != null)
            return (Cursor) l.a(m.a(""), target, h.a, "query", new Class[]{Uri.class, String[].class, String.class, String[].class, String.class}, new Object[]{uri, new Object[]{projection}, selection, new Object[]{selectionArgs}, sortOrder});
        return null;
    }

    @Override
    public String getType(Uri uri) {
        if (target != null)
            return (String) l.a(m.a(""), target, h.a, "getType", new Class[]{Uri.class}, new Object[]{uri});
        return null;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // super.attachInfo runs onCreate, which may create the target before providerInfo is
        // assigned. For that reason the info is also forwarded at the end of this method.
        super.attachInfo(context, info);
        providerInfo = info;
        if (info != null) {
            // Checks this provider's manifest flags: being exported and lacking
            // grantUriPermissions each lead to a call to f.b with a message.
            if (info.exported)
                f.b("FileProvider", "Provider must not be exported");
            if (!info.grantUriPermissions)
                f.b("FileProvider", "Provider must grant uri permissions");
        }
        if (target != null)
            l.a(m.a(""), target, h.a, "attachInfo", new Class[]{Context.class, ProviderInfo.class}, new Object[]{context, info});
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        if (target != null)
            l.a(m.a(""), target, h.a, "insert", new Class[]{Uri.class, ContentValues.class}, new Object[]{uri, contentvalues});
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (target != null)
            return (Integer) l.a(m.a(""), target, h.a, "delete", new Class[]{Uri.class, String.class, String[].class}, new Object[]{uri, selection, new Object[]{selectionArgs}});
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (target != null)
            return (Integer) l.a(m.a(""), target, h.a, "update", new Class[]{Uri.class, ContentValues.class, String.class, String[].class}, new Object[]{uri, values, selection, selectionArgs});
        return 0;
    }
    
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String s) {
        // Retries target creation before every file open.
        attachTarget();
        if (target != null)
            return (ParcelFileDescriptor) l.a(m.a(""), target, h.a, "openFile", new Class[]{Uri.class, String.class}, new Object[]{uri, s});
        return null;
    }

    private void initialize() {
        attachTarget();
    }

    /**
     * The target is created at most once, but attachInfo is forwarded on every call once
     * providerInfo is known.
     */
    private void attachTarget() {
        if (h.a == null)
            return;
        if (target == null)
            target = l.a(m.a(""), h.a, new Class[0], new Object[0]);
        if (target != null && providerInfo != null)
            l.a(m.a(""), target, h.a, "attachInfo", new Class[]{Context.class, ProviderInfo.class}, new Object[]{getContext(), providerInfo});
    }
}
