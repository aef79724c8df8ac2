package cn.ralvitor.ecalendar.bean.gson.know;

/**
 * The reader's purchase of a course: buy_status 0 means not bought; prices are in yuan.
 */
public class ArticleTradeBean {
    public int buy_status;
    public float price;
    public float origin_price;
    public int trade_status;
    public String trade_id;
}
