/*
 * Shows one feed ad on the weather screen. loadAd looks up a configured ad item for a location key
 * and hands it to a FeedAdLoader, which calls back onFeedAdLoaded or onAdFailed on this view. On
 * success the view becomes visible, and a per-platform method binds the ad to the shared image,
 * text, logo and tag views and wires exposure and click reporting through the ETADLayout. The
 * AdLoadListener is then told the ad is ready. The view starts hidden, is hidden again on an early
 * failure, when sync is active, or after the close button, and destroyAd releases platform SDK
 * objects for the last loaded ad.
 */
package cn.ralvitor.ecalendar.module.weather.component.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.mine.component.widget.VipGuideDialog;
import cn.ralvitor.ecalendar.module.weather.model.WeatherDataManager;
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

public class WeatherBigAdLayout extends LinearLayout implements FeedAdLoader.FeedAdListener2 {

    @BindView(R.id.ad_img)
    ETNetworkImageView mAdImg;
    @BindView(R.id.ad_logo_img)
    ETNetworkImageView mAdLogoImg;
    @BindView(R.id.ad_close_img)
    ImageView mAdCloseImg;
    @BindView(R.id.ad_txt)
    TextView mAdTxt;
    @BindView(R.id.ad_layout)
    ETADLayout mAdLayout;
    @BindView(R.id.native_ad_container)
    CbxNativeContainer mNativeAdContainer;
    @BindView(R.id.ad_tag_txt)
    TextView mAdTagTxt;

    private Context context;
    /**
     * Created once per view and reused by every loadAd call; this view registers itself as the
     * loader's listener.
     */
    private FeedAdLoader adLoader;
    /**
     * Platform ad last delivered by the loader; destroyAd reads it to decide what to release.
     */
    private AdBean adData;
    /**
     * Configured ad item found for the location key; when null, loadAd starts no request and
     * updateTopMargin skips the exposure check.
     */
    private AdItem adBean;
    private AdLoadListener adLoadListener;
    /**
     * Set on the first successful load and never reset, so later failures do not hide an ad
     * already shown.
     */
    private boolean adLoaded;
    /**
     * Key passed to loadAd; the close button uses it to choose the dialog source values.
     */
    private String locationKey;

    public WeatherBigAdLayout(Context context) {
        this(context, null);
    }

