package cn.ralvitor.ecalendar.bean;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An installed app and its cache folders under Android/data on external storage.
 */
public class AppCacheItem extends CacheEntry {
    {
        // Found entries start checked, as their group does.
        selected = true;
    }

    public String packageName;
    public String appName;
    public String versionName;
    public int versionCode;
    public Drawable icon;
    /**
     * The cache folder found by the scan.
     */
    public File file;
    /**
     * Every cache folder of the app, which cleaning deletes.
     */
    public List<File> files = new ArrayList<>();
}
