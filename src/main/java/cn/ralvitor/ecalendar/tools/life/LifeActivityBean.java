package cn.ralvitor.ecalendar.tools.life;

/**
 * One row of a life timeline list. type selects the row layout (9 = activity reminder) and data
 * holds the row's item.
 */
public class LifeActivityBean {
    public int type;
    public Object data;
}
