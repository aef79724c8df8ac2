/*
 * Lists tool entries as tiles with an icon, a title and an optional dot whose color follows the
 * chosen background. setAdItems copies items into the adapter's own list without notifying. The
 * overridden notifyDataSetChanged re-reads the background color before the redraw, so calling it
 * afterwards picks up both new items and a theme change. For each row, needsRedRemind decides
 * whether the dot shows by comparing the item's redRemindTime with a stored record from
 * CalendarDbManager. A click hides the dot, passes the item to FindRecordHelper and then to the
 * row's ETADLayout.
 */
package cn.ralvitor.ecalendar.module.calendar.component.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.CustomCircleView;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.ViewHolder;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.find.FindRecordHelper;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

import java.util.ArrayList;
import java.util.List;

public class CalendarToolsAdapter extends BaseAdapter {
    private List<AdItem> adItems = new ArrayList<>();
    /**
     * Obtained lazily in needsRedRemind, and only once an item with a positive id is seen.
     */
    CalendarDbManager adDbManager;
    private Context context;
    private int bgColor;

    public CalendarToolsAdapter(Context context) {
        this.context = context;
        updateBgColor();
    }

    /**
     * Copies into the owned list, so later changes to the caller's list do not reach the adapter;
     * a null argument makes ArrayList.addAll throw.
     */
    public void setAdItems(List<AdItem> adItems) {
        this.adItems.clear();
        this.adItems.addAll(adItems);
    }

    private void updateBgColor() {
        if (context != null) {
            String bgName = SettingsManager.getInstance(context).getBackground();
            // A case-insensitive match on this one background name picks a fixed color; every
            // other background uses the app-wide theme color.
            if (bgName.toLowerCase().equals("bg_yanzhi_default")) {
                bgColor = context.getResources().getColor(R.color.color_7FAEF8);
            } else {
                bgColor = AppConstants.themeColor;
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshes the color before super so the rows redrawn by this call already use it.
        updateBgColor();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return adItems.size();
    }

    @Override
    public Object getItem(int i) {
        return adItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            ViewHolder viewHolder = ViewHolder.obtain(context, view, R.layout.view_calendar_tools_item);
            // view is replaced by the holder's root, so the row returned is the one whose children
            // were looked up.
            view = viewHolder.getRootView();
            final ETADLayout mAdLayout = (ETADLayout) viewHolder.findView(R.id.layout);
            final ETNetworkImageView imageView = (ETNetworkImageView) viewHolder.findView(R.id.etiv_ad_ic);
            final TextView textView = (TextView) viewHolder.findView(R.id.tv_ad_title);
            final CustomCircleView pointView = (CustomCircleView) viewHolder.findView(R.id.oval_point);
            final AdItem item = (AdItem) getItem(i);
            // An empty or null icon shows the bundled default image instead of loading a URL.
            if (TextUtils.isEmpty(item.icon)) {
                imageView.setImageResource(R.drawable.ic_img_default);
            } else {
                imageView.setImageUrl(item.icon, -1);
            }
            // Runs a database lookup on every bind, so a recycled row gets its dot state from
            // storage rather than from the previous item.
            if (needsRedRemind(item)) {
                pointView.setVisibility(View.VISIBLE);
                pointView.setRoundColor(bgColor);
            } else {
                pointView.setVisibility(View.GONE);
            }
            textView.setText(item.title);
            // A new listener is set on each bind, replacing the one a recycled row had, and it
            // captures this row's views and item. Hiding the dot is only visual; the next bind
            // asks needsRedRemind again.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pointView.setVisibility(View.GONE);
                    FindRecordHelper.onItemClick(item);
                    mAdLayout.onAdClick(item);
                }
            });
            mAdLayout.setAdEventData(item.id, 99, 0);
        } catch (Exception e) {
            // Errors are printed and the current view is returned, which is the incoming view when
            // obtain itself failed.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Returns true when a stored record exists and its column 15 time is below redRemindTime. With
     * no record, it returns true only when redRemindTime is above 0. Any missing manager or
     * exception gives false. Example: no record and redRemindTime 0 gives false; stored 100 and
     * remind 200 gives true.
     */
    public boolean needsRedRemind(AdItem mItem) {
        // Until an item with id above 0 has been checked, there is no manager, and every call
        // returns false at the else branch below.
        if (adDbManager == null) {
            if (mItem != null && mItem.id > 0)
                adDbManager = CalendarDbManager.getInstance(context);
        }
        try {
            if (adDbManager != null) {
                // A null mItem fails here and is caught below, giving false.
                Cursor c = adDbManager.queryAdRecord(mItem.id);
                if (c != null && c.moveToFirst()) {
                    try {
                        // A stored time older than the item's remind time means the dot is shown
                        if (c.getLong(15) < mItem.redRemindTime) {
                            return true;
                        } else {
                            return false;
                        }
                    } catch (Exception e) {
                        return false;
                    } finally {
                        // Runs after either return, so the cursor is closed whichever branch is
                        // taken.
                        c.close();
                    }
                } else {
                    // The cursor may exist but be empty; it is closed before falling back to the
                    // item's own remind time.
                    if (c != null) {
                        c.close();
                    }
                    return mItem.redRemindTime > 0;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }
}
