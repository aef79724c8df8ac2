package cn.ralvitor.ecalendar.common.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's recycler adapters: holds the rows, the inflater and the listener that the
 * holders report card clicks to.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected BaseCardListener mListener;
    private OnItemShowListener mItemShowListener;
    private List<T> mData = new ArrayList<>();

    /**
     * Told when a row (or a view in it) is clicked, with the row's adapter position.
     */
    public interface BaseCardListener {
        void onCardClick(View view, int position);
    }

    /**
     * Told when a row comes on screen, so that its ad can count a show.
     */
    public interface OnItemShowListener {
        void onAdItemShown(View view, int position);
    }

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the rows; null leaves the list empty.
     */
    public void setData(List<? extends T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the caller's own list, so that the caller's later changes to it show after a notify.
     */
    public void setItems(List<T> items) {
        mData = items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return mData;
    }

    public List<T> getDataList() {
        return mData;
    }

    /**
     * Removes the row at the position (the caller refreshes the list).
     */
    public void removeItem(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
        }
    }

    /**
     * Appends the rows; null adds nothing.
     */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void setCardListener(BaseCardListener listener) {
        mListener = listener;
    }

    public void setOnItemShowListener(OnItemShowListener listener) {
        mItemShowListener = listener;
    }

    /**
     * A row of a type that the adapter does not make: an empty view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder2(new View(parent.getContext()), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (mItemShowListener != null) {
            mItemShowListener.onAdItemShown(holder.itemView, holder.getAdapterPosition());
        }
    }
}
