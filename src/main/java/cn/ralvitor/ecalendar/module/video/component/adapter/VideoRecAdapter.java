/*
 * Sizes recommended VideoBean cards from the screen width, binding title and cover image for post
 * items and collapsing all other items to zero width. The first post card also fetches a missing
 * play URL through VideoModel and writes it back into the bean. Every bound card gets ad event
 * data and event arguments on its ETADLayout.
 */
package cn.ralvitor.ecalendar.module.video.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoPathBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.module.video.model.VideoModel;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

import org.json.JSONObject;

public class VideoRecAdapter extends BaseRecyclerAdapter<VideoBean> {
    private int itemWidth;
    private int itemHeight;
    private VideoModel videoPathApi = new VideoModel();

    public VideoRecAdapter(Context context) {
        super(context);
        // Width is the screen width less a margin dimension, divided by 2.5; for example a 1080 px
        // screen and a 98 px dimension give (1080 - 98) / 2.5 = 392.8, truncated to 392.
        itemWidth = (int) ((AppConstants.screenWidth - context.getResources().getDimensionPixelSize(R.dimen
                .common_len_98px)) / 2.5f);
        // Height keeps a 1.34 ratio to width, so 392 gives 525.28, truncated to 525.
        itemHeight = (int) (itemWidth * 1.34f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoRecHolder(mInflater.inflate(R.layout.item_view_video_rec_item,
                parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoRecHolder h = (VideoRecHolder) holder;
        VideoBean bean = getData().get(position);
        bindHolder(h, bean, position);
    }

    private void bindHolder(final VideoRecHolder holder, final VideoBean bean, int position) {
        if (holder == null || bean == null) return;
        // 视频
        if (StringUtils.isEqual(bean.action_type, "post")) {
            holder.mVideoTitleTxt.setText(bean.title);
            // Only the first card keeps its play layout and may request a play URL; later cards
            // empty mVideoPlayLayout so a recycled holder shows just the cover.
            if (position == 0) {
                holder.mVideoImg.setVisibility(View.VISIBLE);
                holder.mVideoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.mVideoImg.setImageUrl(bean.img_url, -1);
                // Requested only while play_url is empty; the result is stored in the bean, so
                // later binds of that bean skip the request.
                if (StringUtils.isEmpty(bean.play_url)) {
                    holder.requestVideoPath(bean);
                }
            } else {
                holder.mVideoPlayLayout.removeAllViews();

                holder.mVideoImg.setVisibility(View.VISIBLE);
                holder.mVideoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.mVideoImg.setImageUrl(bean.img_url, -1);
            }
        }
        try {
            // Assumes the item view already carries RecyclerView.LayoutParams; a failure here is
            // logged and the ad setup below still runs.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView
                    .getLayoutParams();
            if (StringUtils.isEqual(bean.action_type, "post")) {
                params.width = itemWidth;
                params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen
                        .common_len_6px);
            } else {
                // Non-post items get zero width and no margin so they take no space, but they
                // still get itemHeight.
                params.width = 0;
                params.rightMargin = 0;
            }
            params.height = itemHeight;
            holder.itemView.setLayoutParams(params);
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
        try {
            holder.mAdLayout.setAdEventData(bean.item_id, 60, 0);
            JSONObject joLabel = new JSONObject();
            joLabel.put("pos", "feed");
            // content_model is turned into a string, parsed as a JSON object and turned back into
            // a string; if it is not a valid object the exception is logged and setEventArgs is
            // skipped, after setAdEventData has already run. The label always carries pos set to
            // feed.
            holder.mAdLayout.setEventArgs("" + new JSONObject("" + bean.content_model),
                    "", joLabel.toString());
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
    }

    public class VideoRecHolder extends BaseViewHolder2 {
        @BindView(R.id.video_play_layout)
        public FrameLayout mVideoPlayLayout;
        @BindView(R.id.video_play_img)
        public ImageView mVideoPlayImg;
        @BindView(R.id.video_img)
        ETNetworkImageView mVideoImg;
        @BindView(R.id.video_title_txt)
        TextView mVideoTitleTxt;
        @BindView(R.id.video_layout)
        ETADLayout mAdLayout;

        public VideoRecHolder(View view, BaseRecyclerAdapter.BaseCardListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);
        }

        /**
         * Only a successful response with a non-empty data.url changes the bean; failure is
         * ignored, and nothing is rebound or notified, so the new URL is seen only by code that
         * reads the bean later.
         */
        public void requestVideoPath(final VideoBean videoBean) {
            Logger.debug("Current video path is empty, so request new path now!");
            videoPathApi.getVideoPath(videoBean.post_id, new NetUnit.DataListener() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        VideoPathBean videoPath = (VideoPathBean) object;
                        if (videoPath.data != null && !StringUtils.isEmpty(videoPath.data.url)) {
                            videoBean.play_url = videoPath.data.url;
                        }
                    }
                }

                @Override
                public void onFail(Object object) {
                }
            });
        }
    }
}
