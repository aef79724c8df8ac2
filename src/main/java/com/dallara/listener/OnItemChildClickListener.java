/*
 * Callback for an action on a child view inside a list item, identified by an int type.
 */
package com.dallara.listener;

import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;

public interface OnItemChildClickListener<T> {
    void onItemChildAction(BaseViewHolder2 vh, T entity, int type);
}
