/*
 * Shows one native feed ad inside a calendar card and keeps the ad's request state on the card's
 * data bean rather than on the view. setData decides whether the card is shown, then either loads
 * at once or, after a posted layout pass, only when at least half the card is on screen. loadAd
 * requests a new ad through FeedAdLoader, or rebinds an ad already stored on the bean. The loader
 * calls back into onFeedAdLoaded or onAdFailed, which expand or collapse the native container.
 * onFeedAdLoaded then picks a per-network bind method that fills either a three-picture layout or
 * a one-picture layout.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardAdBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.mine.component.widget.VipGuideDialog;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.ad.FeedAdLoader;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.BaiduAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.GdtAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.HtAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.LiyueAd;
import cn.ralvitor.ecalendar.tools.life.bean.ToutiaoAdBean;

import com.obvenix.cbxlib.ad.CbxNativeContainer;
import com.obvenix.cbxlib.ad.NativeUnifiedADEventListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own FeedAdLoader listener, so every load result for this card comes back through
 * onFeedAdLoaded or onAdFailed on this instance.
 */
public class CalendarAdCard extends ETADLayout implements FeedAdLoader.FeedAdListener2 {
    @BindView(R.id.ad_img)
    ETNetworkImageView mAdImg;
    @BindView(R.id.et_img_1)
    ETNetworkImageView mEtImg1;
    @BindView(R.id.et_img_2)
    ETNetworkImageView mEtImg2;
    @BindView(R.id.et_img_3)
    ETNetworkImageView mEtImg3;
    @BindView(R.id.ad_txt)
    TextView mAdTxt;
    @BindView(R.id.ad_source_txt)
    TextView mAdSourceTxt;
    @BindView(R.id.ad_logo_img)
    ETNetworkImageView mAdLogoImg;
    @BindView(R.id.ad_download_view)
    TextView mAdDownloadTxt;
    @BindView(R.id.ad_close_img)
    ImageView mAdCloseImg;
    @BindView(R.id.ad_one_pic_layout)
    ETADLayout mAdOnePicLayout;
    @BindView(R.id.native_ad_container)
    CbxNativeContainer mNativeAdContainer;
    @BindView(R.id.ll_three_pic_parent)
    ETADLayout mLlThreePicParent;
    @BindView(R.id.ad_logo_three_pic_img)
    ETNetworkImageView mAdLogoThreePicImg;
    @BindView(R.id.three_ad_download_view)
    TextView mThreeAdDownloadTxt;
    @BindView(R.id.tv_three_pic_ad_title)
    TextView mTvThreePicAdTitle;
    @BindView(R.id.three_ad_source_txt)
    TextView mThreeAdSourceTxt;

    /**
     * Kept for the Activity cast, for building dialogs and for resolving colors; it is the same
     * context passed to the constructor.
     */
    private Context mContext;
    private FeedAdLoader mFeedAdLoader;
    /**
     * The bean from the last setData call that passed the show checks. Its data field is cast to
     * CalendarCardAdBean and holds the shared loading and binding flags.
     */
    private CalendarCardBean mCardBean;
    /**
     * Set only when a new request starts in loadAd. A rebind of a stored ad leaves the previous
     * value, which is 0 on a fresh view. It is the id passed to the two inner layouts' event data.
     */
    private long mAdId;

    public CalendarAdCard(Context context) {
        this(context, null);
    }

