package com.dallara.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallara.listener.LoadMoreListener;
import com.dallara.listener.OnItemClickListener;
import com.dallara.listener.OnItemSubClickListener;
import com.sylavex.cooperativestorelib.R;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;

/**
 * List adapter of the task centre: one row per item, then one footer (the loading view, or the
 * end view once the list has no more). When the loading footer shows and autoLoad is set, the
 * list asks loadMoreListener for the next page once until loading is cleared.
 */
public class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder2> {
    private static final int TYPE_FOOTER = -1;

    public Context context;
    public List<T> dataList;
    public boolean autoLoad;
    public boolean loading;
    public View loadingView;
    public View loadEndView;
    public View footerView;
    public LoadMoreListener loadMoreListener;
    public OnItemClickListener<T> onItemClickListener;
    public OnItemSubClickListener<T> onItemSubClickListener;

    public BaseAdapter(Context context, List<T> dataList, boolean autoLoad) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        this.autoLoad = autoLoad;
    }

    public int getHeaderCount() {
        return 0;
    }

    /**
     * Shows the view below the rows, in place of the one before; a null view is ignored.
     */
    public void addFooterView(View view) {
        if (view == null) {
            return;
        }
        boolean had = footerView != null;
        footerView = view;
        if (had) {
            notifyItemChanged(dataList.size());
        } else {
            notifyItemInserted(dataList.size());
        }
    }

    /**
     * The view type of an item row; subclasses pick it from the item.
     */
    public int getItemViewType(int position, Object object) {
        return 0;
    }

    /**
     * Fills an item row; rows of an adapter that fills none stay as laid out.
     */
    public void bindItem(BaseViewHolder2 holder, T bean) {
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= dataList.size()) {
            return TYPE_FOOTER;
        }
        return getItemViewType(position, dataList.get(position));
    }

    @NonNull
    @Override
    public BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FooterLayout footer = new FooterLayout(context);
            return new BaseViewHolder2(footer, null);
        }
        View row = LayoutInflater.from(context).inflate(R.layout.task_news_item, parent, false);
        final BaseViewHolder2[] holder = new BaseViewHolder2[1];
        holder[0] = new BaseViewHolder2(row, new BaseRecyclerAdapter.BaseCardListener() {
            @Override
            public void onCardClick(View view, int position) {
                onRowClick(holder[0], position);
            }
        });
        return holder[0];
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder2 holder, int position) {
        if (position < dataList.size()) {
            bindItem(holder, dataList.get(position));
            return;
        }
        FooterLayout footer = (FooterLayout) holder.itemView;
        footer.show(footerView);
        if (footerView == loadingView && autoLoad && !loading && loadMoreListener != null) {
            loading = true;
            loadMoreListener.onLoadMore(true);
        }
    }

    private void onRowClick(BaseViewHolder2 holder, int position) {
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(holder, dataList.get(position), position);
        }
        if (onItemSubClickListener != null) {
            onItemSubClickListener.onItemClick(holder, dataList.get(position), position, 0);
        }
    }

    /**
     * The footer row: holds the current footer view.
     */
    private static class FooterLayout extends android.widget.FrameLayout {
        FooterLayout(Context context) {
            super(context);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void show(View view) {
            removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }
}
