/*
 * Binds a list of FortuneItem to grid cells, each a centred TextView with its icon above its
 * title. A tap hands the item's ad and the md value given at construction to AdList.open. setData
 * replaces the list and notifies the grid, which then calls getView for each cell.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;

/**
 * The almanac's tool grid: each cell shows its title over its icon and opens its item.
 */
public class FortuneAdapter extends BaseAdapter {
    private final Context mContext;
    private final int mMd;
    private ArrayList<FortuneItem> mItems = new ArrayList<>();

    public FortuneAdapter(Context context, int md) {
        mContext = context;
        mMd = md;
    }

    public void setData(ArrayList<FortuneItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so they only hold until setData swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FortuneItem item = mItems.get(position);
        // A recycled cell is reused only when it is a TextView; anything else is replaced by a
        // fresh one.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        text.setGravity(Gravity.CENTER);
        text.setText(item.title);
        // The resource icon is set first; a non-empty iconUrl then replaces it with the loaded
        // drawable when that arrives.
        text.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
        if (!TextUtils.isEmpty(item.iconUrl)) {
            ImageLoader.getInstance().loadDrawable(mContext, item.iconUrl, GlideOptions.PlaceholderOptions.create(),
                    drawable -> text.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null));
        }
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdList.open(mContext, item.adItem, mMd);
            }
        });
        return text;
    }
}
