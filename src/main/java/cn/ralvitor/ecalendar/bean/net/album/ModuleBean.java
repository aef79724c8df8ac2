/*
 * Holds one album template as a plain data object. Only id, match and selected can be changed
 * after creation; name, cover and desc have no setters. As a Serializable type it writes all six
 * fields, the selected flag included.
 */
package cn.ralvitor.ecalendar.bean.net.album;

import java.io.Serializable;

/**
 * An album template (module). The match entry (id -1) stands for "match a module to the album".
 */
public class ModuleBean implements Serializable {
    private long id;
    private String name;
    private String cover;
    private String desc;
    /**
     * match and selected are separate flags, and neither setter clears or checks the other.
     */
    private boolean match;
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isMatch() {
        return match;
    }

    public void setMatch(boolean match) {
        this.match = match;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
