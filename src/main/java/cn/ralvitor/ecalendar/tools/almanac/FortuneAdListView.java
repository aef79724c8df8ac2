package cn.ralvitor.ecalendar.tools.almanac;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.FortuneTrendData;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * The fortune page's "destined" list: one row (title and text) per item; a tap on a row opens its
 * link and tells the listener which row it was.
 */
public class FortuneAdListView {
    public interface ItemSelectListener {
        void onItemSelected(int index);
    }

    private final Activity mActivity;
    private final ItemSelectListener mListener;
    private final LinearLayout mRoot;

    public FortuneAdListView(Activity activity, ItemSelectListener listener) {
        mActivity = activity;
        mListener = listener;
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
    }

    public View getView() {
        return mRoot;
    }

    public void setData(FortuneTrendData data) {
        mRoot.removeAllViews();
        int pad = UiUtils.dip2px(mActivity, 8);
        for (int i = 0; i < data.items.size(); i++) {
            final FortuneTrendData.Item item = data.items.get(i);
            final int index = i;
            TextView row = new TextView(mActivity);
            row.setText(item.title + "\n" + item.desc);
            row.setTextColor(0xff333333);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.actionUrl)) {
                        UiUtils.openUrl(mActivity, item.actionUrl);
                    }
                    mListener.onItemSelected(index);
                }
            });
            mRoot.addView(row);
        }
    }

    /**
     * The rows hold no ad slot of their own (the page reports the slot that holds the list), so
     * there is nothing to report.
     */
    public void checkExposure() {
    }
}
