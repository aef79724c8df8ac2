/*
 * Shows a list of VideoBean items in a RecyclerView as either plain video cards or ad cards.
 * getItemViewType picks the card type from action_type, and onCreateViewHolder and
 * onBindViewHolder branch on that same type. Ad cards load a Kuaima ad through CustomAdSdk,
 * falling back to Toutiao, or load a Toutiao ad through AdLoader directly. Each loaded ad is
 * cached on the bean, so a rebind reuses it. Asynchronous callbacks check isBoundTo before
 * touching views, because the holder may have been recycled for another item. Clicks go through
 * ItemClickListener to the optional OnItemClickCallback, using the position captured at bind time.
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
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.component.widget.ViewClickListener;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.common.text.NumberFormatUtil;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.custom.ad.CustomAdCallback;
import cn.ralvitor.ecalendar.custom.ad.CustomAdData;
import cn.ralvitor.ecalendar.custom.ad.CustomAdSdk;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.module.video.model.VideoModel;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.life.ad.AdLoader;
import cn.ralvitor.ecalendar.tools.life.bean.ToutiaoAdBean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.List;

import org.json.JSONObject;

public class VideoListAdapter extends BaseRecyclerAdapter<VideoBean> {
    /**
     * This may be null. ItemClickListener reads it at click time, so setting it after binding
     * still takes effect.
     */
    private OnItemClickCallback clickListener;
    /**
     * This is the fixed item height that both holder constructors apply. It is computed once, so
     * later screen width changes are not picked up.
     */
    private int coverHeight;
    private AdLoader adLoader;
    private VideoModel videoPathManager = new VideoModel();

    public void setClickListener(OnItemClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    public VideoListAdapter(Context context) {
        super(context);
        // For example, with screenWidth 1080 and the dimension resolving to 66, (1080 - 66) * 0.8
        // = 811.2, which the int cast truncates to 811.
        coverHeight = (int) ((AppConstants.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.common_len_66px)) * 0.8f);
        // The context must be an EFragmentActivity, or this cast throws. The ad branches cast
        // mContext the same way.
        adLoader = AdLoader.getInstance((EFragmentActivity) context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 2 gets the ad layout. Every other type, including 1, gets the plain video
        // layout.
        if (viewType == 2) {
            return new VideoAdHolder(mInflater.inflate(R.layout.item_video_list_ad_view, parent, false), mListener);
        }
        return new VideoListHolder(mInflater.inflate(R.layout.item_video_list_view, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because it uses the same getItemViewType rule that chose the holder in
        // onCreateViewHolder.
        if (getItemViewType(position) == 2) {
            bindAdHolder((VideoAdHolder) holder, getData().get(position), position);
        } else {
            bindVideoHolder((VideoListHolder) holder, getData().get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null data or a position past the end defaults to the plain video type 1.
        if (getData() != null && position < getData().size()) {
            VideoBean bean = getData().get(position);
            // Only "post" items are plain videos. Every other action_type value is treated as an
            // ad (type 2).
            if (StringUtils.isEqual(bean.action_type, "post")) {
                return 1;
            } else {
                return 2;
            }
        }
        return 1;
    }

    private void bindVideoHolder(final VideoListHolder holder, final VideoBean bean, int position) {
        if (holder == null || bean == null) {
            return;
        }
        // With null stats the two count texts are left untouched.
        if (bean.stats != null) {
            holder.mPlayTxt.setText(formatCount(bean.stats.click));
            holder.mPraiseTxt.setText(mContext.getResources().getString(R.string.video_like_count_title, formatCount(bean.stats.praise)));
        }
        if (StringUtils.isEqual(bean.action_type, "post")) {
            holder.mVideoCoverImg.setImageUrl(bean.img_url, -1);
            holder.mTitleTxt.setText(bean.title);
            holder.mAdDownloadImg.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new ItemClickListener(position));
            // This fills play_url on the bean asynchronously and does not refresh any view.
            if (StringUtils.isEmpty(bean.play_url)) {
                holder.requestPlayPath(bean);
            }
        }
        // If content_model cannot be parsed as a JSON object, the ad position is not set and the
        // error is only logged.
        try {
            holder.mAdLayout.setAdEventData(bean.item_id, 60, 0);
            JSONObject extObj = new JSONObject();
            extObj.put("pos", "toutiao");

            // The margin, as well as setAdEventData above, is applied before the content_model
            // parse. So both take effect even when the parse throws. The first two positions get
            // the 10px margin and all others the 3px margin.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (position == 0 || position == 1) {
                params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
            } else {
                params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px);
            }
            holder.itemView.setLayoutParams(params);
            // A null content_model becomes the text "null", which is not a JSON object, so this
            // throws as well.
            JSONObject contentObj = new JSONObject(bean.content_model + "");
            holder.mAdLayout.setAdPosition(contentObj + "", "", extObj.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void bindAdHolder(final VideoAdHolder holder, final VideoBean bean, final int position) {
        if (holder == null || bean == null) {
            return;
        }
        if (bean.stats != null) {
            holder.mPlayTxt.setText(formatCount(bean.stats.click));
            holder.mPraiseTxt.setText(mContext.getResources().getString(R.string.video_like_count_title, formatCount(bean.stats.praise)));
        }
        if (StringUtils.isEqual(bean.action_type, "post")) {
            holder.mCoverImg.setImageUrl(bean.img_url, -1);
            holder.mTitleTxt.setText(bean.title);
            holder.mAdDownloadImg.setVisibility(View.GONE);
            holder.mAdIconImg.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new ItemClickListener(position));
        } else if (StringUtils.isEqual("kuaima", bean.gdt_sdk)) {
            if (bean.mETKuaiMaAdData != null) {
                bindKuaiMaAd(holder, bean.mETKuaiMaAdData);
                holder.itemView.setOnClickListener(new ItemClickListener(position));
                return;
            }
            // The click listener is cleared while the ad loads, so a listener left from the
            // holder's earlier item cannot fire.
            holder.itemView.setOnClickListener(null);
            if (StringUtils.isEmpty(bean.ad_id)) {
                // The default slot id is written back into the bean, so later binds reuse it.
                bean.ad_id = "KUAIMA_AD_SLOT_ID";
            }
            new CustomAdSdk((EFragmentActivity) mContext, "kuaima", bean.ad_id, new CustomAdCallback() {
                @Override
                public void onAdsLoaded(List<CustomAdData> list) {
                    if (list != null && !list.isEmpty()) {
                        // The ad is cached before the bound check, so even if the holder has moved
                        // on, the next bind of this bean can show the ad without loading.
                        bean.mETKuaiMaAdData = list.get(0);
                        if (!isBoundTo(holder, bean)) {
                            return;
                        }
                        bindKuaiMaAd(holder, bean.mETKuaiMaAdData);
                        holder.itemView.setOnClickListener(new ItemClickListener(position));
                    }
                }

                @Override
                public void onLoadFailed() {
                    // A failed load is handled exactly like having no ad: it falls back to
                    // Toutiao, and the item keeps no click listener.
                    onNoAd();
                }

                @Override
                public void onNoAd() {
                    Logger.debug("There is no kuai ma ad, so use tou tiao ad now!");
                    bindTouTiaoAd(holder, bean);
                }
            }).load();
        } else {
            // Toutiao cards get no item click callback from this adapter.
            holder.itemView.setOnClickListener(null);
            bindTouTiaoAd(holder, bean);
        }
        try {
            holder.mAdLayout.setAdEventData(bean.item_id, 60, 0);
            JSONObject extObj = new JSONObject();
            extObj.put("pos", "toutiao");

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (position == 0 || position == 1) {
                params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
            } else {
                params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_3px);
            }
            holder.itemView.setLayoutParams(params);
            JSONObject contentObj = new JSONObject(bean.content_model + "");
            holder.mAdLayout.setAdPosition(contentObj + "", "", extObj.toString());
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void bindTouTiaoAd(final VideoAdHolder holder, final VideoBean bean) {
        // When the item was not configured for Toutiao, as in the Kuaima fallback, the Toutiao
        // slot is used in place of its ad_id. This keeps another network's id from being passed to
        // Toutiao.
        String adId = bean.ad_id;
        if (!StringUtils.isEqual(bean.gdt_sdk, "toutiao")) {
            adId = "TOUTIAO_AD_SLOT_ID";
        }
        // An empty ad_id on a Toutiao item also falls back to the default slot.
        if (StringUtils.isEmpty(adId)) {
            adId = "TOUTIAO_AD_SLOT_ID";
        }
        // The cached mTiaoAdsBean is passed in, and it is null on the first load. A null ad in the
        // callback changes nothing, so the views keep whatever they showed before.
        adLoader.loadAd(bean.mTiaoAdsBean, (type, sdkType, ad) -> {
            if (ad != null) {
                try {
                    // The ad is stored on the bean before the bound check, so a recycled holder
                    // does not waste the loaded ad.
                    bean.mTiaoAdsBean = (ToutiaoAdBean) ad;
                    if (!isBoundTo(holder, bean)) {
                        return;
                    }
                    TTFeedAd fullAd = bean.mTiaoAdsBean.getTouTiaoAd();
                    // getAdImageUrl returns null when the ad has no usable image.
                    holder.mCoverImg.setImageUrl(getAdImageUrl(fullAd), -1);
                    holder.mTitleTxt.setText(fullAd.getTitle());
                    holder.mAdIconImg.setImageResource(R.drawable.img_jinritoutiao);
                    ToutiaoAdBean containerBean = bean.mTiaoAdsBean;
                    holder.mAdDownloadImg.setVisibility(containerBean.isAPP() ? View.VISIBLE : View.GONE);
                    // Exposure is reported only after the views were actually filled for this
                    // bean.
                    bean.mTiaoAdsBean.onExposured(holder.itemView);
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
        }, "toutiao", bean.sdk_type, adId, 0);
    }

    /**
     * This fills an ad card from Kuaima data and reports exposure on every call that gets past the
     * view updates, including rebinds from the cache. Any exception is only logged.
     */
    private void bindKuaiMaAd(VideoAdHolder holder, CustomAdData data) {
        try {
            holder.mAdDownloadImg.setVisibility(View.GONE);
            if (StringUtils.isEmpty(data.iconUrl)) {
                holder.mAdIconImg.setVisibility(View.GONE);
            } else {
                holder.mAdIconImg.setVisibility(View.VISIBLE);
                holder.mAdIconImg.setImageUrl(data.iconUrl, -1);
            }
            holder.mCoverImg.setImageUrl(data.imageUrl, -1);
            // An empty title falls back to fallbackTitle.
            holder.mTitleTxt.setText(StringUtils.isEmpty(data.title) ? data.fallbackTitle : data.title);
            data.reportExposure();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * This tells whether the holder still shows this exact bean, compared by identity. For
     * example, a holder bound at position 4 and later recycled for position 9 sees
     * getData().get(9) as a different bean and returns false. NO_POSITION also gives false.
     */
    private boolean isBoundTo(RecyclerView.ViewHolder holder, VideoBean bean) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && getData() != null && pos < getData().size() && getData().get(pos) == bean;
    }

    /**
     * Counts up to 9999 are shown as plain digits, so 9999 gives "9999". From 10000 on, the count
     * is shortened by formatLargeCount and placed into the video_count_title string.
     */
    private String formatCount(long count) {
        if (count > 9999) {
            return mContext.getResources().getString(R.string.video_count_title, NumberFormatUtil.formatLargeCount(count));
        }
        return String.valueOf(count);
    }

    /**
     * This is the holder for plain video cards. Its view fields are filled by ButterKnife.bind in
     * the constructor.
     */
    public class VideoListHolder extends VideoBaseHolder {

        @BindView(R.id.video_play_layout)
        public FrameLayout mVideoPlayLayout;
        @BindView(R.id.video_cover_img)
        ETNetworkImageView mVideoCoverImg;
        @BindView(R.id.video_title_txt)
        TextView mTitleTxt;
        @BindView(R.id.video_play_txt)
        TextView mPlayTxt;
        @BindView(R.id.video_praise_txt)
        TextView mPraiseTxt;
        @BindView(R.id.video_ad_download_img)
        ImageView mAdDownloadImg;
        @BindView(R.id.video_ad_layout)
        ETADLayout mAdLayout;


        public VideoListHolder(View itemView, BaseCardListener cardListener) {
            super(itemView, cardListener);
            ButterKnife.bind(this, itemView);
            try {
                // Width -1 is MATCH_PARENT and the height is fixed to coverHeight. Missing layout
                // params, or params that are not RecyclerView params, are only logged.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = coverHeight;
                mVideoCoverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }

        /**
         * This asks VideoModel for a play URL by post_id and stores it on the bean only when the
         * response carries a non-empty url. A failure is ignored, so play_url stays empty and the
         * next bind requests it again.
         */
        public void requestPlayPath(final VideoBean videoBean) {
            Logger.debug("Current video path is empty, so request new path now!");
            videoPathManager.getVideoPath(videoBean.post_id, new NetUnit.DataListener() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        VideoPathBean mPathBean = (VideoPathBean) obj;
                        if (mPathBean.data != null && !StringUtils.isEmpty(mPathBean.data.url)) {
                            videoBean.play_url = mPathBean.data.url;
                        }
                    }
                }

                @Override
                public void onFail(Object obj) {

                }
            });
        }
    }

    /**
     * This is the holder for ad cards. It adds the ad icon view and sets the same fixed height as
     * the video holder.
     */
    public class VideoAdHolder extends VideoBaseHolder {
        @BindView(R.id.video_cover_img)
        ETNetworkImageView mCoverImg;
        @BindView(R.id.video_title_txt)
        TextView mTitleTxt;
        @BindView(R.id.video_play_txt)
        TextView mPlayTxt;
        @BindView(R.id.video_praise_txt)
        TextView mPraiseTxt;
        @BindView(R.id.video_ad_download_img)
        ImageView mAdDownloadImg;
        @BindView(R.id.video_ad_layout)
        ETADLayout mAdLayout;
        @BindView(R.id.video_ad_icon_img)
        ETNetworkImageView mAdIconImg;

        public VideoAdHolder(View itemView, BaseCardListener cardListener) {
            super(itemView, cardListener);
            ButterKnife.bind(this, itemView);
            try {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = coverHeight;
                mCoverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Image mode 5 takes the video cover image, and any other mode takes the first image of the
     * list. When the ad is null or the needed image is missing, the result is null.
     */
    private String getAdImageUrl(TTFeedAd fullAd) {
        String imgUrl = null;
        if (fullAd != null) {
            if (fullAd.getImageMode() == 5) {
                TTImage image = fullAd.getVideoCoverImage();
                if (image != null) {
                    imgUrl = image.getImageUrl();                 //视频封面图
                }
            } else {
                List<TTImage> imageList = fullAd.getImageList();
                if (imageList != null && imageList.size() > 0) {
                    imgUrl = imageList.get(0).getImageUrl();            //图集封面
                }
            }
        }
        return imgUrl;
    }

    /**
     * This is the common base of both holders. It only passes the view and card listener on to
     * BaseViewHolder2.
     */
    public class VideoBaseHolder extends BaseViewHolder2 {

        public VideoBaseHolder(View itemView, BaseCardListener cardListener) {
            super(itemView, cardListener);
        }
    }

    public interface OnItemClickCallback {
        void onItemClick(View view, int position);
    }

    /**
     * The position is fixed when the listener is created at bind time, not read from the holder at
     * click time. The click is dropped if no callback is set.
     */
    class ItemClickListener extends ViewClickListener {
        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        protected void onViewClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, position);
            }
        }
    }
}
