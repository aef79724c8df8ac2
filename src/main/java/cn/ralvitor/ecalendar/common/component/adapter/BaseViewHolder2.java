package cn.ralvitor.ecalendar.common.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder whose tap goes to the adapter's card listener (when there is one) with its position.
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    public BaseViewHolder2(View itemView, final BaseRecyclerAdapter.BaseCardListener listener) {
        super(itemView);
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCardClick(v, getAdapterPosition());
                }
            });
        }
    }
}
