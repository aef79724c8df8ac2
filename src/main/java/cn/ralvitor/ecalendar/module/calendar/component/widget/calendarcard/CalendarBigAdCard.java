/*
 * Shows one large ad inside a calendar card and keeps the card collapsed whenever there is nothing
 * to show. setCard stores the CalendarCardBean, then loads at once or posts a visibility check.
 * loadAd either reuses the ad cached on the card's CalendarCardAdBean, hands a server ad that has
 * both a title and a banner straight to onFeedAdLoaded, or asks FeedAdLoader, which answers
 * through onFeedAdLoaded or onAdFailed. onFeedAdLoaded caches the ad on the card data, expands the
 * native container, picks a bind method by the ad's runtime class and checks exposure. The card's
 * data must be a CalendarCardAdBean, because every path casts it.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import cn.ralvitor.ecalendar.tools.life.ad.FeedAdLoader;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.BaiduAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.GdtAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.HtAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.LiyueAd;
import cn.ralvitor.ecalendar.tools.life.bean.ToutiaoAdBean;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.ImageBlurUtil;
import cn.ralvitor.eloader.image.ETNetImageView;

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
 * Plays two roles: as an ETADLayout it carries the outer event data set in reportAdEvent, and as
 * the FeedAdLoader listener it receives the loaded ad or the failure.
 */
public class CalendarBigAdCard extends ETADLayout implements FeedAdLoader.FeedAdListener2 {
    @BindView(R.id.native_ad_container)
    CbxNativeContainer mNativeAdContainer;
    @BindView(R.id.big_ad_layout)
    ETADLayout mBigAdLayout;
    @BindView(R.id.big_ad_title_txt)
    TextView mBigAdTxt;
    @BindView(R.id.big_ad_img)
    ETNetworkImageView mBigAdImg;
    @BindView(R.id.big_ad_logo_img)
    ETNetworkImageView mBigAdLogoImg;
    @BindView(R.id.big_ad_source_txt)
    TextView mBigAdSourceTxt;
    @BindView(R.id.big_ad_tag_txt)
    TextView mBigAdTagTxt;
    @BindView(R.id.big_ad_download_view)
    TextView mBigAdDownloadTxt;
    private Context context;
    private FeedAdLoader adLoader;
    /**
     * Set only by setCard, and only when ads are allowed; loadAd, showAdLayout and onFeedAdLoaded
     * all read its data as a CalendarCardAdBean.
     */
    private CalendarCardBean card;
    /**
     * Server ad id. It is assigned only while a fresh AdItem is built, just before reportAdEvent
     * hands it to the inner layout.
     */
    private long id;

    public CalendarBigAdCard(Context context) {
        this(context, null);
    }

