package cn.ralvitor.ecalendar.tools.astro.wishing;

/**
 * One wish of the garden as the backend lists it. status 8 and above is a wish that came true;
 * mineFlag 1 marks the signed-in user's own wish.
 */
public class WishItem {
    public int id;
    public int status;
    public int mineFlag;
    public String content = "";
    public String userKey = "";
    public String userName = "";
    public String time = "";
    public int blessCount;

    /** Takes the backend's newer state of the same wish. */
    public static void update(WishItem target, WishItem source) {
        target.status = source.status;
        target.mineFlag = source.mineFlag;
        target.content = source.content;
        target.blessCount = source.blessCount;
    }
}
