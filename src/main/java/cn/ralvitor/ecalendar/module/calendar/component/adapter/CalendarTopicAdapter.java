/*
 * Shows a list of topics, each as a row with a cover, a title, a summary and a comment count.
 * onCreateViewHolder inflates the row and passes it the shared card listener. onBindViewHolder
 * first runs the base class binding, then bindTopic fills the row from the topic at that position.
 */
package cn.ralvitor.ecalendar.module.calendar.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.calendar.TopicListBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;

public class CalendarTopicAdapter extends BaseRecyclerAdapter<TopicListBean> {

    public CalendarTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast is unchecked, so the holder must come from onCreateViewHolder.
        bindTopic((CalendarTopicViewHolder) holder, getData().get(position), position);
    }

    private void bindTopic(final CalendarTopicViewHolder holder, TopicListBean item, int position) {
        // Only the first image is shown; with a null or empty image list, an empty string goes to
        // the image loader.
        ImageLoader.getInstance().loadImage(mContext, holder.imgCover1,
                item.getImgs() != null && item.getImgs().size() > 0 ? item.getImgs().get(0) : "");
        holder.tvContent.setText(item.getSummary());
        holder.tvTitle.setText(item.getTitle());
        // A count of zero or below hides the label. For example, 0 comments hides it, and 3 shows
        // it with "3" filled into the calendar_topic_comment_title string. getStats() must not
        // return null here.
        if (item.getStats().getComment() <= 0) {
            holder.tvCommentNumber.setVisibility(View.GONE);
        } else {
            holder.tvCommentNumber.setVisibility(View.VISIBLE);
        }
        // The text is filled whether or not the label is visible.
        holder.tvCommentNumber.setText(
                mContext.getResources().getString(R.string.calendar_topic_comment_title, String.valueOf(item.getStats().getComment())));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CalendarTopicViewHolder(
                mInflater.inflate(R.layout.item_topic_layout, parent, false), mListener);
    }

    class CalendarTopicViewHolder extends BaseViewHolder2 {
        @BindView(R.id.img_cover_1) RoundedImageView imgCover1;
        @BindView(R.id.tv_title) TextView tvTitle;
        @BindView(R.id.tv_content) TextView tvContent;
        @BindView(R.id.tv_comment_number) TextView tvCommentNumber;

        public CalendarTopicViewHolder(View view, BaseRecyclerAdapter.BaseCardListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);
        }
    }
}
