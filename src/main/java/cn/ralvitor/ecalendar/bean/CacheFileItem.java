package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

import java.io.File;
import java.util.Locale;

/**
 * A big file found by the cache scan. type is 1 for a video, 2 for an image and 3 for another
 * file; the thumbnail is made for videos and images.
 */
public class CacheFileItem extends CacheEntry {
    public File file;
    public int type;
    public Bitmap thumbnail;

    public CacheFileItem(File file, boolean selected) {
        this.file = file;
        this.selected = selected;
        this.size = file.length();
    }

    public static boolean isImage(String path) {
        return hasExtension(path, ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp");
    }

    public static boolean isVideo(String path) {
        return hasExtension(path, ".mp4", ".3gp", ".avi", ".mkv", ".mov", ".wmv", ".flv");
    }

    private static boolean hasExtension(String path, String... extensions) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
