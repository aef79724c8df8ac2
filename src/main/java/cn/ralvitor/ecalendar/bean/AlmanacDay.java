package cn.ralvitor.ecalendar.bean;

/**
 * The almanac rows of one day: yi/ji and the deities, as the almanac page shows them.
 */
public class AlmanacDay {
    public String yi = "";
    public String ji = "";
    public String chongSha = "";
    public String wuXing = "";
    public String pengZu = "";
    public String taiShen = "";
    public String xingXiu = "";
    public String zhuShen = "";
    public String zhiShen = "";
    public String shiEShen = "";
    public String jiShen = "";
    public String xiongShen = "";
}
