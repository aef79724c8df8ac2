/*
 * Builds the header entirely in code as a vertical layout holding two parts: a rows container that
 * setData fills with one clickable text row per group, and a caption below it whose text
 * setHasGroups switches. The constructor starts the caption in the no-groups state. A click on a
 * row hands that group's id, image and name to the listener set through
 * setOnGroupSelectedListener. The listener is read at click time, so it can be set before or after
 * setData.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarItemBean;

import java.util.ArrayList;

/**
 * Header of the note group list: the fixed groups (all, default, system calendar) as rows with
 * their note counts, then a caption over the user's own groups, or a hint when there are none.
 */
public class GroupHeaderHelper {

    public interface OnGroupSelectedListener {
        void onGroupSelected(int id, String bgColor, String title);
    }

    private final Activity mActivity;
    private final LinearLayout mRoot;
    private final LinearLayout mRows;
    private final TextView mCaptionView;
    private OnGroupSelectedListener mListener;

    public GroupHeaderHelper(Activity activity) {
        mActivity = activity;
        // Sixteen density-independent pixels; at density 2.0 this is 32 pixels, and the caption
        // gets half of that (16) above and below.
        int padding = dp(16);
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRows = new LinearLayout(activity);
        mRows.setOrientation(LinearLayout.VERTICAL);
        mRoot.addView(mRows);
        mCaptionView = new TextView(activity);
        mCaptionView.setPadding(padding, padding / 2, padding, padding / 2);
        mRoot.addView(mCaptionView);
        setHasGroups(false);
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener listener) {
        mListener = listener;
    }

    /**
     * One row per group; a count of -1 is not shown.
     */
    public void setData(ArrayList<CalendarItemBean> groups) {
        // Clearing first makes each call replace the rows instead of appending, so setData can be
        // called again whenever the counts change.
        mRows.removeAllViews();
        int padding = dp(16);
        for (final CalendarItemBean group : groups) {
            TextView row = new TextView(mActivity);
            row.setPadding(padding, padding, padding, padding);
            // A count of 0 still shows "(0)"; only a negative count drops the bracket.
            row.setText(group.count >= 0 ? group.name + " (" + group.count + ")" : group.name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The group's image string is what is passed as the bgColor argument.
                        mListener.onGroupSelected(group.id, group.image, group.name);
                    }
                }
            });
            mRows.addView(row);
        }
    }

    public View getView() {
        return mRoot;
    }

    public void setHasGroups(boolean hasGroups) {
        mCaptionView.setText(hasGroups ? "我的分类" : "还没有自定义分类");
    }

    private int dp(int value) {
        // The cast truncates, so dp(16) at density 2.625 gives 42.0 and then 42; any fraction is
        // dropped, never rounded up.
        return (int) (value * mActivity.getResources().getDisplayMetrics().density);
    }
}
