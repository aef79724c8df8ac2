package cn.ralvitor.ecalendar.bean.net.album;

/**
 * An item of the user's time line (an album, a note, a guide).
 */
public class MineTimeBaseBean {
}