    public CalendarAdCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so each inflation binds the views, creates the loader and
     * sizes the image once.
     */
    public CalendarAdCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_ad, this, true);
        ButterKnife.bind(this, view);
        // The context must be an Activity, because this cast throws ClassCastException otherwise
        // and construction fails.
        mFeedAdLoader = new FeedAdLoader((Activity) mContext);
        mFeedAdLoader.setListener(this);
        FrameLayout.LayoutParams imgLayoutParams = (FrameLayout.LayoutParams) mAdImg.getLayoutParams();
        // The single image is 30% of the screen width with a 0.65 aspect ratio. For example, a
        // 1080 px screen gives a width of 324 and a height of (int) 210.6 = 210.
        imgLayoutParams.width = (int) (AppConstants.screenWidth * 0.3f);
        imgLayoutParams.height = (int) (imgLayoutParams.width * 0.65f);
        // The card starts with its ad area collapsed until a load succeeds.
        setNativeContainerHidden();
    }

    /**
     * Passing isLoadNow as false defers the load until after the next layout, so the half-visible
     * check runs against measured sizes.
     */
    public void setData(CalendarCardBean bean, boolean isLoadNow) {
        // The same three conditions are checked again in loadAd, because a deferred load may run
        // after they have changed.
        if (AppInfoManager.getInstance().isSyncActive() || bean == null || UiUtils.shouldHideAds()) {
            // Here the whole card is hidden with GONE. This differs from setNativeContainerHidden,
            // which keeps the card visible and only shrinks the ad container.
            setVisibility(GONE);
        } else {
            mCardBean = bean;
            setVisibility(VISIBLE);
            try {
                if (isLoadNow) {
                    loadAd();
                } else {
                    // Posting queues the check on the view's message queue, so it runs after the
                    // current layout has measured the card.
                    post(this::loadAdIfVisible);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Skips loading when less than half the card is visible. Nothing retries here, so a later
     * caller must invoke this or loadAd again once the card scrolls in.
     */
    public void loadAdIfVisible() {
        if (!isNotVisibleEnough()) {
            loadAd();
        }
    }

    /**
     * 是否可见不足一半
     */
    public boolean isNotVisibleEnough() {
        // Returns true, meaning "not enough", for any state other than VISIBLE, including
        // INVISIBLE.
        if (getVisibility() != VISIBLE) {
            return true;
        }
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen.
        if (!getGlobalVisibleRect(rect)) {
            return true;
        }
        // Compares the clipped on-screen area with half the measured area in integer math. For
        // example, a 1000×300 card needs 150000 px²; if only 120 px of its height is shown,
        // 1000×120 = 120000 is below that, so the result is true.
        return rect.width() * rect.height() < this.getMeasuredHeight() * this.getMeasuredWidth() / 2;
    }

    public void loadAd() {
        try {
            // When ads must not show, only the ad container collapses here; the card's visibility
            // is left as setData set it.
            if (AppInfoManager.getInstance().isSyncActive() || mCardBean == null || UiUtils.shouldHideAds()) {
                setNativeContainerHidden();
                return;
            }

            // A data object that is not a CalendarCardAdBean throws here, and the catch below
            // collapses the container.
            CalendarCardAdBean bean = (CalendarCardAdBean) mCardBean.data;
            if (bean != null && bean.ad != null) {
                // The request state lives on the shared CalendarCardAdBean, not on the view. A
                // bean that is still loading is skipped, so repeated setData or scroll calls never
                // start a second request for it. A bound one is bound again to this view.
                if (bean.isLoadingAd) {
                    return;
                }
                if (bean.hasBindAd) {
                    onFeedAdLoaded(bean.mAdsBean);
                    return;
                }
                // A null mAdsBean means no ad was ever stored, so a fresh request is built with a
                // primary id and SDK plus a backup id and SDK from the server ad entry.
                if (bean.mAdsBean == null) {
                    AdItem item = new AdItem();
                    item.adId = bean.ad.ad_id;
                    mAdId = bean.ad.id;
                    item.sdk = bean.ad.sdk_type;
                    item.backupAdId = bean.ad.backup_ad_id;
                    item.backupSdk = bean.ad.backup_sdk;
                    // The flag is set before the request starts, so a synchronous callback into
                    // onFeedAdLoaded will clear it again rather than be overwritten.
                    bean.isLoadingAd = true;
                    mFeedAdLoader.loadAd(item);
                    reportAdTask();
                } else {
                    // Reached when an ad is stored but hasBindAd is false; it binds without a
                    // network request.
                    onFeedAdLoaded(bean.mAdsBean);
                }
            }

        } catch (Exception e) {
            setNativeContainerHidden();
            Logger.error(e.getMessage());
        }
    }

    /**
     * Tags the card with a "task" JSON field taken from module_type when card data exists, and
     * without the extra data otherwise. The two inner layouts get mAdId instead of -1.
     */
    private void reportAdTask() {
        JSONObject obj = null;
        try {
            if (mCardBean != null && mCardBean.data != null) {
                obj = new JSONObject();
                obj.put("task", mCardBean.module_type);
            }
            if (obj != null) {
                this.setAdEventData(-1L, 88, 0, obj.toString());
            } else {
                this.setAdEventData(-1L, 88, 0);
            }
            this.mLlThreePicParent.setAdEventData(mAdId, 99, 0);
            this.mAdOnePicLayout.setAdEventData(mAdId, 99, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the SDK container its full size and card background so the bound ad content is laid
     * out.
     */
    private void setNativeContainerWrapContent() {
        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) mNativeAdContainer.getLayoutParams();
        containerLp.width = LayoutParams.MATCH_PARENT;
        containerLp.height = LayoutParams.WRAP_CONTENT;
        mNativeAdContainer.setLayoutParams(containerLp);
        mNativeAdContainer.setBackgroundResource(R.drawable.home_img_card);
    }

    /**
     * Collapses the container to 1 px high with no top margin and a transparent background. It
     * stays in the layout instead of changing its visibility.
     */
    private void setNativeContainerHidden() {
        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) mNativeAdContainer.getLayoutParams();
        containerLp.width = LayoutParams.MATCH_PARENT;
        containerLp.height = 1;
        containerLp.topMargin = 0;
        mNativeAdContainer.setLayoutParams(containerLp);
        mNativeAdContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.trans));
    }

    @Override
    public void onFeedAdLoaded(AdBean adBean) {
        try {
            if (mCardBean != null && mCardBean.data != null) {
                CalendarCardAdBean bean = (CalendarCardAdBean) mCardBean.data;
                bean.mAdsBean = adBean;
                bean.hasBindAd = true;
                bean.isLoadingAd = false;
            }
            // The container is expanded before the type dispatch. An AdBean of any other type, or
            // an HT ad missing its native object, leaves it expanded with nothing bound.
            setNativeContainerWrapContent();
            if (adBean instanceof LiyueAd) {
                bindLiyueAd((LiyueAd) adBean);
            } else if (adBean instanceof ToutiaoAdBean) {
                bindToutiaoAd((ToutiaoAdBean) adBean);
            } else if (adBean instanceof GdtAdBean) {
                bindGdtAd((GdtAdBean) adBean);
            } else if (adBean instanceof BaiduAdBean) {
                bindBaiduAd((BaiduAdBean) adBean);
            } else if (adBean instanceof HtAdBean) {
                bindHtAd((HtAdBean) adBean);
            }
            // Checks exposure for the card and both inner layouts against the band from 0 to the
            // screen height. The hidden inner layout is checked too.
            AdLayoutHelper.checkAdExposure(this, 0, AppConstants.screenHeight);
            AdLayoutHelper.checkAdExposure(mLlThreePicParent, 0, AppConstants.screenHeight);
            AdLayoutHelper.checkAdExposure(mAdOnePicLayout, 0, AppConstants.screenHeight);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onAdFailed(String eCode, String message) {
        setNativeContainerHidden();
    }

    /**
     * With three or more images, the three-picture layout is shown using the first three.
     * Otherwise the one-picture layout is shown: for example, two images use pictures.get(0), and
     * zero images or null fall back to getImgUrl.
     */
    private void bindToutiaoAd(ToutiaoAdBean data) {
        if (data != null) {
            ArrayList<String> pictures = data.getImageList();
            if (pictures != null && pictures.size() >= 3) {
                mLlThreePicParent.setVisibility(VISIBLE);
                mAdOnePicLayout.setVisibility(GONE);
                mEtImg1.loadImage(pictures.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(pictures.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(pictures.get(2), R.drawable.shape_common_img_bg);
                // For this network, the description goes into the title view and the title into
                // the source line.
                mTvThreePicAdTitle.setText(data.getDesc());
                mThreeAdSourceTxt.setText(data.getTitle());
                mAdLogoThreePicImg.setImageResource(R.drawable.toutiao_logo);
                mThreeAdDownloadTxt.setVisibility(data.isAPP() ? VISIBLE : GONE);
                // Exposure is reported against whichever inner layout was made visible.
                data.onExposured(mLlThreePicParent);
            } else {
                mLlThreePicParent.setVisibility(GONE);
                mAdOnePicLayout.setVisibility(VISIBLE);
                if (pictures == null || pictures.isEmpty()) {
                    mAdImg.loadImage(data.getImgUrl(), R.drawable.shape_common_img_bg);
                } else {
                    mAdImg.loadImage(pictures.get(0), R.drawable.shape_common_img_bg);
                }
                mAdTxt.setText(data.getDesc());
                mAdSourceTxt.setText(data.getTitle());
                mAdLogoImg.setImageResource(R.drawable.toutiao_logo);
                mAdDownloadTxt.setVisibility(data.isAPP() ? VISIBLE : GONE);
                data.onExposured(mAdOnePicLayout);
            }
        }
    }

    /**
     * Follows the same three-or-one picture rule as the Toutiao path, but title and description
     * are placed the other way round: title in the main text, description in the source line.
     */
    private void bindBaiduAd(BaiduAdBean data) {
        if (data != null) {
            List<String> imageArray = data.getImageArray();
            if (imageArray != null && imageArray.size() >= 3) {
                mLlThreePicParent.setVisibility(VISIBLE);
                mAdOnePicLayout.setVisibility(GONE);
                mEtImg1.loadImage(imageArray.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(imageArray.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(imageArray.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(data.getTitle());
                mThreeAdSourceTxt.setText(data.getDesc());
                mAdLogoThreePicImg.setImageResource(R.drawable.baidu_logo);
                mThreeAdDownloadTxt.setVisibility(data.isAPP() ? VISIBLE : GONE);
                // The click goes to the ad object first. reportClick is then called on the whole
                // card, not on the inner layout.
                mLlThreePicParent.setOnClickListener(v -> {
                    data.onClicked(v);
                    reportClick();
                });
            } else {
                mLlThreePicParent.setVisibility(GONE);
                mAdOnePicLayout.setVisibility(VISIBLE);
                if (imageArray == null || imageArray.isEmpty()) {
                    mAdImg.loadImage(data.getImgUrl(), R.drawable.shape_common_img_bg);
                } else {
                    mAdImg.loadImage(imageArray.get(0), R.drawable.shape_common_img_bg);
                }
                mAdTxt.setText(data.getTitle());
                mAdSourceTxt.setText(data.getDesc());
                mAdLogoImg.setImageResource(R.drawable.baidu_logo);
                mAdDownloadTxt.setVisibility(data.isAPP() ? VISIBLE : GONE);
                mAdOnePicLayout.setOnClickListener(v -> {
                    data.onClicked(v);
                    reportClick();
                });
            }
            // Exposure is reported against the whole card regardless of which layout was shown.
            data.onExposured(this);
        }
    }

    /**
     * The one-picture branch falls back to the icon URL when the image URL is empty. Clicks are
     * handled by the SDK object when one is present.
     */
    private void bindGdtAd(GdtAdBean data) {
        if (data != null) {
            List<String> imageArray = data.getImageArray();
            if (imageArray != null && imageArray.size() >= 3) {
                mLlThreePicParent.setVisibility(VISIBLE);
                mAdOnePicLayout.setVisibility(GONE);
                mEtImg1.loadImage(imageArray.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(imageArray.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(imageArray.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(data.getDesc());
                mThreeAdSourceTxt.setText(data.getTitle());
                mAdLogoThreePicImg.setImageResource(R.drawable.gdt_logo);
                mThreeAdDownloadTxt.setVisibility(data.isAPP() ? VISIBLE : GONE);
            } else {
                mLlThreePicParent.setVisibility(GONE);
                mAdOnePicLayout.setVisibility(VISIBLE);
                if (StringUtils.isEmpty(data.getImgUrl())) {
                    mAdImg.loadImage(data.getIconUrl(), R.drawable.shape_common_img_bg);
                } else {
                    mAdImg.loadImage(data.getImgUrl(), R.drawable.shape_common_img_bg);
                }
                mAdTxt.setText(data.getDesc());
                mAdSourceTxt.setText(data.getTitle());
                mAdLogoImg.setImageResource(R.drawable.gdt_logo);
                mAdDownloadTxt.setVisibility(data.isAPP() ? VISIBLE : GONE);
            }
            final NativeUnifiedADData mMediaAd = data.getGDTMediaAd();
            if (mMediaAd != null) {
                // Old listeners from a previous bind are removed so that, on this path, clicks are
                // handled only through the SDK's clickable views.
                mAdOnePicLayout.setOnClickListener(null);
                mLlThreePicParent.setOnClickListener(null);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(mAdOnePicLayout);
                clickableViews.add(mLlThreePicParent);
                // A 0×0 size is passed as the SDK's layout params inside the native container; the
                // visible content comes from this card's own layouts.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
                mMediaAd.bindAdToView(mContext, mNativeAdContainer, lp, clickableViews);
                mMediaAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                    }

                    @Override
                    public void onADClicked() {
                        // Both layouts are in the clickable list, so the click is reported only on
                        // the layout that is currently VISIBLE.
                        if (mAdOnePicLayout.getVisibility() == VISIBLE) {
                            mAdOnePicLayout.reportClick();
                        }
                        if (mLlThreePicParent.getVisibility() == VISIBLE) {
                            mLlThreePicParent.reportClick();
                        }
                    }

                    @Override
                    public void onADError(AdError adError) {

                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });
            }
        }
    }

    /**
     * Binds only when the bean carries both the native ad and its info; otherwise nothing in this
     * method runs.
     */
    private void bindHtAd(final HtAdBean data) {
        if (data != null && data.getNativeAd() != null && data.getAdInfo() != null) {
            List<String> imageArray = data.getImageArray();
            if (imageArray != null && imageArray.size() >= 3) {
                mLlThreePicParent.setVisibility(VISIBLE);
                mAdOnePicLayout.setVisibility(GONE);
                mEtImg1.loadImage(imageArray.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(imageArray.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(imageArray.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(data.getDesc());
                mThreeAdSourceTxt.setText(data.getTitle());
                mAdLogoThreePicImg.setImageResource(R.drawable.gdt_logo);
                mThreeAdDownloadTxt.setVisibility(data.isAPP() ? VISIBLE : GONE);
            } else {
                mLlThreePicParent.setVisibility(GONE);
                mAdOnePicLayout.setVisibility(VISIBLE);
                if (StringUtils.isEmpty(data.getImgUrl())) {
                    mAdImg.loadImage(data.getIconUrl(), R.drawable.shape_common_img_bg);
                } else {
                    mAdImg.loadImage(data.getImgUrl(), R.drawable.shape_common_img_bg);
                }
                mAdTxt.setText(data.getDesc());
                mAdSourceTxt.setText(data.getTitle());
                mAdLogoImg.setImageResource(R.drawable.ht_logo);
                mAdDownloadTxt.setVisibility(data.isAPP() ? VISIBLE : GONE);
            }
            mAdOnePicLayout.setOnClickListener(null);
            mLlThreePicParent.setOnClickListener(null);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(mAdOnePicLayout);
            clickableViews.add(mLlThreePicParent);
            // The native container is passed as both container arguments, and the two inner
            // layouts are registered as clickable.
            data.getNativeAd().bindView(mNativeAdContainer, mNativeAdContainer, clickableViews, null);
            data.getNativeAd().setLocalNativeADEventListener(new NativeUnifiedADEventListener() {
                @Override
                public void onADExposed() {
                }

                @Override
                public void onADClicked() {
                    // As in the GDT path, only the VISIBLE layout records the click.
                    if (mAdOnePicLayout.getVisibility() == VISIBLE) {
                        mAdOnePicLayout.reportClick();
                    }
                    if (mLlThreePicParent.getVisibility() == VISIBLE) {
                        mLlThreePicParent.reportClick();
                    }
                }

                @Override
                public void onADError(String message) {

                }

                @Override
                public void onADStatusChanged(boolean flag, int status, int progress) {

                }
            });
        }
    }

    /**
     * The source icon is loaded from its URL when present, with a blank placeholder; otherwise the
     * bundled default logo is used. The same rule applies in both layouts.
     */
    private void bindLiyueAd(LiyueAd data) {
        if (data != null) {
            List<String> pictures = data.getImageArray();
            if (pictures != null && pictures.size() >= 3) {
                mLlThreePicParent.setVisibility(VISIBLE);
                mAdOnePicLayout.setVisibility(GONE);
                mEtImg1.loadImage(pictures.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(pictures.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(pictures.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(data.getDesc());
                mThreeAdSourceTxt.setText(data.getTitle());
                if (StringUtils.isEmpty(data.getSourceIcon())) {
                    mAdLogoThreePicImg.setImageResource(R.drawable.logo_liyue);
                } else {
                    mAdLogoThreePicImg.loadImage(data.getSourceIcon(), R.drawable.blank);
                }
                mThreeAdDownloadTxt.setVisibility(data.isAPP() ? VISIBLE : GONE);
                // Here the click is reported on the inner layout rather than on the card, and the
                // ad bean is attached to that layout below.
                mLlThreePicParent.setOnClickListener(v -> {
                    data.onClicked(v);
                    mLlThreePicParent.reportClick();
                });
                mLlThreePicParent.adBean = data;
            } else {
                mLlThreePicParent.setVisibility(GONE);
                mAdOnePicLayout.setVisibility(VISIBLE);
                if (StringUtils.isEmpty(data.getImgUrl())) {
                    mAdImg.loadImage(data.getIconUrl(), R.drawable.shape_common_img_bg);
                } else {
                    mAdImg.loadImage(data.getImgUrl(), R.drawable.shape_common_img_bg);
                }
                mAdTxt.setText(data.getDesc());
                mAdSourceTxt.setText(data.getTitle());
                if (StringUtils.isEmpty(data.getSourceIcon())) {
                    mAdLogoImg.setImageResource(R.drawable.logo_liyue);
                } else {
                    mAdLogoImg.loadImage(data.getSourceIcon(), R.drawable.blank);
                }
                mAdDownloadTxt.setVisibility(data.isAPP() ? VISIBLE : GONE);
                mAdOnePicLayout.setOnClickListener(v -> {
                    data.onClicked(v);
                    mAdOnePicLayout.reportClick();
                });
                mAdOnePicLayout.adBean = data;
            }
        }
    }

    /**
     * The annotation binds only the two listed ids, so the switch is entered for those views.
     */
    @OnClick({R.id.ad_close_img, R.id.ad_close_three_pic_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.big_ad_close_img:
            case R.id.ad_close_img:
            case R.id.ad_close_three_pic_img:
                // Users who are logged in with a fresh sync state get the container collapsed
                // immediately. All others see the guide dialog, and the container collapses only
                // when that dialog's close listener fires.
                if (AccountManager2.isLoggedIn(mContext) && AppInfoManager.getInstance().isSyncActiveFresh()) {
                    setNativeContainerHidden();
                } else {
                    VipGuideDialog vipGuideDialog = new VipGuideDialog(mContext, 0);
                    vipGuideDialog.setSourceWithFrom(-11, 57, 2);
                    vipGuideDialog.setVipFrom("weather");
                    vipGuideDialog.setCloseListener(() -> setNativeContainerHidden());
                    vipGuideDialog.show();
                }
                break;
        }
    }
}
