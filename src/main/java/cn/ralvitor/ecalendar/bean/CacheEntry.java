package cn.ralvitor.ecalendar.bean;

/**
 * One row that the cache cleaner lists under a group: its size in bytes and whether it is
 * checked for cleaning.
 */
public class CacheEntry {
    public long size;
    public boolean selected;
}
