package cn.ralvitor.ecalendar.bean;

import android.graphics.drawable.Drawable;

/**
 * An apk file on storage, with the name, package, version and icon read from the archive.
 */
public class ApkItem extends CacheEntry {
    {
        // Found entries start checked, as their group does.
        selected = true;
    }

    public String path;
    public String packageName;
    public String appName;
    public String versionName;
    public Drawable icon;
}
