package cn.ralvitor.ecalendar.bean.net.main;

/**
 * A luck item to pick, by its title.
 */
public class LuckSelectBean {
    public String title;
}
