/*
 * Shows one advert on the almanac page, picking between a Poff card and a feed ad from one of
 * several ad sources. loadPoffAd reads an ad list from PeacockManager under an alias key and
 * caches it in adResponse. If that list has items, it fills the Poff card from the first one. If
 * not, loadFallbackAd reads a second list under a common key and passes its first item to
 * FeedAdLoader. The loader calls back onFeedAdLoaded with a typed AdBean, which a per-type binder
 * draws into either the one-picture or the three-picture layout. The close buttons, the
 * poffShown/poffDismissed flags and the attach/detach listener decide when a reload is allowed and
 * whether loader callbacks reach this view.
 */
package cn.ralvitor.ecalendar.module.main.component.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.mine.component.widget.VipGuideDialog;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.life.ad.FeedAdLoader;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.BaiduAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.GdtAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.HtAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.LiyueAd;
import cn.ralvitor.ecalendar.tools.life.bean.ToutiaoAdBean;
import cn.psea.sdk.PeacockManager;

import com.obvenix.cbxlib.ad.CbxNativeContainer;
import com.obvenix.cbxlib.ad.NativeUnifiedADEventListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄历页Poff广告 || 广点通广告
 */
public class HuangLiPoffAdView extends LinearLayout implements View.OnAttachStateChangeListener, FeedAdLoader.FeedAdListener2 {
    /**
     * The bound fields below are assigned by the generated binding during the constructor's
     * ButterKnife.bind call, and set back to null by unbind.
     */
    @BindView(R.id.tv_one_pic_ad_title)
    TextView mTvOnePicAdTitle;
    @BindView(R.id.ad_one_pic_img)
    ETNetworkImageView mAdOnePicImg;
    @BindView(R.id.cl_one_pic_parent)
    ConstraintLayout mClOnePicParent;
    @BindView(R.id.tv_three_pic_ad_title)
    TextView mTvThreePicAdTitle;
    @BindView(R.id.et_img_1)
    ETNetworkImageView mEtImg1;
    @BindView(R.id.et_img_2)
    ETNetworkImageView mEtImg2;
    @BindView(R.id.et_img_3)
    ETNetworkImageView mEtImg3;
    @BindView(R.id.ad_logo_one_pic_img)
    ETNetworkImageView mAdLogoOnePicImg;
    @BindView(R.id.ad_logo_three_pic_img)
    ETNetworkImageView mAdLogoThreePicImg;
    @BindView(R.id.ll_three_pic_parent)
    LinearLayout mLlThreePicParent;
    /**
     * The shared ad container: it receives the event data, each binder replaces or clears its
     * click listener, and it is the view measured by the delayed exposure check.
     */
    @BindView(R.id.ad_layout)
    ETADLayout mAdLayout;
    /**
     * Handed to the SDK bind calls for the GdtAdBean and HtAdBean paths, never drawn into directly
     * here.
     */
    @BindView(R.id.native_ad_container)
    CbxNativeContainer mNativeAdContainer;
    @BindView(R.id.tv_ad_hint_one_pic)
    TextView mTvAdHintOnePic;
    /**
     * One of three sibling layouts (Poff, one-picture, three-picture). Each bind path makes one of
     * them visible and hides the others it manages.
     */
    @BindView(R.id.cl_poff_parent)
    ConstraintLayout mClPoffParent;
    @BindView(R.id.tv_poff_title)
    TextView mTvPoffTitle;
    @BindView(R.id.ad_poff_img)
    ETNetworkImageView mAdPoffImg;
    @BindView(R.id.ad_poff_sub_title)
    TextView mAdPoffSubTitle;

    private Context context;
    private FeedAdLoader adLoader;
    /**
     * Set on the first successful feed load and never cleared here, so after any success a later
     * onAdFailed leaves the view visible.
     */
    private boolean adLoaded = false;
    /**
     * The item chosen by whichever path ran last. The Poff click lambda reads this field when the
     * click happens, not when the lambda was created.
     */
    private AdItem currentAd;
    private PeacockManager peacockManager;
    /**
     * Cached after the first non-empty alias lookup and never refetched, so later loadPoffAd calls
     * reuse this list even if they pass different keys.
     */
    private AdList adResponse;
    /**
     * Together with poffDismissed, blocks repeat Poff loads while a Poff card is on screen and has
     * not been closed through the dialog.
     */
    private boolean poffShown = false;
    private boolean poffDismissed = false;

    public HuangLiPoffAdView(Context context) {
        this(context, null);
    }

