/*
 * Binds SearchItem rows into a RecyclerView. Each holder is created with the base adapter's card
 * listener and filled with the item's title and its time as a yyyy.MM.dd date.
 */
package cn.ralvitor.ecalendar.tools.find.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.text.DateUtils;
import cn.ralvitor.ecalendar.tools.find.model.bean.SearchItem;

/**
 * The user's latest entries and albums on the search page, each with its title and date.
 */
public class SearchUgcAdapter extends BaseRecyclerAdapter<SearchItem> {

    public SearchUgcAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mInflater and mListener come from BaseRecyclerAdapter; every holder gets the same
        // listener.
        return new UgcHolder(mInflater.inflate(R.layout.item_search_ugc_view, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchItem item = getData().get(position);
        // The cast holds because onCreateViewHolder only ever creates a UgcHolder.
        UgcHolder ugcHolder = (UgcHolder) holder;
        ugcHolder.mTitleTxt.setText(item.getTitle());
        // FindModel sets getTime to the update time when that is above zero, else the entry's own
        // time; the value goes to DateUtils as given.
        ugcHolder.mTimeTxt.setText(DateUtils.formatTime(item.getTime(), "yyyy.MM.dd"));
    }

    static class UgcHolder extends BaseViewHolder2 {
        final TextView mTitleTxt;
        final TextView mTimeTxt;

        UgcHolder(View itemView, BaseCardListener listener) {
            super(itemView, listener);
            mTitleTxt = (TextView) itemView.findViewById(R.id.search_ugc_txt);
            mTimeTxt = (TextView) itemView.findViewById(R.id.search_time_txt);
        }
    }
}
