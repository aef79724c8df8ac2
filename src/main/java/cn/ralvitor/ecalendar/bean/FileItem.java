package cn.ralvitor.ecalendar.bean;

import java.io.File;

/**
 * A plain file row of the cache cleaner.
 */
public class FileItem extends CacheEntry {
    public File file;
}
