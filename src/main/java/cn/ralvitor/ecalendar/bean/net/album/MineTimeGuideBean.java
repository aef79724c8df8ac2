package cn.ralvitor.ecalendar.bean.net.album;

/**
 * A guide entry on the user's time line; cid is its statistics id.
 */
public class MineTimeGuideBean extends MineTimeBaseBean {
    private long cid;
    private String title;

    public MineTimeGuideBean() {
        itemType = 3;
    }

    public long getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }
}
