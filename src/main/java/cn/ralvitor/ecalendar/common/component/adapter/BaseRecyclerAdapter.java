package cn.ralvitor.ecalendar.common.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over a list of items. Subclasses make the holders (BaseViewHolder2, given the
 * card listener, which hears a tap on a row with its position) and bind getData().
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected BaseCardListener mCardListener;
    /** The card listener under the name some adapters use. */
    protected BaseCardListener mListener;
    private List<T> mData = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public interface BaseCardListener {
        void onCardClick(View view, int position);
    }

    public void setCardListener(BaseCardListener listener) {
        mCardListener = listener;
        mListener = listener;
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