    public CalendarBigAdCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarBigAdCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with attachToRoot true makes the layout's views children of this card, so
        // ButterKnife can find them under rootView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_calendar_big_ad, this, true);
        ButterKnife.bind(this, rootView);
        // The context is cast to Activity, so building this card from a non-Activity context
        // throws ClassCastException.
        adLoader = new FeedAdLoader((Activity) context);
        adLoader.setListener(this);
        // The image height is 40% of the screen width: a 1080-pixel-wide screen gives (int) 432.0
        // = 432 pixels.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBigAdImg.getLayoutParams();
        params.height = (int) (AppConstants.screenWidth * 0.4f);
        // The card starts collapsed to a one-pixel container and stays that way until an ad is
        // bound.
        collapseAdContainer();
    }

    public void setCard(CalendarCardBean card, boolean prefetch) {
        // While sync is active the whole card is GONE, not just collapsed, and the card field is
        // left unchanged.
        if (AppInfoManager.getInstance().isSyncActive()) {
            setVisibility(GONE);
            return;
        }
        if (card != null && !UiUtils.shouldHideAds()) {
            this.card = card;
            setVisibility(VISIBLE);
            try {
                // Prefetch loads immediately. Otherwise the check is posted so that it runs after
                // the current layout pass, when getGlobalVisibleRect and the measured size reflect
                // where the card actually sits.
                if (prefetch)
                    loadAd();
                else
                    post(this::loadIfVisible);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        } else {
            setVisibility(GONE);
        }

    }

    public void loadIfVisible() {
        if (!isOutOfView()) loadAd();
    }

    /** True when the card is hidden or less than half of it is on screen. */
    public boolean isOutOfView() {
        if (getVisibility() != VISIBLE) return true;
        Rect rect = new Rect();
        // Returns false when no part of the view is on screen; rect is only meaningful when it
        // returns true.
        boolean visible = getGlobalVisibleRect(rect);
        if (!visible) {
            return true;
        }
        // Example: a 1000 x 400 card has area 400000 and a threshold of 200000. With 1000 x 150
        // visible (150000), it counts as out of view; with 1000 x 250 visible it does not.
        int visibleArea = rect.width() * rect.height();
        int area = getMeasuredHeight() * getMeasuredWidth();
        return visibleArea < area / 2;
    }

    /**
     * There are three paths. An ad already bound is rebound to this view and its exposure
     * re-checked. A cached mAdsBean is rebound without a new request. Otherwise a fresh AdItem is
     * built from the server ad.
     */
    public void loadAd() {
        try {
            // These are the same conditions setCard checks, but here they collapse the container
            // instead of hiding the card, since they can change between setCard and a deferred
            // load.
            if (AppInfoManager.getInstance().isSyncActive() || card == null || UiUtils.shouldHideAds()) {
                collapseAdContainer();
                return;
            }
            // A card whose data is not a CalendarCardAdBean throws here and ends in the catch
            // below, which collapses the container.
            CalendarCardAdBean data = (CalendarCardAdBean) card.data;
            // Returns without collapsing, so the container keeps whatever state it already had.
            if (data == null || data.ad == null) return;
            // hasBindAd is set only by onFeedAdLoaded, so a card bound again reuses the stored ad
            // instead of issuing another request.
            if (data.hasBindAd) { //广告有缓存
                onFeedAdLoaded(data.mAdsBean);
                return;
            }
            if (data.mAdsBean == null) {
                AdItem adItem = new AdItem();
                adItem.adId = data.ad.ad_id;
                // id must be assigned before reportAdEvent, which passes it to the inner layout.
                id = data.ad.id;
                adItem.sdk = data.ad.sdk_type;
                adItem.backupAdId = data.ad.backup_ad_id;
                adItem.backupSdk = data.ad.backup_sdk;
                adItem.title = data.ad.title;
                adItem.imageUrl = data.ad.banner;
                adItem.actionUrl = data.ad.action_url;
                // Cleared again in onFeedAdLoaded once an ad arrives.
                data.isLoadingAd = true;
                reportAdEvent();
                // A server ad with both a title and a banner is shown as it is, with no SDK
                // request. If either is empty, the loader fetches from adItem.sdk, which carries
                // the backup id and SDK as well.
                if (!StringUtils.isEmpty(adItem.title) && !StringUtils.isEmpty(adItem.imageUrl)) {
                    onFeedAdLoaded(data.ad);
                } else {
                    adLoader.loadFeedAd2(adItem);
                }
            } else {
                // mAdsBean is set but hasBindAd is not, so the stored ad is rebound without a new
                // request.
                onFeedAdLoaded(data.mAdsBean);
            }
        } catch (Exception e) {
            // Any failure while preparing the ad, including the cast above, leaves the card
            // collapsed.
            collapseAdContainer();
            Logger.error(e.getMessage());
        }
    }

    /**
     * Gives this outer layout event data tagged with the card's module_type under "task", and
     * gives the inner layout the server ad id.
     */
    private void reportAdEvent() {
        try {
            JSONObject eventDataJson = null;
            if (card != null) {
                eventDataJson = new JSONObject();
                eventDataJson.put("task", card.module_type);
            }
            // eventDataJson is null only when card is null; in that case the outer layout gets the
            // same numbers without the JSON payload.
            if (eventDataJson != null) {
                setAdEventData(-1, 88, 0, eventDataJson.toString());
            } else {
                setAdEventData(-1, 88, 0);
            }
            mBigAdLayout.setAdEventData(id, 99, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Undoes collapseAdContainer: WRAP_CONTENT height lets the bound ad size the container, and
     * the card background is restored.
     */
    private void expandNativeContainer() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNativeAdContainer.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        mNativeAdContainer.setLayoutParams(params);
        mNativeAdContainer.setBackgroundResource(R.drawable.home_img_card);
    }

    /**
     * The container shrinks to one pixel with a transparent background and a zero top margin,
     * rather than being set GONE, so the card takes almost no visible space.
     */
    private void collapseAdContainer() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNativeAdContainer.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = 1;
        params.topMargin = 0;
        mNativeAdContainer.setLayoutParams(params);
        mNativeAdContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.trans));
    }


    /**
     * Only re-checks exposure of the inner layout, across 0..screenHeight, once an ad has been
     * cached on the card data.
     */
    public void showAdLayout() {
        try {
            if (card != null && card.data != null && ((CalendarCardAdBean) card.data).mAdsBean != null) {
                AdLayoutHelper.checkAdExposure(mBigAdLayout, 0, AppConstants.screenHeight);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    @Override
    public void onFeedAdLoaded(AdBean adBean) {
        try {
            if (card != null && card.data != null) {
                CalendarCardAdBean data = (CalendarCardAdBean) card.data;
                // Caching here is what lets loadAd skip the request next time, through the
                // hasBindAd branch.
                data.mAdsBean = adBean;
                data.hasBindAd = true;
                data.isLoadingAd = false;
            }
            // Expanded before binding, so the views filled below have room. An ad matching none of
            // the branches still leaves the container expanded.
            expandNativeContainer();
            if (adBean instanceof LiyueAd) { //利跃广告
                bindSourceAd((LiyueAd) adBean);
            } else if (adBean instanceof ToutiaoAdBean) { //头条广告
                bindToutiaoAd((ToutiaoAdBean) adBean);
            } else if (adBean instanceof GdtAdBean) { //广点通广告
                bindGdtAd((GdtAdBean) adBean);
            } else if (adBean instanceof BaiduAdBean) { //百度广告
                bindBaiduAd((BaiduAdBean) adBean);
            } else if (adBean instanceof CalendarCardAdBean.CardAdBean) { //卡片相关广告
                bindCardAd((CalendarCardAdBean.CardAdBean) adBean);
            } else if (adBean instanceof HtAdBean) {
                bindHtAd((HtAdBean) adBean);
            }
            // Exposure is checked for both the outer and the inner layout over the vertical range
            // 0..screenHeight.
            AdLayoutHelper.checkAdExposure(this, 0, AppConstants.screenHeight);
            AdLayoutHelper.checkAdExposure(mBigAdLayout, 0, AppConstants.screenHeight);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

    }

    @Override
    public void onAdFailed(String playId, String message) {
        // The play id and the message are ignored; any failure simply collapses the container.
        collapseAdContainer();
    }

    /**
     * For card ads the logo and the download label are hidden. The tag shows the subtitle, or the
     * generic ad string when the subtitle is empty. A click runs the bean's action and reports on
     * the inner layout.
     */
    private void bindCardAd(CalendarCardAdBean.CardAdBean bean) {
        if (bean != null) {
            mBigAdLayout.setVisibility(VISIBLE);
            mBigAdImg.loadImage(bean.banner, R.drawable.shape_common_img_bg, new BlurBackgroundListener());
            mBigAdLogoImg.setVisibility(GONE);
            mBigAdTxt.setText(bean.title);
            mBigAdTagTxt.setText(StringUtils.isEmpty(bean.subtitle) ? context.getString(R.string.ad) : bean.subtitle);
            mBigAdDownloadTxt.setVisibility(GONE);
            mBigAdLayout.setOnClickListener(v -> {
                bean.onClicked(v);
                mBigAdLayout.reportClick();
            });
        }
    }

    /**
     * Uses the first image from the list, falling back to getImgUrl when the list is null or
     * empty. Exposure is reported against the inner layout, and this method sets no click listener
     * of its own.
     */
    private void bindToutiaoAd(ToutiaoAdBean bean) {
        if (bean != null) {
            ArrayList<String> imgs = bean.getImageList();
            mBigAdLayout.setVisibility(VISIBLE);
            if (imgs != null && !imgs.isEmpty()) {
                mBigAdImg.loadImage(imgs.get(0), R.drawable.shape_common_img_bg, new BlurBackgroundListener());
            } else {
                mBigAdImg.loadImage(bean.getImgUrl(), R.drawable.shape_common_img_bg, new BlurBackgroundListener());
            }
            mBigAdTxt.setText(bean.getDesc());
            mBigAdSourceTxt.setText(bean.getTitle());
            mBigAdLogoImg.setVisibility(VISIBLE);
            mBigAdLogoImg.setImageResource(R.drawable.toutiao_logo);
            mBigAdTagTxt.setText(R.string.ad);
            mBigAdDownloadTxt.setVisibility(bean.isAPP() ? VISIBLE : GONE);
            bean.onExposured(mBigAdLayout);
        }
    }

    /**
     * Unlike the other ad types, the title goes in the large text and the description in the
     * source line. Exposure and clicks are reported on this outer layout rather than on
     * mBigAdLayout.
     */
    private void bindBaiduAd(BaiduAdBean bean) {
        if (bean != null) {
            List<String> imgs = bean.getImageArray();
            mBigAdLayout.setVisibility(VISIBLE);
            if (imgs != null && !imgs.isEmpty()) {
                mBigAdImg.loadImage(imgs.get(0), R.drawable.shape_common_img_bg, new BlurBackgroundListener());
            } else {
                mBigAdImg.loadImage(bean.getImgUrl(), R.drawable.shape_common_img_bg, new BlurBackgroundListener());
            }
            mBigAdTxt.setText(bean.getTitle());
            mBigAdSourceTxt.setText(bean.getDesc());
            mBigAdLogoImg.setVisibility(VISIBLE);
            mBigAdLogoImg.setImageResource(R.drawable.baidu_logo);
            mBigAdTagTxt.setText(R.string.ad);
            mBigAdDownloadTxt.setVisibility(bean.isAPP() ? VISIBLE : GONE);
            bean.onExposured(this);
            mBigAdLayout.setOnClickListener(v -> {
                bean.onClicked(v);
                reportClick();
            });
        }
    }

    /**
     * When a media ad is present, the view's own click listener is cleared and the SDK binds the
     * ad into mNativeAdContainer with mBigAdLayout as the clickable view. Clicks are then reported
     * only from onADClicked.
     */
    private void bindGdtAd(GdtAdBean bean) {
        if (bean != null) {
            List<String> imgs = bean.getImageList();
            mBigAdLayout.setVisibility(VISIBLE);
            if (imgs != null && !imgs.isEmpty()) {
                mBigAdImg.loadImage(imgs.get(0), R.drawable.shape_common_img_bg, new BlurBackgroundListener());
            } else {
                mBigAdImg.loadImage(bean.getImgUrl(), R.drawable.shape_common_img_bg, new BlurBackgroundListener());
            }
            mBigAdTxt.setText(bean.getDesc());
            mBigAdSourceTxt.setText(bean.getTitle());
            mBigAdLogoImg.setVisibility(VISIBLE);
            mBigAdLogoImg.setImageResource(R.drawable.gdt_logo);
            mBigAdTagTxt.setText(R.string.ad);
            mBigAdDownloadTxt.setVisibility(bean.isAPP() ? VISIBLE : GONE);
            NativeUnifiedADData mediaAd = bean.getGDTMediaAd();
            if (mediaAd != null) {
                mBigAdLayout.setOnClickListener(null);
                List<View> clickViews = new ArrayList<>();
                clickViews.add(mBigAdLayout);
                mediaAd.bindAdToView(context, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), clickViews);
                mediaAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADClicked() {
                        mBigAdLayout.reportClick();
                    }

                    @Override
                    public void onADError(AdError adError) {

                    }

                    @Override
                    public void onADExposed() {

                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });
            }

        }
    }


    /**
     * The logo uses the ad's source icon when one is given, and a bundled logo otherwise. The bean
     * is also stored on mBigAdLayout.
     */
    private void bindSourceAd(LiyueAd bean) {
        if (bean != null) {
            List<String> imgs = bean.getImageList();
            mBigAdLayout.setVisibility(VISIBLE);
            if (imgs != null && !imgs.isEmpty()) {
                mBigAdImg.loadImage(imgs.get(0), R.drawable.shape_common_img_bg, new BlurBackgroundListener());
            } else {
                mBigAdImg.loadImage(bean.getImgUrl(), R.drawable.shape_common_img_bg, new BlurBackgroundListener());
            }
            mBigAdTxt.setText(bean.getDesc());
            mBigAdSourceTxt.setText(bean.getTitle());
            mBigAdLogoImg.setVisibility(VISIBLE);
            if (StringUtils.isEmpty(bean.getSourceIcon())) {
                mBigAdLogoImg.setImageResource(R.drawable.logo_liyue);
            } else {
                mBigAdLogoImg.loadImage(bean.getSourceIcon(), R.drawable.blank);
            }
            mBigAdTagTxt.setText(R.string.ad);
            mBigAdDownloadTxt.setVisibility(bean.isAPP() ? VISIBLE : GONE);
            mBigAdLayout.setOnClickListener(v -> {
                bean.onClicked(v);
                mBigAdLayout.reportClick();
            });
            mBigAdLayout.adBean = bean;

        }
    }


    /**
     * Binds only when the native ad and its info are both present. The native ad then owns clicks
     * on mBigAdLayout, reported through onADClicked.
     */
    private void bindHtAd(HtAdBean bean) {
        if (bean != null && bean.getNativeAd() != null && bean.getAdInfo() != null) {
            List<String> imgs = bean.getImageArray();
            mBigAdLayout.setVisibility(VISIBLE);
            if (imgs != null && !imgs.isEmpty()) {
                mBigAdImg.loadImage(imgs.get(0), R.drawable.shape_common_img_bg, new BlurBackgroundListener());
            } else {
                mBigAdImg.loadImage(bean.getImgUrl(), R.drawable.shape_common_img_bg, new BlurBackgroundListener());
            }
            mBigAdTxt.setText(bean.getDesc());
            mBigAdSourceTxt.setText(bean.getTitle());
            mBigAdLogoImg.setVisibility(VISIBLE);
            mBigAdLogoImg.setImageResource(R.drawable.ht_logo);
            mBigAdTagTxt.setText(R.string.ad);
            mBigAdDownloadTxt.setVisibility(bean.isAPP() ? VISIBLE : GONE);
            mBigAdLayout.setOnClickListener(null);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(mBigAdLayout);
            bean.getNativeAd().bindView(mNativeAdContainer, mNativeAdContainer, clickViews, null);
            bean.getNativeAd().setLocalNativeADEventListener(new NativeUnifiedADEventListener() {
                @Override
                public void onADStatusChanged(boolean b, int i, int i1) {

                }

                @Override
                public void onADError(String s) {

                }

                @Override
                public void onADClicked() {
                    mBigAdLayout.reportClick();
                }

                @Override
                public void onADExposed() {

                }
            });
        }
    }


    /**
     * After each ad image loads, a downscaled copy is blurred and set as the image view's
     * background. Failures are logged and leave the background unchanged.
     */
    private class BlurBackgroundListener implements ETNetImageView.ImageLoadCallback {
        @Override
        public void onImageFailed(ETNetImageView iv, String url) {

        }

        @Override
        public void onImageLoaded(ETNetImageView iv) {
            try {
                Bitmap bitmap = ImageBlurUtil.scaleDown(iv.getImageBitmap(), 10);
                Bitmap blurBitmap = ImageBlurUtil.blur(bitmap, 8, true);
                // setBackground exists from API 16. Because the test is strictly greater than
                // JELLY_BEAN, API 16 itself also takes the deprecated setBackgroundDrawable path.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
                    mBigAdImg.setBackground(new BitmapDrawable(blurBitmap));
                else
                    mBigAdImg.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }

        }
    }

    @OnClick({R.id.big_ad_close_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.big_ad_close_img:
                // A logged-in user with fresh sync state collapses the ad directly. Anyone else
                // sees the VIP guide dialog first, and the container collapses only when that
                // dialog's close listener fires.
                if (AccountManager2.isLoggedIn(context) && AppInfoManager.getInstance().isSyncActiveFresh()) {
                    collapseAdContainer();
                } else {
                    VipGuideDialog dialog = new VipGuideDialog(context, 0);
                    dialog.setSourceWithFrom(-11, 57, 2);
                    dialog.setVipFrom("weather");
                    dialog.setCloseListener(() -> collapseAdContainer());
                    dialog.show();
                }
                break;
        }
    }

}
