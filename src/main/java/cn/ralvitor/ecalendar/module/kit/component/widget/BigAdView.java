/*
 * Loads one feed ad described by an AdItem through a FeedAdLoader and shows it as a single card
 * with a sharp image over a blurred copy, a title, a content line, the ad network's logo and a
 * download label for app ads. loadAd starts the request and registers this view as the listener.
 * onFeedAdLoaded then picks a bind method by the class of the returned AdBean, runs an exposure
 * check and makes the card visible, while onAdFailed collapses the container to one pixel and
 * hides the view. adId and adPosition, stored by loadAd, are read later by every click handler to
 * report statistics, and adShown carries the visible state from one load to the next.
 */
package cn.ralvitor.ecalendar.module.kit.component.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.text.DisplayUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.helper.DrawableUtils;
import cn.ralvitor.ecalendar.common.helper.glide.DrawableLoadCallback;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.module.mine.component.widget.VipGuideDialog;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.life.ImageBlurUtil;
import cn.ralvitor.ecalendar.tools.life.ad.FeedAdLoader;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.BaiduAdBean;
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

public class BigAdView extends LinearLayout implements FeedAdLoader.FeedAdListener2 {

    @BindView(R.id.ad_download_txt)
    TextView mAdDownloadTxt;
    @BindView(R.id.ad_content_txt)
    TextView mAdContentTxt;
    @BindView(R.id.native_ad_container)
    NativeAdContainer mNativeAdContainer;
    @BindView(R.id.ad_logo_img)
    ImageView mAdLogoImg;
    @BindView(R.id.ad_layout)
    ETADLayout mAdLayout;
    @BindView(R.id.ad_img)
    ImageView mAdImg;
    @BindView(R.id.ad_title_txt)
    TextView mAdTitleTxt;

    private Context context;
    private FeedAdLoader adLoader;
    /**
     * Set on each loadAd call and sent with the "click" statistics event by the click handlers of
     * all four bind methods.
     */
    private long adId;
    private int adPosition;
    private boolean loading;
    /**
     * True after a successful load and false after a failure; while it is true, loadAd leaves the
     * view visible so that reloading does not blank the ad already on screen.
     */
    private boolean adShown;
    private AdItem adInfo;