    public HuangLiPoffAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuangLiPoffAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // With attachToRoot true, inflate returns this view itself, so the bound children are
        // looked up inside this view.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_huangli_poff_ad, this, true)); // 加载自身布局

        // The cast requires the hosting Context to be an Activity; any other Context throws
        // ClassCastException here.
        this.adLoader = new FeedAdLoader((Activity) context);

        // 初始状态设置为不可见
        setVisibility(View.GONE);

        // 注册生命周期回调
        addOnAttachStateChangeListener(this);
    }

    // 设置广告背景色
    public void setAdBackground() {
        // An alpha of 76 out of 255 gives the theme colour about 30% opacity (76 / 255 ≈ 0.30).
        int bgColor = ColorUtils.setAlphaComponent(AppConstants.themeColor, 76);
        UiUtils.setBorderBackground(mAdLayout, bgColor, 1, 4);
    }

    /**
     * 加载Poff 广告
     */
    public void loadPoffAd(int huangliPoffKey, String huangliPoffAdKeyAlias, String defaultCommonKey) {
        // When sync is active or ads should be hidden, nothing is fetched and the view stays gone.
        if (AppInfoManager.getInstance().isSyncActive() || UiUtils.shouldHideAds()) {
            setVisibility(View.GONE);
            return;
        }
        // poffShown is set only by the Poff branch and cleared by nothing here. poffDismissed is
        // set only by the dialog's close listener, so only that path reopens loading.
        if (poffShown && !poffDismissed) {
            return;
        }  // 防重复触发

        // An empty alias skips the lookup, which leaves adResponse null and sends this call to the
        // fallback path.
        if (adResponse == null) {
            if (peacockManager == null) {
                peacockManager = PeacockManager.getInstance(context, AppConstants.peacockAppKey);
            }
            if (!TextUtils.isEmpty(huangliPoffAdKeyAlias)) {
                adResponse = AdList.parse(peacockManager.getCommonADJSONData(context, huangliPoffKey, huangliPoffAdKeyAlias), SettingsManager2.getInstance(context));
            }
        }

        // A missing response, a null list or an empty list all take the fallback path.
        if (adResponse == null || adResponse.adList == null || adResponse.adList.size() < 1) {
            loadFallbackAd(huangliPoffKey, defaultCommonKey);
        } else {
            // Shows the outer view and the Poff card, and hides both feed layouts so only the card
            // is drawn.
            setVisibility(View.VISIBLE);
            mClPoffParent.setVisibility(View.VISIBLE);
            mLlThreePicParent.setVisibility(View.GONE);
            mClOnePicParent.setVisibility(View.GONE);
            // 获取广告数据
            currentAd = adResponse.adList.get(0);

            // Hands the chosen item's id and tracking data to mAdLayout before the card is shown.
            mAdLayout.setAdEventData(currentAd.adId, 4, currentAd.trackingData);
            mTvPoffTitle.setText(currentAd.title);
            mAdPoffSubTitle.setText(currentAd.subtitle);
            // The lambda dereferences currentAd when clicked, so a later fallback load that
            // changes currentAd also changes what this card's click handles.
            mClPoffParent.setOnClickListener((view) -> {
                mAdLayout.handleAd(currentAd);
            });
            mAdPoffImg.loadImage(currentAd.imageUrl, R.drawable.shape_common_img_bg);
            poffShown = true;
            // Resetting the dismissed flag re-arms the duplicate-load guard for this new card.
            poffDismissed = false;
            // Schedules the exposure check now that the card is visible.
            positionAdLayout();
        }
    }

    /**
     * 加载广点通广告 或者 头条广告
     */
    public void loadFallbackAd(int positionKey, String defaultCommonKey) {
        // The hint becomes visible before any ad is known, and nothing on this path hides it
        // again.
        mTvAdHintOnePic.setVisibility(View.VISIBLE);
        if (peacockManager == null) {
            peacockManager = PeacockManager.getInstance(context, AppConstants.peacockAppKey);
        }
        // Unlike the Poff path, this list is parsed fresh on every call and is not cached.
        AdList adList = AdList.parse(peacockManager.getCommonADJSONData(context, positionKey, defaultCommonKey), SettingsManager2.getInstance(context));
        // An empty or missing list leaves currentAd unchanged. If the Poff path or an earlier call
        // already set it, that earlier item is the one loaded below.
        if (adList != null && adList.adList != null && adList.adList.size() > 0) {
            currentAd = adList.adList.get(0);
        }
        if (currentAd != null) {
            mAdLayout.setAdEventData(currentAd.adId, 4, currentAd.trackingData);
            adLoader.loadAd(currentAd);
            adLoader.setListener(this);
        } else {
            // No item from either source means nothing can load, so the view is hidden.
            setVisibility(GONE);
        }
    }

    @Override
    public void onFeedAdLoaded(AdBean adBean) {
        // Marked loaded before binding so that a later failure callback cannot hide this ad.
        adLoaded = true;
        setVisibility(View.VISIBLE);
        // Dispatches on the bean's runtime type. A bean matching none of these types leaves the
        // layouts as they were while the view is now visible.
        if (adBean instanceof LiyueAd) {
            bindLiyueAd((LiyueAd) adBean);
        } else if (adBean instanceof ToutiaoAdBean) {
            // 头条广告
            bindToutiaoAd((ToutiaoAdBean) adBean);
        } else if (adBean instanceof GdtAdBean) {
            // 广点通广告
            bindGdtAd((GdtAdBean) adBean);
        } else if (adBean instanceof BaiduAdBean) {
            // 百度广告
            bindBaiduAd((BaiduAdBean) adBean);
        } else if (adBean instanceof HtAdBean) {
            bindHtAd((HtAdBean) adBean);
        }
        // Runs the delayed exposure check for the freshly bound feed ad.
        positionAdLayout();
    }


    @Override
    public void onAdFailed(String adType, String errMsg) {
        // Only a failure before any success hides the view. After an earlier load it stays as
        // drawn.
        if (!adLoaded) {
            // 加载失败则恢复原状态
            setVisibility(GONE);
        }
    }

    @OnClick({R.id.ad_close_one_pic_img, R.id.ad_close_three_pic_img, R.id.ad_poff_close_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ad_close_one_pic_img:
            case R.id.ad_close_three_pic_img:
            case R.id.ad_poff_close_img:
                // A user who is logged out, or whose sync status is not fresh, gets the VIP guide
                // dialog. Only a logged-in user with fresh sync skips it.
                if (!AccountManager2.isLoggedIn(context) || !AppInfoManager.getInstance().isSyncActiveFresh()) {
                    // 展示会员引导弹窗
                    VipGuideDialog vipGuideDialog = new VipGuideDialog(context, 0);
                    vipGuideDialog.setSource(-14, 57);
                    vipGuideDialog.setVipFrom("almanac");
                    // The ad is hidden only when the dialog closes. Setting poffDismissed lets the
                    // next loadPoffAd call load a new Poff card.
                    vipGuideDialog.setCloseListener(() -> {
                        // 隐藏整个广告视图
                        HuangLiPoffAdView.this.setVisibility(GONE);
                        mClPoffParent.setVisibility(View.GONE);
                        mLlThreePicParent.setVisibility(View.GONE);
                        mClOnePicParent.setVisibility(View.GONE);
                        poffDismissed = true;
                    });
                    vipGuideDialog.show();
                } else {
                    // 会员用户直接隐藏广告
                    setVisibility(GONE);
                }
                break;
        }
    }

    /**
     * Chooses the layout by image count: fewer than three images uses the one-picture layout with
     * the first image, or getImgUrl if there are none. Three or more fill the three-picture layout
     * and ignore any extras. For example, two images show only the first; five images show the
     * first three.
     */
    private void bindToutiaoAd(ToutiaoAdBean ad) {
        if (ad != null) {
            ArrayList<String> imageArray = ad.getImageList();
            if (imageArray == null || imageArray.size() < 3) {
                mClOnePicParent.setVisibility(View.VISIBLE);
                mLlThreePicParent.setVisibility(View.GONE);
                if (imageArray != null && !imageArray.isEmpty()) {
                    mAdOnePicImg.loadImage(imageArray.get(0), R.drawable.shape_common_img_bg);
                } else {
                    mAdOnePicImg.loadImage(ad.getImgUrl(), R.drawable.shape_common_img_bg);
                }
                mTvOnePicAdTitle.setText(ad.getDesc());
                mAdLogoOnePicImg.setImageResource(R.drawable.toutiao_logo);
            } else {
                mLlThreePicParent.setVisibility(View.VISIBLE);
                mClOnePicParent.setVisibility(View.GONE);
                mEtImg1.loadImage(imageArray.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(imageArray.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(imageArray.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(ad.getDesc());
                mAdLogoThreePicImg.setImageResource(R.drawable.toutiao_logo);
            }
            // Reports exposure to the bean with mAdLayout. No click listener is set on this path,
            // so mAdLayout keeps whatever listener it had.
            ad.onExposured(mAdLayout);
        }
    }

    /**
     * Same layout choice as the ToutiaoAdBean binder, but the text comes from getTitle.
     */
    private void bindBaiduAd(BaiduAdBean baiduAd) {
        if (baiduAd != null) {
            List<String> imageArray = baiduAd.getImageArray();
            if (imageArray == null || imageArray.size() < 3) {
                mClOnePicParent.setVisibility(View.VISIBLE);
                mLlThreePicParent.setVisibility(View.GONE);
                if (imageArray != null && !imageArray.isEmpty()) {
                    mAdOnePicImg.loadImage(imageArray.get(0), R.drawable.shape_common_img_bg);
                } else {
                    mAdOnePicImg.loadImage(baiduAd.getImgUrl(), R.drawable.shape_common_img_bg);
                }
                mTvOnePicAdTitle.setText(baiduAd.getTitle());
                mAdLogoOnePicImg.setImageResource(R.drawable.baidu_logo);
            } else {
                mLlThreePicParent.setVisibility(View.VISIBLE);
                mClOnePicParent.setVisibility(View.GONE);
                mEtImg1.loadImage(imageArray.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(imageArray.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(imageArray.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(baiduAd.getTitle());
                mAdLogoThreePicImg.setImageResource(R.drawable.baidu_logo);
            }
            baiduAd.onExposured(mAdLayout);
            // Replaces any earlier listener, so a click goes to this bean and is recorded once.
            mAdLayout.setOnClickListener((view) -> {
                baiduAd.onClicked(view);
                mAdLayout.recordClick();
            });
        }
    }

    /**
     * Same layout choice as the other binders. Image entries come from a raw List and are cast to
     * String.
     */
    private void bindGdtAd(GdtAdBean ad) {
        if (ad != null) {
            List imageArray = ad.getImageList();
            if (imageArray == null || imageArray.size() < 3) {
                mClOnePicParent.setVisibility(VISIBLE);
                mLlThreePicParent.setVisibility(GONE);
                if (imageArray != null && !imageArray.isEmpty()) {
                    mAdOnePicImg.loadImage((String) imageArray.get(0), R.drawable.shape_common_img_bg);
                } else {
                    mAdOnePicImg.loadImage(ad.getImgUrl(), R.drawable.shape_common_img_bg);
                }
                mTvOnePicAdTitle.setText(ad.getDesc());
                mAdLogoOnePicImg.setImageResource(R.drawable.gdt_logo);
            } else {
                mLlThreePicParent.setVisibility(VISIBLE);
                mClOnePicParent.setVisibility(GONE);
                mEtImg1.loadImage((String) imageArray.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage((String) imageArray.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage((String) imageArray.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(ad.getDesc());
                mAdLogoThreePicImg.setImageResource(R.drawable.gdt_logo);
            }
            NativeUnifiedADData gdtMediaAd = ad.getGDTMediaAd();
            // Without an SDK ad object only the views are filled, and the SDK's click reporting is
            // not set up.
            if (gdtMediaAd != null) {
                // 清除原点击监听
                mAdLayout.setOnClickListener(null);
                List<View> clickView = new ArrayList<>();
                // mAdLayout is the only view registered as clickable with the SDK.
                clickView.add(mAdLayout);
                gdtMediaAd.bindAdToView(context, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), clickView);
                gdtMediaAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                    }

                    @Override
                    public void onADClicked() {
                        // A click is recorded only when the SDK reports it through this callback.
                        mAdLayout.recordClick();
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

    private void bindHtAd(HtAdBean ad) {
        // Requires the bean, its native ad and its ad info to all be non-null. Otherwise nothing
        // is drawn, even though onFeedAdLoaded has already made the view visible.
        if (ad != null && ad.getNativeAd() != null && ad.getAdInfo() != null) {
            List<String> imageArray = ad.getImageArray();
            if (imageArray == null || imageArray.size() < 3) {
                mClOnePicParent.setVisibility(VISIBLE);
                mLlThreePicParent.setVisibility(GONE);
                if (imageArray != null && !imageArray.isEmpty()) {
                    mAdOnePicImg.loadImage(imageArray.get(0), R.drawable.shape_common_img_bg);
                } else {
                    mAdOnePicImg.loadImage(ad.getImgUrl(), R.drawable.shape_common_img_bg);
                }
                mTvOnePicAdTitle.setText(ad.getDesc());
                mAdLogoOnePicImg.setImageResource(R.drawable.ht_logo);
            } else {
                mLlThreePicParent.setVisibility(VISIBLE);
                mClOnePicParent.setVisibility(GONE);
                mEtImg1.loadImage(imageArray.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage(imageArray.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage(imageArray.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(ad.getDesc());
                mAdLogoThreePicImg.setImageResource(R.drawable.ht_logo);
            }
            // 清除原点击监听
            mAdLayout.setOnClickListener(null);
            List<View> clickView = new ArrayList<>();
            clickView.add(mAdLayout);
            ad.getNativeAd().bindView(mNativeAdContainer, mNativeAdContainer, clickView, null);
            ad.getNativeAd().setLocalNativeADEventListener(new NativeUnifiedADEventListener() {
                @Override
                public void onADExposed() {
                }

                @Override
                public void onADClicked() {
                    // As on the GdtAdBean path, the click is recorded from the SDK callback.
                    mAdLayout.recordClick();
                }

                @Override
                public void onADStatusChanged(boolean aBoolean, int i, int i1) {
                }

                @Override
                public void onADError(String s) {
                }
            });
        }
    }

    /**
     * Same layout choice as the other binders. The source icon, when present, replaces the bundled
     * logo.
     */
    private void bindLiyueAd(LiyueAd liyueAd) {
        if (liyueAd != null) {
            List imageArray = liyueAd.getImageList();
            if (imageArray == null || imageArray.size() < 3) {
                mClOnePicParent.setVisibility(VISIBLE);
                mLlThreePicParent.setVisibility(GONE);
                if (imageArray != null && !imageArray.isEmpty()) {
                    mAdOnePicImg.loadImage((String) imageArray.get(0), R.drawable.shape_common_img_bg);
                } else {
                    mAdOnePicImg.loadImage(liyueAd.getImgUrl(), R.drawable.shape_common_img_bg);
                }
                mTvOnePicAdTitle.setText(liyueAd.getDesc());
                // An empty source icon falls back to the bundled logo. Otherwise the icon is
                // loaded from its URL with a blank placeholder.
                if (StringUtils.isEmpty(liyueAd.getSourceIcon())) {
                    mAdLogoOnePicImg.setImageResource(R.drawable.logo_liyue);
                } else {
                    mAdLogoOnePicImg.loadImage(liyueAd.getSourceIcon(), R.drawable.blank);
                }
            } else {
                mLlThreePicParent.setVisibility(VISIBLE);
                mClOnePicParent.setVisibility(GONE);
                mEtImg1.loadImage((String) imageArray.get(0), R.drawable.shape_common_img_bg);
                mEtImg2.loadImage((String) imageArray.get(1), R.drawable.shape_common_img_bg);
                mEtImg3.loadImage((String) imageArray.get(2), R.drawable.shape_common_img_bg);
                mTvThreePicAdTitle.setText(liyueAd.getDesc());
                if (StringUtils.isEmpty(liyueAd.getSourceIcon())) {
                    mAdLogoThreePicImg.setImageResource(R.drawable.logo_liyue);
                } else {
                    mAdLogoThreePicImg.loadImage(liyueAd.getSourceIcon(), R.drawable.blank);
                }
            }
            // This is the only binder that stores its bean on mAdLayout.
            mAdLayout.adBean = liyueAd;
            // Replaces any earlier listener so the click goes to this bean, then records it on
            // mAdLayout.
            mAdLayout.setOnClickListener((view) -> {
                liyueAd.onClicked(view);
                mAdLayout.recordClick();
            });

        }
    }


    // 延迟200ms后按可见区域检查广告位
    public void positionAdLayout() {
        // The Handler is created on the calling thread's looper, so the check runs there 200 ms
        // after this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = UiUtils.getStatusBarHeight(context);
                int titleBarHeight = UiUtils.dip2px(context, 44.0F);
                // The visible band starts below the status bar plus a 44 dp title bar. For
                // example, a 72 px status bar at density 3 gives 72 + 132 = 204 px, and the band
                // ends at the screen height.
                int topOffset = statusBarHeight + titleBarHeight;
                int bottomOffset = AppConstants.screenHeight;

                // The check is skipped when neither load path has picked an item.
                if (currentAd != null) {
                    AdLayoutHelper.checkAdExposure(mAdLayout, topOffset, bottomOffset);
                }
            }
        }, 200);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        if (adLoader != null) {
            // Re-registering on attach restores callbacks that were cut off by an earlier detach.
            adLoader.setListener(this); // 重新注册监听
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (adLoader != null) {
            // While detached, loader results do not reach this view. A load that finishes during
            // that time is not replayed here.
            adLoader.setListener((FeedAdLoader.FeedAdListener2) null); // 清除监听
        }
    }
}
