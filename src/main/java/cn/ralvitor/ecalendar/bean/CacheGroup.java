package cn.ralvitor.ecalendar.bean;

/**
 * A group header of the cache cleaner (type 8 app caches, 9 apks, 10 big files, 11 empty
 * folders, 12 temporary files): its total size, whether it is checked, expanded or still
 * scanning, and whether the user touched its check box.
 */
public class CacheGroup {
    public String name;
    public boolean checked;
    public int type;
    public long size;
    public boolean expanded;
    public boolean scanning;
    public boolean partial;
    public boolean touched;

    public CacheGroup(String name, boolean checked, int type) {
        this.name = name;
        this.checked = checked;
        this.type = type;
    }
}
