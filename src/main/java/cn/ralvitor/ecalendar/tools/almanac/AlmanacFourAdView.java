/*
 * Builds a horizontal row with one centred text cell per AdItem, labelled with its title; a tap
 * calls AdList.open with that item and 4. setData removes the old cells first, so each call
 * replaces the row, and getContentView always returns the same root for the caller to place in its
 * layout.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;

/**
 * A row of the almanac's icon ads, one cell each, which open their ad.
 */
public class AlmanacFourAdView {
    private final Activity mActivity;
    private final LinearLayout mRoot;

    public AlmanacFourAdView(Activity activity) {
        mActivity = activity;
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setData(AdList list) {
        mRoot.removeAllViews();
        for (final AdItem item : list.adList) {
            TextView cell = new TextView(mActivity);
            cell.setGravity(Gravity.CENTER);
            cell.setText(item.title);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdList.open(mActivity, item, 4);
                }
            });
            // Width 0 with weight 1 gives every cell an equal share of the row: four ads each take
            // a quarter.
            mRoot.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public View getContentView() {
        return mRoot;
    }
}
