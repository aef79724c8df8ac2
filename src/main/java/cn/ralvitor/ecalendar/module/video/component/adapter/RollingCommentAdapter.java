/*
 * Feeds a list of hot-comment entries into an AdapterView, where each row shows up to two
 * comments, each with a round avatar and a nick-and-content line. getView inflates a row once,
 * keeps its CommentHolder in the view's tag for reuse, and fills or hides each of the two sections
 * depending on whether the entry carries that comment. Each visible section gets its own
 * CommentClickListener bound to that comment. That listener forwards taps to the callback set
 * through setOnCommentClickListener and records a statistics event.
 */
package cn.ralvitor.ecalendar.module.video.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.CommentBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoHotCommentBean;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.eloader.image.ETImageView;

import java.util.ArrayList;
import java.util.List;

public class RollingCommentAdapter extends BaseAdapter {

    private Context context;
    private List<VideoHotCommentBean> comments;
    private OnCommentClickListener listener;

    /**
     * Keeps the caller's list itself rather than a copy, so changes to that list appear once the
     * adapter is notified. A null list is allowed and yields zero rows.
     */
    public RollingCommentAdapter(Context context, List<VideoHotCommentBean> list) {
        comments = new ArrayList<>();
        this.context = context;
        comments = list;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommentHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is stored as the tag. Recycled rows reuse that holder and skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_hot_comment, parent, false);
            holder = new CommentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        // Rows are recycled, so each section's visibility is set in both branches. A row that
        // showed a comment earlier is hidden when the new entry lacks it.
        if (comments != null && !comments.isEmpty()) {
            VideoHotCommentBean bean = comments.get(position);
            if (bean != null) {
                //第一条评论
                if (bean.getFirstCommentBean() != null) {
                    holder.mFirstCommentLayout.setVisibility(View.VISIBLE);
                    holder.mFirstHeaderImg.loadImage(bean.getFirstCommentBean().user_icon, R.drawable.person_default);
                    // Format arguments are passed nick first and content second, so the resource's
                    // placeholders must follow that order.
                    holder.mFirstCommentTxt.setText(context.getResources()
                            .getString(R.string.video_comment_show_title,
                                    bean.getFirstCommentBean().user_nick, bean.getFirstCommentBean().content));
                    // A fresh listener is attached on every bind, so a recycled row reports the
                    // comment it currently shows, not the one it held before.
                    holder.mFirstCommentLayout.setOnClickListener(new CommentClickListener(bean.getFirstCommentBean()));
                } else {
                    holder.mFirstCommentLayout.setVisibility(View.GONE);
                }
                //第二条评论
                if (bean.getSecondCommentBean() != null) {
                    holder.mSecondCommentLayout.setVisibility(View.VISIBLE);
                    holder.mSecondHeaderImg.loadImage(bean.getSecondCommentBean().user_icon, R.drawable.person_default);
                    holder.mSecondCommentTxt.setText(context.getResources()
                            .getString(R.string.video_comment_show_title,
                                    bean.getSecondCommentBean().user_nick, bean.getSecondCommentBean().content));
                    holder.mSecondCommentLayout.setOnClickListener(new CommentClickListener(bean.getSecondCommentBean()));
                } else {
                    holder.mSecondCommentLayout.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    static class CommentHolder {
        @BindView(R.id.first_header_img)
        ETNetworkImageView mFirstHeaderImg;
        @BindView(R.id.first_comment_txt)
        TextView mFirstCommentTxt;
        @BindView(R.id.first_comment_layout)
        LinearLayout mFirstCommentLayout;
        @BindView(R.id.second_header_img)
        ETNetworkImageView mSecondHeaderImg;
        @BindView(R.id.second_comment_txt)
        TextView mSecondCommentTxt;
        @BindView(R.id.second_comment_layout)
        LinearLayout mSecondCommentLayout;

        /**
         * Binding must run first so both avatar fields are set before their crop and circular
         * display settings are applied.
         */
        public CommentHolder(View view) {
            ButterKnife.bind(this, view);
            mFirstHeaderImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mFirstHeaderImg.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
            mSecondHeaderImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mSecondHeaderImg.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        }
    }

    /**
     * This is an inner class rather than a static one, so onClick reads the adapter's current
     * callback at tap time. A callback set after rows were bound still receives clicks.
     */
    public class CommentClickListener implements View.OnClickListener {

        private CommentBean comment;

        public CommentClickListener(CommentBean comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View view) {
            // With no callback set, a tap does nothing and no statistics event is recorded.
            if (listener != null) {
                listener.onCommentClick(comment);
                StatisticsUtil.onEvent("click", -1005L, 60, 0, "", "");
            }
        }
    }

    public interface OnCommentClickListener {
        void onCommentClick(CommentBean comment);
    }
}