    // Shows the loaded image over a blurred copy of itself
    private DrawableLoadCallback imageCallback = new DrawableLoadCallback() {
        @Override
        public void onLoaded(Drawable d) {
            try {
                // The blur runs on a scaled-down copy of the bitmap, and the blurred copy becomes
                // the background behind the sharp image. Any exception is only logged, which
                // leaves the background unset.
                mAdImg.setImageDrawable(d);
                Bitmap result = ImageBlurUtil.blur(ImageBlurUtil.scaleDown(DrawableUtils.drawableToBitmap(d), 10), 8, true);
                mAdImg.setBackground(new BitmapDrawable(result));
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    };

    public BigAdView(Context context) {
        this(context, null);
    }

    public BigAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with attachToRoot true, so its children become children of this view
     * before ButterKnife binds the fields; the view stays GONE until an ad arrives.
     */
    public BigAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_big_ad_view, this, true));
        setVisibility(GONE);
    }

    /**
     * A null activity or item returns with no state changed. Each call builds a new FeedAdLoader,
     * and the result comes back asynchronously through onFeedAdLoaded or onAdFailed.
     */
    public void loadAd(Activity activity, AdItem item, int position) {
        if (item == null || activity == null) {
            return;
        }
        adInfo = item;
        adId = item.id;
        adPosition = position;
        if (!adShown) {
            setVisibility(GONE);
        }
        // The id and position go onto mAdLayout before the request starts, so the exposure and
        // click records it makes later carry them.
        mAdLayout.setAdEventData(item.id, position, 0);
        adLoader = new FeedAdLoader(activity);
        adLoader.setListener(this);
        adLoader.loadFeedAd2(item);
        loading = true;
    }


    @Override
    public void onFeedAdLoaded(AdBean bean) {
        Logger.debug("Clean ad view get ad success type=" + bean);
        // This comes first because an earlier failure may have shrunk the container to one pixel
        // with a transparent background.
        resetContainerLayout();
        // A bean of any other class binds nothing, yet the code below still runs and shows the
        // card.
        if (bean instanceof LiyueAd) {
            bindLiyueAd((LiyueAd) bean);
        } else if (bean instanceof ToutiaoAdBean) {
            bindToutiaoAd((ToutiaoAdBean) bean);
        } else if (bean instanceof GdtAdBean) {
            bindGdtAd((GdtAdBean) bean);
        } else if (bean instanceof BaiduAdBean) {
            bindBaiduAd((BaiduAdBean) bean);
        }

        // The visible range given is 0 to AppConstants.screenHeight, so the exposure check runs
        // right after binding rather than waiting for a scroll.
        AdLayoutHelper.setListOffset(this, 0, AppConstants.screenHeight);
        AdLayoutHelper.checkAdExposure(mAdLayout, 0, AppConstants.screenHeight);
        setVisibility(VISIBLE);
        loading = false;
        adShown = true;
    }

    /**
     * The error code and message are ignored; every failure collapses the container and hides the
     * view the same way.
     */
    @Override
    public void onAdFailed(String errorCode, String msg) {
        collapseContainer();
        setVisibility(GONE);
        adShown = false;
    }

    /**
     * Logged-in users whose sync state isAppInfoManager reports as fresh can close the card at
     * once; anyone else sees VipGuideDialog, and the card hides only when that dialog's close
     * listener fires.
     */
    @OnClick(R.id.ad_close_img)
    public void onViewClicked() {
        if (AccountManager2.isLoggedIn(context) && AppInfoManager.getInstance().isSyncActiveFresh()) {
            setVisibility(GONE);
        } else {
            VipGuideDialog dialog = new VipGuideDialog(context, 0);
            dialog.setCloseListener(() -> setVisibility(GONE));
            dialog.show();
        }

    }

    /**
     * The first entry of the image list is used when the list is non-empty, otherwise the single
     * image URL. The description goes into the title view and the title into the content view.
     */
    private void bindToutiaoAd(ToutiaoAdBean adBean) {
        if (adBean == null) {
            return;
        }
        mAdLayout.setVisibility(VISIBLE);
        List<String> im = adBean.getImageList();
        if (im != null && !im.isEmpty()) {
            ImageLoader.getInstance().loadDrawable(context, im.get(0), GlideOptions.PlaceholderOptions.create(), imageCallback);
        } else {
            ImageLoader.getInstance().loadDrawable(context, adBean.getImgUrl(), GlideOptions.PlaceholderOptions.create(), imageCallback);
        }

        mAdTitleTxt.setText(adBean.getDesc());
        mAdContentTxt.setText(adBean.getTitle());
        mAdLogoImg.setImageResource(R.drawable.toutiao_logo);
        mAdDownloadTxt.setVisibility(adBean.isAPP() ? VISIBLE : GONE);
        // The SDK handles clicks on mAdLayout; a normal click and a creative click are both
        // reported as the same "click" event.
        adBean.registerViewForInteraction(mAdLayout, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Logger.debug("on tt Ad Clicked");
                StatisticsUtil.onEvent("click", adId, adPosition, 0, "", "");
                mAdLayout.recordClick();
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Logger.debug("on tt Ad CreativeClick");
                StatisticsUtil.onEvent("click", adId, adPosition, 0, "", "");
                mAdLayout.recordClick();
            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }
        });
    }

    /**
     * The image URL is used when it is non-empty, otherwise the icon URL is loaded into the same
     * image view.
     */
    private void bindGdtAd(GdtAdBean adBean) {
        if (adBean == null) {
            return;
        }
        if (!StringUtils.isEmpty(adBean.getImgUrl())) {
            ImageLoader.getInstance().loadDrawable(context, adBean.getImgUrl(), GlideOptions.PlaceholderOptions.create(), imageCallback);
        } else {
            ImageLoader.getInstance().loadDrawable(context, adBean.getIconUrl(), GlideOptions.PlaceholderOptions.create(), imageCallback);
        }

        mAdTitleTxt.setText(adBean.getDesc());
        mAdContentTxt.setText(adBean.getTitle());
        mAdLogoImg.setImageResource(R.drawable.gdt_logo);
        mAdDownloadTxt.setVisibility(adBean.isAPP() ? VISIBLE : GONE);
        NativeUnifiedADData gdtAd = adBean.getGDTMediaAd();
        if (gdtAd != null) {
            // The same mAdLayout is reused across loads, so a listener left by an earlier Liyue or
            // Baidu binding is removed here and that bean is no longer notified of clicks.
            mAdLayout.setOnClickListener(null);
            List<View> list = new ArrayList<>();
            list.add(mAdLayout);
            // mAdLayout is the only view passed as clickable, and it is attached inside
            // mNativeAdContainer with 0×0 layout params.
            gdtAd.bindAdToView(context, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), list);
            gdtAd.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    // The SDK's own exposure callback repeats the check, measuring against
                    // DisplayUtils.getScreenHeight instead of AppConstants.screenHeight.
                    AdLayoutHelper.checkAdExposure(mAdLayout, 0, DisplayUtils.getScreenHeight(context));
                }

                @Override
                public void onADStatusChanged() {
                }

                @Override
                public void onADError(AdError adError) {
                }

                @Override
                public void onADClicked() {
                    mAdLayout.recordClick();
                    StatisticsUtil.onEvent("click", adId, adPosition, 0, "", "");
                }
            });
        }
    }

    /**
     * The logo first shows the bundled resource and is replaced by the ad's source icon once that
     * loads, so a failed icon load leaves the resource in place.
     */
    private void bindLiyueAd(LiyueAd liyueAd) {
        if (liyueAd == null) {
            return;
        }

        List<String> im = liyueAd.getImageList();
        if (im != null && !im.isEmpty()) {
            ImageLoader.getInstance().loadDrawable(context, im.get(0), GlideOptions.PlaceholderOptions.create(), imageCallback);
        } else {
            ImageLoader.getInstance().loadDrawable(context, liyueAd.getImgUrl(), GlideOptions.PlaceholderOptions.create(), imageCallback);
        }

        mAdTitleTxt.setText(liyueAd.getDesc());
        mAdContentTxt.setText(liyueAd.getTitle());
        mAdLogoImg.setImageResource(R.drawable.logo_liyue);
        mAdDownloadTxt.setVisibility(liyueAd.isAPP() ? VISIBLE : GONE);
        ImageLoader.getInstance().loadDrawable(context, liyueAd.getSourceIcon(), GlideOptions.PlaceholderOptions.create(), new DrawableLoadCallback() {
            @Override
            public void onLoaded(Drawable d) {
                mAdLogoImg.setImageDrawable(d);
            }
        });
        // A click is reported to statistics before the bean's own click handling runs, and it is
        // then recorded on mAdLayout.
        mAdLayout.setOnClickListener(v -> {
            StatisticsUtil.onEvent("click", adId, adPosition, 0, "", "");
            liyueAd.onClicked(v);
            mAdLayout.recordClick();
        });
    }

    /**
     * Unlike the other three bind methods, this one puts the title in the title view and the
     * description in the content view. It also reports exposure on the bean as soon as it binds.
     */
    private void bindBaiduAd(BaiduAdBean adBean) {
        if (adBean == null) {
            return;
        }

        List<String> im = adBean.getImageArray();
        mAdLayout.setVisibility(VISIBLE);

        if (im != null && !im.isEmpty()) {
            ImageLoader.getInstance().loadDrawable(context, im.get(0), GlideOptions.PlaceholderOptions.create(), imageCallback);
        } else {
            ImageLoader.getInstance().loadDrawable(context, adBean.getImgUrl(), GlideOptions.PlaceholderOptions.create(), imageCallback);
        }
        mAdTitleTxt.setText(adBean.getTitle());
        mAdContentTxt.setText(adBean.getDesc());
        mAdLogoImg.setVisibility(VISIBLE);
        mAdLogoImg.setImageResource(R.drawable.baidu_logo);
        mAdDownloadTxt.setVisibility(adBean.isAPP() ? VISIBLE : GONE);
        adBean.onExposured(this);
        mAdLayout.setOnClickListener(v -> {
            StatisticsUtil.onEvent("click", adId, adPosition, 0, "", "");
            adBean.onClicked(v);
            mAdLayout.recordClick();
        });
    }

    /**
     * The cast assumes mNativeAdContainer sits inside a LinearLayout; any other parent type throws
     * ClassCastException. The top margin that collapseContainer zeroes is not restored here.
     */
    private void resetContainerLayout() {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mNativeAdContainer.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        mNativeAdContainer.setLayoutParams(layoutParams);
        mNativeAdContainer.setBackgroundResource(R.drawable.home_img_card);
    }

    /**
     * The height is set to one pixel rather than zero and the background to transparent, which
     * leaves the container in the layout but hides it.
     */
    private void collapseContainer() {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mNativeAdContainer.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        layoutParams.topMargin = 0;
        mNativeAdContainer.setLayoutParams(layoutParams);
        mNativeAdContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.trans));
    }
}
