package cn.ralvitor.ecalendar.common.component.adapter;

import android.view.View;

/**
 * The row holder of BaseRecyclerAdapter under its other name (see BaseViewHolder2).
 */
public class BaseViewHolder extends BaseViewHolder2 {

    public BaseViewHolder(View itemView, BaseRecyclerAdapter.BaseCardListener listener) {
        super(itemView, listener);
    }
}
