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
    private int state;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The album's making state on the backend. */
    public int getState() {
        return state;
    }

    /** When the album was made, in ms. */
    public long getBaseTime() {
        return base_time;
    }
}
