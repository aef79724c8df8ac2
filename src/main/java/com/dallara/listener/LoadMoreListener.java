/*
 * A single callback for loading more list data, given a boolean request flag.
 */
package com.dallara.listener;

public interface LoadMoreListener {
    /**
     * 加载更多列表数据
     */
    void onLoadMore(boolean request);
}
