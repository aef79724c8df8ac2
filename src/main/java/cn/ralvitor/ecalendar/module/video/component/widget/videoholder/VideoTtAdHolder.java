/*
 * View holder for a Toutiao feed ad page. Binding shows an ad already stored on the bean;
 * otherwise it clears the page, asks AdLoader for an ad, stores a ToutiaoAdBean on the bean and
 * shows it only if the holder is still bound to that bean. show fills the title and the first
 * image and reports an exposure, so each show, rebinds included, reports again.
 */
package cn.ralvitor.ecalendar.module.video.component.widget.videoholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.module.video.component.adapter.VideoListAdapter2;
import cn.ralvitor.ecalendar.tools.life.ad.AdLoader;
import cn.ralvitor.ecalendar.tools.life.bean.ToutiaoAdBean;

import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * A Toutiao ad page of the play list. The ad is asked for when the page is bound and kept on the
 * item; without an ad the page stays empty.
 */
public class VideoTtAdHolder extends BaseViewHolder2 {
    private final ETNetworkImageView mCoverImg;
    private final TextView mTitleTxt;
    private VideoBean mBoundBean;

    public VideoTtAdHolder(VideoListAdapter2 adapter, View view, BaseRecyclerAdapter.BaseCardListener listener) {
        super(view, listener);
        mCoverImg = (ETNetworkImageView) view.findViewById(R.id.video_cover_img);
        mTitleTxt = (TextView) view.findViewById(R.id.video_title_txt);
    }

    public void onBind(final VideoTtAdHolder holder, final VideoBean bean, int position) {
        // Recorded before the request so a late reply can tell whether the holder has been
        // rebound.
        holder.mBoundBean = bean;
        if (bean.mTiaoAdsBean != null) {
            holder.show(bean.mTiaoAdsBean);
            return;
        }
        // Cleared so a recycled holder doesn't show the previous item's ad while loading.
        holder.mTitleTxt.setText("");
        holder.mCoverImg.setVisibility(View.INVISIBLE);
        // The item view's context is cast to Activity, so the list has to be shown in an activity
        // context.
        Activity activity = (Activity) holder.itemView.getContext();
        AdLoader.getInstance(activity).loadAd(null, (type, sdkType, ad) -> {
            // Replies of any other type are ignored, leaving the page empty.
            if (ad instanceof ToutiaoAdBean) {
                bean.mTiaoAdsBean = (ToutiaoAdBean) ad;
                if (holder.mBoundBean == bean) {
                    holder.show(bean.mTiaoAdsBean);
                }
            }
        }, "toutiao", bean.sdk_type, bean.ad_id, 0);
    }

    private void show(ToutiaoAdBean adBean) {
        TTFeedAd ad = adBean.getTouTiaoAd();
        mTitleTxt.setText(ad.getTitle());
        mCoverImg.setVisibility(View.VISIBLE);
        // Only the first image of the ad is used for the cover.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            mCoverImg.setImageUrl(ad.getImageList().get(0).getImageUrl(), -1);
        }
        adBean.onExposured(itemView);
    }
}
