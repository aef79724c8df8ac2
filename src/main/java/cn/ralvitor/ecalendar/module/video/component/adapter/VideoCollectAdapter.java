/*
 * Shows VideoBean items in a RecyclerView as cover cards with a praise count. The constructor
 * computes one cover height from the screen width, and each CollectHolder applies that height to
 * its item when created. onBindViewHolder fills the text and image and sets a top margin that
 * depends on position.
 */
package cn.ralvitor.ecalendar.module.video.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.text.NumberFormatUtil;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

public class VideoCollectAdapter extends BaseRecyclerAdapter<VideoBean> {

    private int coverHeight;

    public VideoCollectAdapter(Context context) {
        super(context);

        // The height is 0.44 of the screen width minus the common_len_72px dimension, truncated.
        // With a 1080-pixel screen and that dimension at 72 pixels, (1080 - 72) * 0.44 = 443.52,
        // which gives 443. It is computed once, so every holder gets the same height.
        coverHeight = (int) ((AppConstants.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.common_len_72px)) * 0.44F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_video_collect, parent, false);
        return new CollectHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CollectHolder.
        bindHolder((CollectHolder)holder, getData().get(position), position);
    }

    private void bindHolder(CollectHolder holder, VideoBean beanInfo, int position) {
        if (holder == null || beanInfo == null) {
            return;
        }

        holder.mVideoPraiseTxt.setText(mContext.getResources()
                .getString(R.string.video_like_count_title, formatCount(beanInfo.stats.praise)));
        holder.mVideoCoverImg.loadImage(beanInfo.img_url, -1);

        try {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            // Positions 0 to 2 get the common_len_10px top margin and all later positions get
            // common_len_3px. Both branches set the margin because holders are reused across
            // positions.
            if (position == 0 || position == 1 || position == 2) {
                params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
            } else {
                params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px);
            }
            holder.itemView.setLayoutParams(params);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private String formatCount(long count) {
        // For example, 9999 is shown as "9999", while 10000 goes through formatLargeCount and the
        // video_count_title string.
        if (count > 9999L) {
            return mContext.getResources().getString(R.string.video_count_title, NumberFormatUtil.formatLargeCount(count));
        }
        return String.valueOf(count);
    }

    class CollectHolder extends BaseViewHolder2 {
        @BindView(R.id.video_cover_img)
        ETNetworkImageView mVideoCoverImg;
        @BindView(R.id.video_praise_txt)
        TextView mVideoPraiseTxt;

        public CollectHolder(View view, BaseRecyclerAdapter.BaseCardListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);

            try {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // -1 is the MATCH_PARENT value, so the card fills its column width while its
                // height is the fixed coverHeight. The params object belongs to the view, so
                // changing it in place takes effect at layout.
                params.width = -1;
                params.height = coverHeight;
                mVideoCoverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }
}
