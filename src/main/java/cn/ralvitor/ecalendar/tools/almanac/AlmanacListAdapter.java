/*
 * Adapts a copy of the given life items to padded TextViews that show each title, and logs a
 * "view" event through StatisticsUtil the first time each row position is drawn. mLoggedRows
 * records the positions already logged; setItems swaps in a new copy and clears that set, so rows
 * of the new list are logged again.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The life-timeline items under the almanac and today pages, one text row each. The first time a
 * row is shown a "view" event is logged for the page type, at position prefix + row number
 * (e.g. "-1." + 3 = "-1.3").
 */
public class AlmanacListAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final int mPageType;
    private final String mPositionPrefix;
    /**
     * HashSet.add returns false for a position already present, so scrolling back or redrawing a
     * row does not log it twice.
     */
    private final HashSet<Integer> mLoggedRows = new HashSet<>();
    private ArrayList<Life_ItemBean> mItems = new ArrayList<>();

    public AlmanacListAdapter(Activity activity, int pageType, String positionPrefix) {
        mActivity = activity;
        mPageType = pageType;
        mPositionPrefix = positionPrefix;
    }

    public void setItems(ArrayList<Life_ItemBean> items) {
        // Copying means later changes to the caller's list do not change what getCount and getItem
        // see.
        mItems = new ArrayList<>(items);
        mLoggedRows.clear();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Life_ItemBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        // The instanceof test also covers a null convertView, so a fresh padded TextView is made
        // whenever no reusable row is supplied.
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            // 16 dp converted to pixels: at density 2.0 the padding is 32 px on every side.
            int padding = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
            row = new TextView(mActivity);
            row.setPadding(padding, padding, padding, padding);
        }
        Life_ItemBean item = getItem(position);
        row.setText(item.title);
        if (mLoggedRows.add(position)) {
            // Row numbers start at 1, so position 0 with prefix "-1." logs position "-1.1".
            StatisticsUtil.logEvent("view", -1L, mPageType, 0, mPositionPrefix + (position + 1), "");
        }
        return row;
    }
}
