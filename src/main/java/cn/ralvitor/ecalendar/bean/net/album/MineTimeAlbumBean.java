package cn.ralvitor.ecalendar.bean.net.album;

/**
 * One of the user's albums.
 */
public class MineTimeAlbumBean extends MineTimeBaseBean {

    public MineTimeAlbumBean() {
        itemType = 1;
    }

    private int id;
    private String title;
    private long base_time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** When the album was made, in ms. */
    public long getBaseTime() {
        return base_time;
    }
}
