/*
 * Shows a single ad from one of three ad sources in a panel that slides in from above and slides
 * back out. bindAd keeps the item's tracking data and picks a per-source binder by the bean's
 * runtime type. Each binder fills the cover image, description and source logo, then routes ad
 * clicks to a handler that reports the click and calls hide. show and hide animate translationY
 * and use the expanded flag so that only a real state change animates. Call bindAd before show,
 * because show reports its "view" event only when adInfo is already set.
 */
package cn.ralvitor.ecalendar.module.main.component.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.GdtAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.LiyueAd;
import cn.ralvitor.ecalendar.tools.life.bean.ToutiaoAdBean;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class MainSlideOutAdView extends ETADLayout {
    @BindView(R.id.ad_cover_img)
    ImageView mAdCoverImg;
    @BindView(R.id.ad_type_img)
    ImageView mAdTypeImg;
    @BindView(R.id.ad_content_tv)
    TextView mAdContentTv;
    @BindView(R.id.tv_ad)
    TextView mTvAd;
    @BindView(R.id.close_ad_img)
    ImageView mCloseAdImg;
    @BindView(R.id.native_ad_container)
    NativeAdContainer mNativeAdContainer;
    @BindView(R.id.cl_ad_parent)
    ConstraintLayout mClAdParent;
    /**
     * Starts false, so the first show call animates and the first hide call does nothing. The
     * field is public, so outside code can also read it or change it directly.
     */
    public boolean expanded = false;
    private Context context;
    /**
     * Set only by bindAd when it receives a non-null item. A later bindAd with a null item keeps
     * the previous value.
     */
    AdItem adInfo;

    public MainSlideOutAdView(Context context) {
        this(context, null);
    }

    public MainSlideOutAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainSlideOutAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // The root is attached (attachToRoot is true), so the children live inside this view and
        // ButterKnife can bind them. The annotated fields stay null until this line runs.
        View view = inflater.inflate(R.layout.layout_main_slide_out_view, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * The tracking data is set before dispatch, even for a null or unknown adBean. In that case
     * the views keep whatever an earlier bind left in them. The value 99 is also passed with the
     * view event in show.
     */
    public void bindAd(AdBean adBean, AdItem adInfo) {
        if (adInfo != null) {
            this.adInfo = adInfo;
            setAdEventData(adInfo.id, 99, adInfo.trackingData);
        }
        if (adBean instanceof LiyueAd) {
            bindLiyueAd((LiyueAd) adBean);
        } else if (adBean instanceof ToutiaoAdBean) {
            bindToutiaoAd((ToutiaoAdBean) adBean);
        } else if (adBean instanceof GdtAdBean) {
            bindGdtAd((GdtAdBean) adBean);
        }
    }

    private void bindGdtAd(GdtAdBean ad) {
        if (ad != null) {
            List<String> imgList = ad.getImageArray();
            // With three or more images, the first one is the cover. With fewer, the cover is the
            // single image URL, or the icon URL when that is empty. Both branches set the same
            // text and logo.
            if (imgList != null && imgList.size() >= 3) {
                ImageLoader.getInstance().displayImage(context, mAdCoverImg, imgList.get(0));
                mAdContentTv.setText(ad.getDesc());
                mAdTypeImg.setImageResource(R.drawable.gdt_logo);
            } else {
                if (!StringUtils.isEmpty(ad.getImgUrl())) {
                    ImageLoader.getInstance().displayImage(context, mAdCoverImg, ad.getImgUrl());
                } else {
                    ImageLoader.getInstance().displayImage(context, mAdCoverImg, ad.getIconUrl());
                }
                mAdContentTv.setText(ad.getDesc());
                mAdTypeImg.setImageResource(R.drawable.gdt_logo);
            }

            NativeUnifiedADData nativeUnifiedADData = ad.getGDTMediaAd();
            if (nativeUnifiedADData != null) {
                // Removes any listener that an earlier bindLiyueAd set on this view, so taps on
                // mClAdParent reach only the SDK binding below.
                mClAdParent.setOnClickListener(null);
                final List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(mClAdParent);
                nativeUnifiedADData.bindAdToView(context, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), clickableViews);

                nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {

                    @Override
                    public void onADExposed() {
                    }

                    @Override
                    public void onADError(AdError error) {
                    }

                    @Override
                    public void onADStatusChanged() {
                    }

                    // Only the click callback does anything: it reports the click and hides the
                    // panel. The exposure, error and status callbacks are empty.
                    @Override
                    public void onADClicked() {
                        reportClick();
                        MainSlideOutAdView.this.hide();
                    }

                });
            }
        }
    }

    private void bindToutiaoAd(ToutiaoAdBean ad) {
        if (ad != null) {
            ArrayList<String> imgList = ad.getImageList();
            if (imgList != null && imgList.size() >= 3) {
                ImageLoader.getInstance().displayImage(context, mAdCoverImg, imgList.get(0));
                mAdContentTv.setText(ad.getDesc());
                mAdTypeImg.setImageResource(R.drawable.toutiao_logo);
            } else {
                // With one or two images, the first is the cover. A null or empty list falls back
                // to getImgUrl.
                if (imgList != null && !imgList.isEmpty())
                    ImageLoader.getInstance().displayImage(context, mAdCoverImg, imgList.get(0));
                else
                    ImageLoader.getInstance().displayImage(context, mAdCoverImg, ad.getImgUrl());
                mAdContentTv.setText(ad.getDesc());
                mAdTypeImg.setImageResource(R.drawable.toutiao_logo);
            }
            // The old listener is removed and mClAdParent is made unclickable. The SDK
            // registration receives this whole view as both the container and the clickable view.
            mClAdParent.setOnClickListener(null);
            mClAdParent.setClickable(false);
            ad.getTouTiaoAd().registerViewForInteraction(this, this, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                }

                // Reporting and hiding happen only on creative clicks. onAdClicked is left empty.
                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    reportClick();
                    MainSlideOutAdView.this.hide();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                }
            });
        }
    }

    private void bindLiyueAd(final LiyueAd ad) {
        if (ad != null) {
            List<String> list = ad.getImageArray();
            if (list != null && !list.isEmpty())
                ImageLoader.getInstance().displayImage(context, mAdCoverImg, list.get(0));
            else
                ImageLoader.getInstance().displayImage(context, mAdCoverImg, ad.getImgUrl());
            mAdContentTv.setText(ad.getDesc());
            // A missing source icon falls back to the bundled logo. Otherwise the icon is loaded
            // from its URL into the logo slot.
            if (StringUtils.isEmpty(ad.getSourceIcon())) {
                mAdTypeImg.setImageResource(R.drawable.logo_liyue);
            } else {
                ImageLoader.getInstance().displayImage(context, mAdTypeImg, ad.getSourceIcon());
            }
            // Exposure is reported here at bind time, whether or not show is ever called.
            ad.onExposured(mClAdParent);
            // The steps run in this order: the ad's own click handling, then the report, then
            // hide. hide does nothing if the panel is already collapsed.
            mClAdParent.setOnClickListener(v -> {
                ad.onClicked(v);
                reportClick();
                MainSlideOutAdView.this.hide();
            });
        }
    }

    /**
     * Each collapsed-to-expanded change reports one "view" event. The animation always starts at
     * -250 and always ends at 100. It runs from -250 to 100 over 1000 ms.
     */
    public void show() {
        if (!expanded) {
            expanded = true;
            setVisibility(VISIBLE);
            if (adInfo != null) {
                StatisticsUtil.onEvent("view", adInfo.id, 99, adInfo.trackingData, "", "");
            }
            // Slide in from above the top edge
            @SuppressLint("ObjectAnimatorBinding") ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", -250f, 100f);
            animator.setDuration(1000);
            animator.start();
        }
    }

    public void hide() {
        if (expanded) {
            expanded = false;
            float y = getTranslationY();
            // Slides up by 500 from the current position. For example, after a finished show it
            // moves from 100 to -400. Visibility is not changed, so the view stays VISIBLE
            // off-screen.
            @SuppressLint("ObjectAnimatorBinding") ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", y, y - 500);
            animator.setDuration(1000);
            animator.start();
        }
    }

    @OnClick(R.id.close_ad_img)
    public void onViewClicked() {
        hide();
    }
}
