/*
 * Rebuilds its column on every setData call: the hot list's row first, then the big-events row,
 * each as a new AlmanacFourAdView.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.AdList;

/**
 * The almanac's block of hot topics and big events: one row of each list's ads.
 */
public class WishEvent {
    private final Activity mActivity;
    private final LinearLayout mRoot;

    public WishEvent(Activity activity) {
        mActivity = activity;
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(AdList hot, AdList big) {
        // Old rows are dropped first, so repeated calls don't stack.
        mRoot.removeAllViews();
        for (AdList list : new AdList[]{hot, big}) {
            // A list with no ads adds no row, so with both lists empty the block is empty.
            if (list.adList.size() > 0) {
                AlmanacFourAdView row = new AlmanacFourAdView(mActivity);
                row.setData(list);
                mRoot.addView(row.getContentView());
            }
        }
    }

    public View getContentView() {
        return mRoot;
    }
}
