package com.dallara.listener;

import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;

/**
 * RecyclerView单条目点击事件
 */
public interface OnItemClickListener<T> {
    /**
     * 监听条目的点击事件
     * @param viewHolder BaseViewHolder
     * @param data 数据源
     * @param position 下标
     */
    void onItemClick(BaseViewHolder2 viewHolder, T data, int position);
}
