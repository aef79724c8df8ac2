package cn.ralvitor.ecalendar.bean.net.album;

/**
 * A note on the user's time line.
 */
public class MineTimeNoteBean extends MineTimeBaseBean {
    private String title;

    public MineTimeNoteBean() {
        itemType = 2;
    }

    public String getTitle() {
        return title;
    }
}
