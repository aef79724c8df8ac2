// Stand-in for BaseRecyclerViewAdapterHelper 2.x: the adapter base of lists whose rows can be dragged (the app only shows them).
package com.chad.library.adapter.base;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
