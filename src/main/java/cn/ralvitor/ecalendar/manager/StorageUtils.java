package cn.ralvitor.ecalendar.manager;

import android.os.Environment;

/**
 * State of the shared storage.
 */
public class StorageUtils {

    /** Whether the shared storage is there and writable. */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
