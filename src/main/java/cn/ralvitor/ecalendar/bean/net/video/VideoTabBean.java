package cn.ralvitor.ecalendar.bean.net.video;

/**
 * One channel of the video tab: id "1" is the recommended channel.
 */
public class VideoTabBean {
    public String id;
    public String name;
}
