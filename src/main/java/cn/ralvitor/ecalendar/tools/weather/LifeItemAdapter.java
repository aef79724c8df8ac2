/*
 * Supplies list rows for feed items. Each row's kind comes from the item's viewType passed through
 * LifeViewTypeMapper, and getView builds or reuses a holder of the matching class. A new holder's
 * root view carries the holder as its tag, so a recycled convertView gives its holder back through
 * getTag. setItems replaces the items wholesale, and the caller must call notifyDataSetChanged
 * afterwards. getView catches every exception, so a failing bind leaves the row as whatever view
 * it already had.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.tools.life.LifeAdCard;
import cn.ralvitor.ecalendar.tools.life.LifeNewsHolder;
import cn.ralvitor.ecalendar.tools.life.LifeGroupHolder;
import cn.ralvitor.ecalendar.tools.life.LifeBigImageHolder;
import cn.ralvitor.ecalendar.tools.life.LifeVideoHolder;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;
import cn.ralvitor.ecalendar.tools.life.LifeViewTypeMapper;

import java.util.ArrayList;

public class LifeItemAdapter extends BaseAdapter {
    protected Activity activity;
    /**
     * Starts as an empty list so counts work before setItems. setItems may replace it with null,
     * which getCount and getItem treat as empty.
     */
    protected ArrayList<Life_ItemBean> items = new ArrayList<>();

    public LifeItemAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up on
     * the next notifyDataSetChanged.
     */
    public void setItems(ArrayList<Life_ItemBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id does not stay with its item when items are inserted
        // before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per type and requires every getItemViewType result to
        // lie between 0 and 23 for this count.
        return 24;
    }

    @Override
    public int getItemViewType(int position) {
        // The pool a recycled view comes from is keyed by this raw viewType, while getView picks
        // the holder class from the mapped value.
        return items.get(position).viewType;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        // If no case matches, or binding throws, this incoming view is what gets returned, and it
        // may be null.
        View v = convertview;
        try {
            Life_ItemBean bean = (Life_ItemBean) getItem(position);
            LifeBigImageHolder lifeBigImageHolder = null;
            LifeGroupHolder lifeGroupHolder = null;
            LifeAdCard lifeAdHolder = null;
            LifeVideoHolder lifeVideoHolder = null;
            LifeNewsHolder newsHolder = null;

            // Every case follows one pattern. It builds a holder once per new row, otherwise takes
            // it from the recycled view's tag. It then binds the item with its position and the
            // fixed code 13 and passes the item's tracking data.
            switch (LifeViewTypeMapper.mapViewType(getItemViewType(position))) {
                case 17:
                    if (convertview == null) {
                        lifeAdHolder = new LifeAdCard(activity, 4);
                        v = lifeAdHolder.getRootView();
                        v.setTag(lifeAdHolder);
                    } else {
                        lifeAdHolder = (LifeAdCard) convertview.getTag();
                    }
                    lifeAdHolder.bindItem(bean, position, 13);
                    // The tracking position is one-based: row 0 gets "-1.3.1" and row 4 gets
                    // "-1.3.5".
                    lifeAdHolder.setAdInfo(bean.trackData, "-1.3." + (position + 1), "");
                    return v;
                case 10:
                    if (convertview == null) {
                        lifeVideoHolder = new LifeVideoHolder(activity, 4);
                        v = lifeVideoHolder.getRootView();
                        v.setTag(lifeVideoHolder);
                    } else {
                        lifeVideoHolder = (LifeVideoHolder) convertview.getTag();
                    }
                    // Unlike the other cases, the video holder receives its tracking info before
                    // binding, and its position string has no prefix: row 0 gets "1".
                    lifeVideoHolder.setAdInfo(bean.trackData, (position + 1) + "", "");
                    lifeVideoHolder.bindItem(bean, position, 13);
                    return v;
                case 7:
                    if (convertview == null) {
                        lifeBigImageHolder = new LifeBigImageHolder(activity, 4);
                        v = lifeBigImageHolder.getRootView();
                        v.setTag(lifeBigImageHolder);
                    } else {
                        lifeBigImageHolder = (LifeBigImageHolder) convertview.getTag();
                    }
                    lifeBigImageHolder.bindItem(bean, position, 13);
                    lifeBigImageHolder.setAdInfo(bean.trackData, "-1.3." + (position + 1), "");
                    return v;
                case 8:
                    if (convertview == null) {
                        lifeGroupHolder = new LifeGroupHolder(activity, 4);
                        v = lifeGroupHolder.getRootView();
                        v.setTag(lifeGroupHolder);
                    } else {
                        lifeGroupHolder = (LifeGroupHolder) convertview.getTag();
                    }
                    lifeGroupHolder.bindItem(bean, position, 13);
                    lifeGroupHolder.setAdInfo(bean.trackData, "-1.3." + (position + 1), "");
                    return v;
                case 11:
                    if (convertview == null) {
                        // The news holder is the only one built with an extra leading argument, 1.
                        newsHolder = new LifeNewsHolder(activity, 1, 4);
                        v = newsHolder.getRootView();
                        v.setTag(newsHolder);
                    } else {
                        newsHolder = (LifeNewsHolder) convertview.getTag();
                    }
                    newsHolder.bindItem(bean, position, 13);
                    newsHolder.setAdInfo(bean.trackData, "-1.3." + (position + 1), "");
                    return v;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for unmatched types and after an exception.
        return v;
    }
}
