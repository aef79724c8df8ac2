/*
 * Shows the sections of a festival's details as list rows built in code, each a vertical stack of
 * heading, picture and text. setData only swaps the backing list, so the list view shows new data
 * after notifyDataSetChanged is called. getView builds a row once, keeps its three child views in
 * a ViewHolder stored as the row's tag, and on recycled rows only rebinds them to the item at that
 * position.
 */
package cn.ralvitor.ecalendar.tools.notice.festival;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The festival detail sections as list rows: heading, picture and text.
 */
public class FestivalAdapter extends BaseAdapter {
    private final Activity mActivity;
    private ArrayList<FestivalItem> mItems = new ArrayList<>();

    public FestivalAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setData(ArrayList<FestivalItem> items) {
        // A null list becomes an empty one so getCount and getItem never see null. The list is
        // stored as given, so the caller's later changes show up at the next redraw.
        mItems = items == null ? new ArrayList<FestivalItem>() : items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public FestivalItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and change when setData replaces
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Converts 16 dp to pixels and truncates; at density 2.0 this is 32 px. The bottom
            // padding is 0, so the gap between rows comes only from each row's top padding.
            int padding = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(mActivity);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padding, padding, padding, 0);
            holder = new ViewHolder();
            holder.titleView = new TextView(mActivity);
            holder.titleView.setTextSize(17);
            row.addView(holder.titleView);
            holder.imageView = new ImageView(mActivity);
            holder.imageView.setAdjustViewBounds(true);
            row.addView(holder.imageView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.contentView = new TextView(mActivity);
            row.addView(holder.contentView);
            row.setTag(holder);
            convertView = row;
        } else {
            // Rows handed back by the list were made by the branch above, so their tag is always a
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        FestivalItem item = getItem(position);
        holder.titleView.setText(item.title);
        // An empty heading is hidden so it leaves no blank line above the text.
        holder.titleView.setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
        holder.contentView.setText(item.content);
        // Visibility is set on every bind because a recycled row may have shown another item's
        // picture.
        if (TextUtils.isEmpty(item.imageUrl)) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(item.imageUrl).into(holder.imageView);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView contentView;
    }
}
