package cn.ralvitor.ecalendar.bean;

import java.io.File;

/**
 * An empty folder (type 11) or a temporary file (type 12) found by the cache scan.
 */
public class CacheEntry2 extends CacheEntry {
    public File file;
    public int type;

    public CacheEntry2(File file, boolean selected, int type) {
        this.file = file;
        this.selected = selected;
        this.type = type;
        this.size = file.length();
    }
}
