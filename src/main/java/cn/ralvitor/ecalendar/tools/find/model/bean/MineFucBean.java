package cn.ralvitor.ecalendar.tools.find.model.bean;

/**
 * An entry of the mine page's function grid: its title, its icon and the statistics id of its
 * slot.
 */
public class MineFucBean {
    private String title;
    private int iconRes;
    private long adId;
    private int adType;

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public long getAdId() {
        return adId;
    }

    public int getAdType() {
        return adType;
    }
}
