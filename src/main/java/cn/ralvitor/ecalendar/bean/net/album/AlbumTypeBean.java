package cn.ralvitor.ecalendar.bean.net.album;

/**
 * A category of album templates.
 */
public class AlbumTypeBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
