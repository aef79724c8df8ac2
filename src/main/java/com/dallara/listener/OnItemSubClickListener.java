package com.dallara.listener;

import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;

/**
 * RecyclerView单条目内部某个View的点击事件
 */
public interface OnItemSubClickListener<T> {
    /**
     * 监听子布局并进行点击事件
     *
     * @param viewHolder BaseViewHolder
     * @param data       要展示的数据
     * @param position   下标
     * @param subPosition 子布局position
     */
    void onItemClick(BaseViewHolder2 viewHolder, T data, int position, int subPosition);
}
