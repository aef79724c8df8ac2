/*
 * Builds one row per FindItem: the group title over a stack of tool buttons. A tap on a tool first
 * records it through FindRecordHelper, which moves it to the front of the saved history. It then
 * opens the tool through AdList, passing 0 as the last argument.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.ETBaseListView;

/**
 * Rows of the find list: each group's title over its tools. A tool opens as its AdItem says and
 * joins the history of opened tools.
 */
public class FindAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<FindItem> mData = new ArrayList<>();

    public FindAdapter(Context context, ETBaseListView listView) {
        mContext = context;
    }

    public void setData(ArrayList<FindItem> data) {
        // A null list becomes an empty one, so getCount and getView never meet null; the caller's
        // list is kept by reference, not copied.
        mData = data == null ? new ArrayList<FindItem>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FindItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and does not reuse convertView, so tool buttons are never
        // added twice to the same row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_find_group, parent, false);
        FindItem item = mData.get(position);
        ((TextView) view.findViewById(R.id.find_group_title_txt)).setText(item.title);
        LinearLayout toolsLayout = (LinearLayout) view.findViewById(R.id.find_group_tools_layout);
        for (final AdItem tool : item.tools) {
            TextView toolView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_find_tool, toolsLayout, false);
            toolView.setText(tool.title);
            toolView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recording comes first, so the tool is already in the saved history by the
                    // time it opens.
                    FindRecordHelper.onItemClick(tool);
                    AdList.open(mContext, tool, 0);
                }
            });
            toolsLayout.addView(toolView);
        }
        return view;
    }
}
