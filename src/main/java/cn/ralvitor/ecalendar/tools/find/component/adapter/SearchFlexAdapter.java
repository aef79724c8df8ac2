/*
 * Feeds a CustomFlexBox one text chip per keyword, taken either from the hot list or from the
 * recent searches. Both setters fill the same list of SearchBaseBean, so one getView serves both
 * kinds. A tap hands the chip's bean to the listener.
 */
package cn.ralvitor.ecalendar.tools.find.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.search.SearchBaseBean;
import cn.ralvitor.ecalendar.bean.net.search.SearchHotBean;
import cn.ralvitor.ecalendar.bean.net.search.SearchLocalBean;
import cn.ralvitor.ecalendar.common.component.widget.CustomFlexBox;

/**
 * The keywords of a CustomFlexBox (the hot ones or the recent searches); a tap hands the keyword
 * to the listener.
 */
public class SearchFlexAdapter extends CustomFlexBox.Adapter {
    private final Context mContext;
    /**
     * Final and reused; the setters clear and refill it instead of swapping the reference.
     */
    private final List<SearchBaseBean> mItems = new ArrayList<>();
    private OnSearchItemClickListener mListener;

    public interface OnSearchItemClickListener {
        void handleSearchItem(SearchBaseBean item);
    }

    public SearchFlexAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickListener(OnSearchItemClickListener listener) {
        mListener = listener;
    }

    public void setHotList(List<SearchHotBean> list) {
        // Replaces rather than appends, so the box shows hot keywords or recent searches, never
        // both; no redraw is requested here.
        mItems.clear();
        mItems.addAll(list);
    }

    public void setLocalList(List<SearchLocalBean> list) {
        mItems.clear();
        mItems.addAll(list);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        final SearchBaseBean item = mItems.get(position);
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_search_flex, parent, false);
        view.setText(item.getKeyword());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set after the chips exist; with
                // none set a tap does nothing.
                if (mListener != null) {
                    mListener.handleSearchItem(item);
                }
            }
        });
        return view;
    }
}
