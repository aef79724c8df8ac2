package cn.ralvitor.ecalendar.common.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a BaseRecyclerAdapter row: a tap on the row goes to the card listener.
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    public BaseViewHolder2(View itemView, final BaseRecyclerAdapter.BaseCardListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardClick(v, getAdapterPosition());
                }
            }
        });
    }
}
