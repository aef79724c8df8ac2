package cn.ralvitor.ecalendar.module.video.component.widget.videoholder;

import android.view.View;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.custom.ad.CustomAdCallback;
import cn.ralvitor.ecalendar.custom.ad.CustomAdData;
import cn.ralvitor.ecalendar.custom.ad.CustomAdSdk;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.module.video.component.adapter.VideoListAdapter2;
import cn.ralvitor.ecalendar.module.video.component.widget.VideoPlayView;

import java.util.List;

/**
 * A Kuaima (in-house) ad page of the play list, with a player for video ads. The ad is asked for
 * when the page is bound and kept on the item; without an ad the page stays empty. Each holder
 * adds itself to the adapter's Kuaima holders, which the adapter releases at the end.
 */
public class VideoKmAdHolder extends BaseViewHolder2 {
    public final VideoPlayView mVideoView;
    private final ETNetworkImageView mCoverImg;
    private final TextView mTitleTxt;
    private VideoBean mBoundBean;

    public VideoKmAdHolder(VideoListAdapter2 adapter, View view, BaseRecyclerAdapter.BaseCardListener listener) {
        super(view, listener);
        adapter.getKmHolders().add(this);
        mVideoView = (VideoPlayView) view.findViewById(R.id.video_play_view);
        mCoverImg = (ETNetworkImageView) view.findViewById(R.id.video_cover_img);
        mTitleTxt = (TextView) view.findViewById(R.id.video_title_txt);
    }

    public void onBind(final VideoKmAdHolder holder, final VideoBean bean, int position) {
        holder.mBoundBean = bean;
        if (bean.mETKuaiMaAdData != null) {
            holder.show(bean.mETKuaiMaAdData);
            return;
        }
        holder.mTitleTxt.setText("");
        holder.mCoverImg.setVisibility(View.INVISIBLE);
        new CustomAdSdk(holder.itemView.getContext(), "kuaima", bean.ad_id, new CustomAdCallback() {
            @Override
            public void onAdsLoaded(List<CustomAdData> list) {
                if (list != null && !list.isEmpty()) {
                    bean.mETKuaiMaAdData = list.get(0);
                    if (holder.mBoundBean == bean) {
                        holder.show(bean.mETKuaiMaAdData);
                    }
                }
            }

            @Override
            public void onNoAd() {
            }

            @Override
            public void onLoadFailed() {
            }
        }).load();
    }

    /**
     * Only the ad's texts change on a partial bind; the shown ad stays.
     */
    public void onPartialBind(VideoKmAdHolder holder, VideoBean bean, int position, int payload) {
        if (bean.mETKuaiMaAdData != null) {
            holder.show(bean.mETKuaiMaAdData);
        }
    }

    private void show(CustomAdData data) {
        mTitleTxt.setText(StringUtils.isEmpty(data.title) ? data.fallbackTitle : data.title);
        mCoverImg.setVisibility(View.VISIBLE);
        mCoverImg.setImageUrl(data.imageUrl, -1);
        data.reportExposure();
    }
}
