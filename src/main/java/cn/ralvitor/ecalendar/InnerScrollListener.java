package cn.ralvitor.ecalendar;

/**
 * 滑动控制接口
 */

public interface InnerScrollListener {
    /**
     * 设置是否可滚动
     *
     * @param canScroll 是否可滚动
     */
    void setCanScroll(boolean canScroll);
}
