/*
 * Writes a small file under external storage and gets a content URI for it from the app's
 * FileProvider authority. It then checks the MIME type, display name and size that the provider
 * reports for that URI.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's FileProvider tells the type, name and size of the files that the app shares under its authority.
 */
@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {

    @Test
    public void sharedFileCanBeReadThroughItsUri() throws Exception {
        AppDriver driver = new AppDriver();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // DCIM is created if absent, since the FileOutputStream below fails when its parent
        // directory does not exist.
        dir.mkdirs();
        File file = new File(dir, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The seven ASCII bytes of this word are the size checked below.
            out.write("picture".getBytes());
        }
        Uri uri = android.support.v4.content.FileProvider.getUriForFile(driver.app(),
                "cn.ralvitor.ecalendar.fileprovider", file);
        // The type comes from the .jpg extension, not from the content, which is plain text.
        assertEquals("image/jpeg", driver.app().getContentResolver().getType(uri));
        try (Cursor cursor = driver.app().getContentResolver().query(uri, null, null, null, null)) {
            // With a null projection the provider answers with one row holding the display name
            // and size columns.
            assertTrue(cursor.moveToFirst());
            assertEquals("photo.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(7, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
