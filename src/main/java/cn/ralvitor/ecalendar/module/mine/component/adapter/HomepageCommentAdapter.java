/*
 * Fills the rows of a RecyclerView list of comments from CommentBean data. onCreateViewHolder
 * inflates one shared row layout. CommentHolder binds its views through Butter Knife, adds an
 * image grid, and sends image and reply taps to the optional CommentItemListener. onBindViewHolder
 * casts the row's data and passes it to bindComment. bindComment first stores the bean on the
 * holder for those taps, then sets every view, showing or hiding the optional parts according to
 * which fields are present.
 */
package cn.ralvitor.ecalendar.module.mine.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.mine.CommentBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.common.text.NumberFormatUtil;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.module.mine.component.widget.MedalView;
import cn.ralvitor.ecalendar.tools.life.ImageGridView;

import java.util.ArrayList;

public class HomepageCommentAdapter extends BaseRecyclerAdapter<CommentBean> {

    /**
     * Optional. When null, image and reply taps are ignored. Holders read it at tap time, so
     * setting it after rows exist still takes effect.
     */
    private CommentItemListener itemListener;


    public HomepageCommentAdapter(Context mContext) {
        super(mContext);
    }

    public void setItemListener(CommentItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout. The base class's mListener is handed to every holder.
        return new CommentHolder(LayoutInflater.from(mContext).inflate(R.layout.item_homepage_comment, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base list element is cast to CommentBean, and position must be a valid index into
        // getData().
        CommentBean comment = (CommentBean) getData().get(position);
        bindComment((CommentHolder) holder, comment);
    }

    private void bindComment(CommentHolder holder, CommentBean item) {
        // A null holder or comment returns early, and the row keeps whatever an earlier bind put
        // there.
        if (holder == null || item == null) {
            return;
        }
        // Stored first so that the reply tap handler set in the constructor acts on this row's
        // comment, not on the one a recycled holder showed before.
        holder.setComment(item);
        ImageLoader.getInstance().loadImage(mContext, holder.mAvatarImg, item.avatar, new GlideOptions.PlaceholderOptions(R.drawable.person_default, R.drawable.person_default));
        holder.mNickTxt.setText(item.nick);
        holder.mTimeTxt.setText(item.comment_time);
        // With no stat object the count is blank rather than zero.
        if (item.stat != null) {
            holder.mPraiseNumTxt.setText(NumberFormatUtil.formatCount(item.stat.praise_count));
        } else {
            holder.mPraiseNumTxt.setText("");
        }
        // Each optional view is set to visible or gone on every bind, because holders are recycled
        // and would otherwise keep an earlier comment's state.
        if (item.medal_list != null && !item.medal_list.isEmpty()) {
            holder.mMedalView.setViewData(item.medal_list);
            holder.mMedalView.setVisibility(View.VISIBLE);
        } else {
            holder.mMedalView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.content)) {
            holder.mCommentTxt.setVisibility(View.VISIBLE);
            if (item.reply != null && !StringUtils.isEmpty(item.reply.to_comment_nick)) {
                // A reply is shown as a formatted string resource holding the replied-to nick and
                // the content. The span colours the nick's length starting at index 4, so it
                // matches only when the resource's text puts the nick at offset 4. For example,
                // nick "Amy" colours indexes 4 to 6 (end 7, exclusive).
                String title = mContext.getString(R.string.homepage_reply_comment_title, item.reply.to_comment_nick, item.content);

                SpannableStringBuilder replyBuilder = new SpannableStringBuilder(title);
                replyBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_596ba0)), 4, 4 + item.reply.to_comment_nick.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.mCommentTxt.setText(replyBuilder);
            } else {
                holder.mCommentTxt.setText(item.content);
            }
        } else {
            holder.mCommentTxt.setVisibility(View.GONE);
        }
        // The grid gets data only for a non-empty list. Otherwise the whole container is hidden
        // and the grid keeps its old data.
        if (item.imgs != null && !item.imgs.isEmpty()) {
            holder.mImagesLayout.setVisibility(View.VISIBLE);
            holder.imageGrid.setData(item.imgs);
        } else {
            holder.mImagesLayout.setVisibility(View.GONE);
        }
        // This view shows the reply's title and is also the tap target that reports onReplyClick.
        if (item.reply != null && !StringUtils.isEmpty(item.reply.title)) {
            holder.mContentTxt.setVisibility(View.VISIBLE);
            holder.mContentTxt.setText(item.reply.title);
        } else {
            holder.mContentTxt.setVisibility(View.GONE);
        }

        // VIP status also sets the avatar border colour. Both branches set it so that a recycled
        // row does not keep the other colour.
        if (item.isVipUser()) {
            holder.mVipImg.setVisibility(View.VISIBLE);
            holder.mAvatarImg.setBorderColor(ContextCompat.getColor(mContext, R.color.color_FAC889));
        } else {
            holder.mVipImg.setVisibility(View.GONE);
            holder.mAvatarImg.setBorderColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

    /**
     * Holds one row's views and the comment last bound to it. It is an inner class, so its tap
     * handlers read the adapter's mContext and its current itemListener.
     */
    class CommentHolder extends BaseViewHolder2 {

        @BindView(R.id.avatar_img)
        RoundedImageView mAvatarImg;
        @BindView(R.id.nick_txt)
        TextView mNickTxt;
        @BindView(R.id.time_txt)
        TextView mTimeTxt;
        @BindView(R.id.praise_num_txt)
        TextView mPraiseNumTxt;
        @BindView(R.id.comment_txt)
        TextView mCommentTxt;
        @BindView(R.id.content_txt)
        TextView mContentTxt;
        @BindView(R.id.comment_img_layout)
        LinearLayout mImagesLayout;
        @BindView(R.id.medal_view)
        MedalView mMedalView;
        @BindView(R.id.vip_img)
        ImageView mVipImg;
        /**
         * Created in code rather than bound from the layout, and added inside mImagesLayout.
         */
        ImageGridView imageGrid;
        private CommentBean comment;

        public CommentHolder(View itemView, BaseCardListener cardListener) {
            super(itemView, cardListener);
            // Must run before the lines below, which use the bound mImagesLayout and mContentTxt.
            ButterKnife.bind(this, itemView);
            imageGrid = new ImageGridView(mContext, false);
            mImagesLayout.addView(imageGrid);
            // Only the URL list and the index are forwarded; the tap coordinates and the view are
            // dropped.
            imageGrid.setOnImageItemClickListener((imgUrls, position, clickX, clickedView) -> {
                if (itemListener != null) {
                    itemListener.onImageClick(imgUrls, position);
                }
            });
            mContentTxt.setOnClickListener(v -> {
                // comment stays null until the first bind, so a tap before then does nothing.
                if (itemListener != null && comment != null && comment.reply != null) {
                    itemListener.onReplyClick(comment.reply);
                }
            });
        }

        public void setComment(CommentBean comment) {
            this.comment = comment;
        }
    }

    /**
     * Taps inside a row are delivered here, as registered through setItemListener.
     */
    public interface CommentItemListener {
        void onReplyClick(CommentBean.ReplyBean reply);

        void onImageClick(ArrayList<String> imgUrls, int position);
    }

}
