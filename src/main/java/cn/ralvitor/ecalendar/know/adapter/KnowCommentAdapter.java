/*
 * Adapts a list of comment beans to list rows, filling each row's text and score label.
 * notifyDataSetChanged also tells an optional listener, so its owner learns of every refresh.
 */
package cn.ralvitor.ecalendar.know.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.gson.know.KnowCommentItemBean;

/**
 * The comments of a course, one row each: the comment and its score.
 */
public class KnowCommentAdapter extends BaseAdapter {
    public interface CommentAdapterListener {
        void onDataChanged();

        void onItemAction(int position, int flag);
    }

    private final Activity mActivity;
    private ArrayList<KnowCommentItemBean> mData = new ArrayList<>();
    private CommentAdapterListener mListener;

    /** type is the page that lists the comments (0 a section page). */
    public KnowCommentAdapter(Activity activity, int type) {
        mActivity = activity;
    }

    public void setListener(CommentAdapterListener listener) {
        mListener = listener;
    }

    public void setData(ArrayList<KnowCommentItemBean> data) {
        // Keeps the caller's list itself, so later changes to it appear after
        // notifyDataSetChanged. It must not be null, since getCount reads its size.
        mData = data;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Runs after the base notify, so the list views have already been told when the listener
        // hears of it.
        if (mListener != null) {
            mListener.onDataChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is reused when the list hands one back and is inflated only when it does not.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_know_comment, parent, false);
        }
        KnowCommentItemBean item = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(item.content);
        ((TextView) convertView.findViewById(R.id.tv_comment_score))
                .setText(mActivity.getString(R.string.know_comment_score, item.score));
        return convertView;
    }
}