    public WeatherBigAdLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherBigAdLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_weather_big_feed_ad, this, true));
        // The context must be an Activity, or this cast throws ClassCastException while the view
        // is being created.
        adLoader = new FeedAdLoader((Activity) context);
        ((RelativeLayout.LayoutParams)mAdImg.getLayoutParams()).width = (int) (AppConstants.screenWidth * 0.67f);
        // Hidden until a platform ad arrives in onFeedAdLoaded. The image width above is 67% of
        // the screen width, truncated, e.g. 1080 px gives 723 px.
        setVisibility(GONE);
    }

    /**
     * Applies a fixed white background, grey text colors and the black tag shape; it reads no
     * theme state, so repeated calls give the same result.
     */
    public void applyTheme(){
        mAdLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        mAdTxt.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        mAdTagTxt.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        mAdTagTxt.setBackgroundResource(R.drawable.shape_ad_tag_black);
    }

    /**
     * Starts a load for the given location key; results arrive later through onFeedAdLoaded or
     * onAdFailed. When sync is active nothing is requested and the view is hidden. When no ad item
     * is configured for the key, nothing happens and the view keeps its current visibility.
     */
    public void loadAd(String key) {
        this.locationKey = key;
        boolean hasCloudAd = true;
        if (AppInfoManager.getInstance().isSyncActive()) {
            hasCloudAd = false;
        }

        if (hasCloudAd) {
            adBean = WeatherDataManager.getAd(key);
            if (adBean != null) {
                // Stores the item's id and stat flag on the ad layout so its click and exposure
                // records carry them.
                mAdLayout.setAdEventData(adBean.id,13,adBean.statFlag);
                adLoader.loadFeedAd2(adBean);
                adLoader.setListener(this);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    /**
     * Marks the view as loaded and visible before binding, then dispatches on the concrete ad
     * type. An ad of any other type is shown with whatever the views held before. The ready
     * callback runs after binding, whatever the type.
     */
    @Override
    public void onFeedAdLoaded(AdBean adBean) {
        adLoaded = true;
        this.adData = adBean;
        setVisibility(VISIBLE);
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
        if (adLoadListener != null) {
            adLoadListener.onAdReady();
        }
    }

    /**
     * Ignored once an ad has loaded; only a failure before the first success hides the view.
     */
    @Override
    public void onAdFailed(String platform, String codeId) {
        if (!adLoaded) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Uses the first image in the image list, falling back to the single image URL, and reports
     * exposure on the ad layout as soon as the ad is bound.
     */
    private void bindToutiaoAd(ToutiaoAdBean ad) {
        if (ad != null) {
            ArrayList<String> ttImageList = ad.getImageList();
            if (ttImageList != null && !ttImageList.isEmpty()) {
                mAdImg.loadImage(ttImageList.get(0), R.drawable.shape_common_img_bg);
            } else {
                mAdImg.loadImage(ad.getImgUrl(), R.drawable.shape_common_img_bg);
            }

            mAdTxt.setText(ad.getDesc());
            mAdLogoImg.setImageResource(R.drawable.toutiao_logo);
            mAdTagTxt.setText(ad.isAPP() ?
                    R.string.app_download : R.string.ad);
            ad.onExposured(mAdLayout);
        }
    }

    /**
     * Same image fallback as the Toutiao case, but with the title as text. Clicks go to the ad
     * first and are then recorded on the ad layout.
     */
    private void bindBaiduAd(BaiduAdBean ad) {
        if (ad != null) {
            List<String> imageList = ad.getImageArray();
            if (imageList != null && !imageList.isEmpty()) {
                mAdImg.loadImage(imageList.get(0), R.drawable.shape_common_img_bg);
            } else {
                mAdImg.loadImage(ad.getImgUrl(), R.drawable.shape_common_img_bg);
            }

            mAdTxt.setText(ad.getTitle());
            mAdLogoImg.setImageResource(R.drawable.baidu_logo);
            mAdTagTxt.setText(ad.isAPP() ?
                    R.string.app_download : R.string.ad);
            ad.onExposured(mAdLayout);
            mAdLayout.setOnClickListener(view -> {
                ad.onClicked(view);
                mAdLayout.recordClick();
            });
        }
    }

    /**
     * Prefers the main image and falls back to the icon when the image URL is empty.
     */
    private void bindGdtAd(GdtAdBean ad) {
        if (ad != null) {
            if (!StringUtils.isEmpty(ad.getImgUrl())) {
                mAdImg.loadImage(ad.getImgUrl(), R.drawable.shape_common_img_bg);
            } else {
                mAdImg.loadImage(ad.getIconUrl(), R.drawable.shape_common_img_bg);
            }
            mAdTxt.setText(ad.getDesc());
            mAdLogoImg.setImageResource(R.drawable.gdt_logo);
            mAdTagTxt.setText(ad.isAPP() ?
                    R.string.app_download : R.string.ad);
            NativeUnifiedADData gdtMediaAd = ad.getGDTMediaAd();
            if (gdtMediaAd != null) {
                // The layout's own listener is cleared so that clicks go through the SDK binding
                // below, which registers the ad layout as the only clickable view; clicks the SDK
                // reports back are recorded in onADClicked.
                mAdLayout.setOnClickListener(null);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(mAdLayout);
                gdtMediaAd.bindAdToView(context, mNativeAdContainer,
                        new FrameLayout.LayoutParams(0, 0), clickableViews);
                gdtMediaAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {

                    }

                    @Override
                    public void onADClicked() {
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

    /**
     * Binds only when the wrapper, its native ad and its ad info are all present. Otherwise the
     * views keep their previous content, although onFeedAdLoaded has already made the layout
     * visible.
     */
    private void bindHtAd(HtAdBean ad) {
        if(ad != null && ad.getNativeAd() != null && ad.getAdInfo() != null){

            if (!StringUtils.isEmpty(ad.getImgUrl())) {
                mAdImg.loadImage(ad.getImgUrl(), R.drawable.shape_common_img_bg);
            } else {
                mAdImg.loadImage(ad.getIconUrl(), R.drawable.shape_common_img_bg);
            }
            mAdTxt.setText(ad.getDesc());
            mAdLogoImg.setImageResource(R.drawable.ht_logo);
            mAdTagTxt.setText(ad.isAPP() ? R.string.app_download : R.string.ad);
            // As in the GDT case, the plain click listener is removed so that clicks on the ad
            // layout are delivered through the native ad binding and recorded in onADClicked.
            mAdLayout.setOnClickListener(null);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(mAdLayout);
            ad.getNativeAd().bindView(mNativeAdContainer, mNativeAdContainer, clickableViews, null);
            ad.getNativeAd().setLocalNativeADEventListener(new NativeUnifiedADEventListener() {
                @Override
                public void onADExposed() {

                }

                @Override
                public void onADClicked() {
                    mAdLayout.recordClick();
                }

                @Override
                public void onADError(String message) {

                }

                @Override
                public void onADStatusChanged(boolean invisible, int scrollX, int scrollY) {

                }
            });

        }
    }

    /**
     * Same image fallback as the Toutiao case. The logo is the ad's source icon when present,
     * otherwise a bundled logo.
     */
    private void bindLiyueAd(LiyueAd ad) {
        if (ad != null) {
            List<String> ttImageList = ad.getImageList();
            if (ttImageList != null && !ttImageList.isEmpty()) {
                mAdImg.loadImage(ttImageList.get(0), R.drawable.shape_common_img_bg);
            } else {
                mAdImg.loadImage(ad.getImgUrl(), R.drawable.shape_common_img_bg);
            }
            mAdTxt.setText(ad.getDesc());
            if (StringUtils.isEmpty(ad.getSourceIcon())) {
                mAdLogoImg.setImageResource(R.drawable.logo_liyue);
            } else {
                mAdLogoImg.loadImage(ad.getSourceIcon(), R.drawable.blank);
            }
            // Gives the ad layout the ad itself, in addition to the event data set in loadAd.
            mAdLayout.adBean = ad;
            mAdTagTxt.setText(ad.isAPP() ?
                    R.string.app_download : R.string.ad);
            mAdLayout.setOnClickListener(view -> {
                ad.onClicked(view);
                mAdLayout.recordClick();
            });
        }
    }

    /**
     * A logged-in user with fresh sync active can close the ad directly. Everyone else sees a VIP
     * guide dialog, and the ad is hidden when that dialog is closed. The sunrise-sunset location
     * key selects a different dialog source value than every other key.
     */
    @OnClick({R.id.ad_close_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ad_close_img:
                if (AccountManager2.isLoggedIn(context) &&
                        AppInfoManager.getInstance().isSyncActiveFresh()) {
                    setVisibility(GONE);
                } else {
                    VipGuideDialog vipGuideDialog = new VipGuideDialog(context, 0);
                    if (StringUtils.equals("weather_sunrise_sunset", locationKey)) {
                        vipGuideDialog.setSourceWithFrom(-11, 57, 4);
                    } else {
                        vipGuideDialog.setSourceWithFrom(-11, 57, 3);
                    }
                    vipGuideDialog.setVipFrom("weather");
                    vipGuideDialog.setCloseListener(() -> setVisibility(GONE));
                    vipGuideDialog.show();
                }
                break;
        }
    }

    /**
     * The top edge is the status bar plus a 44 dp bar, e.g. a 72 px status bar at 3x density gives
     * 72 + 132 = 204 px. The helper checks exposure between that edge and the screen height. The
     * check is skipped when loadAd found no ad item.
     */
    public void updateTopMargin() {
        int top = UiUtils.getStatusBarHeight(context) + UiUtils.dp2px(context, 44.0F);
        if (adBean != null) {
            AdLayoutHelper.checkAdExposure(mAdLayout, top, AppConstants.screenHeight);
        }
    }

    /**
     * Releases the SDK object of the last loaded ad. Of the handled types, only GDT and HT ads get
     * a release call here. Any exception during release is logged instead of thrown.
     */
    public void destroyAd() {
        try {
            if (adData instanceof LiyueAd) {
            } else if (adData instanceof ToutiaoAdBean) {
            } else if (adData instanceof GdtAdBean) {
                GdtAdBean gdtAdBean = (GdtAdBean) this.adData;
                gdtAdBean.getGDTMediaAd().destroy();
            } else if (adData instanceof BaiduAdBean) {
            } else if (adData instanceof HtAdBean) {
                HtAdBean htAdBean = (HtAdBean) adData;
                htAdBean.getNativeAd().adDestroy();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Notified after a loaded ad has been bound and shown.
     */
    public interface AdLoadListener {
        void onAdReady();
    }
}
