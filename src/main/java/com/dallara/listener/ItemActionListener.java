package com.dallara.listener;

import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;

/**
 * Callback for an action on a list item, given its view holder, data and position.
 */
public interface ItemActionListener<T> {
    /**
     * item的动作处理
     *
     * @param viewHolder BaseViewHolder viewHolder
     * @param data       数据
     * @param position   下标
     */
    void onItemAction(BaseViewHolder2 viewHolder, T data, int position);
}
