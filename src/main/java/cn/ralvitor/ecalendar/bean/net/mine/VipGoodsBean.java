package cn.ralvitor.ecalendar.bean.net.mine;

/**
 * One membership offer of the goods list; prices in yuan.
 */
public class VipGoodsBean {
    public long id;
    public String name;
    public String unit;
    public float price;
    public float original_price;
    public String promotion;
}
