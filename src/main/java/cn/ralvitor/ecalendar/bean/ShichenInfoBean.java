package cn.ralvitor.ecalendar.bean;

/**
 * Almanac info of the current shichen (two-hour period).
 */
public class ShichenInfoBean {
    public String shichenName = "";
    public String ganZhi = "";
    /**
     * Lucky (1) or unlucky (0) flag of the period.
     */
    public int cyclicalFlag;
    public String chongSha = "";
    public String detail = "";
    public String suitable = "";
    public String avoid = "";
}
