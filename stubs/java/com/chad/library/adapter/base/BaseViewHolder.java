<<<<<<< HEAD
// Stand-in for BaseRecyclerViewAdapterHelper 2.x (see BaseQuickAdapter): a row whose views are
// found and filled by id.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
=======
// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a holder that finds and keeps the views of its row.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
>>>>>>> main
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
<<<<<<< HEAD
=======
    private final SparseArray<View> mViews = new SparseArray<>();
>>>>>>> main

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
<<<<<<< HEAD
    public <V extends View> V getView(int viewId) {
        return (V) itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
=======
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
>>>>>>> main
        return this;
    }
}
