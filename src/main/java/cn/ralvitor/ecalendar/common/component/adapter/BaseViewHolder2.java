package cn.ralvitor.ecalendar.common.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder that reports a click on its row to the adapter's card listener.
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

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
