/*
 * Shows a centered, dimmed dialog with one native ad card and a close icon. A caller builds it,
 * calls bindAd with an ad and its tracking item, and calls show. bindAd dispatches on the ad's
 * runtime type, and each binder fills the cover image, description, source logo and a "watch more"
 * label. The label's text depends on whether the ad is an app. Unlike the exit dialog, an ad click
 * here reports the click and also dismisses the dialog. show waits 200 ms before AdLayoutHelper
 * checks exposure on etAdLayout.
 */
package cn.ralvitor.ecalendar.module.main.component.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.GdtAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.LiyueAd;
import cn.ralvitor.ecalendar.tools.life.bean.ToutiaoAdBean;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class TodayFirstLaunchDialog extends Dialog {
    @BindView(R.id.ad_content_tv)
    TextView mAdContentTv;
    @BindView(R.id.round_img_ad_cover)
    RoundedImageView mRoundImgAdCover;
    @BindView(R.id.tv_watch_more)
    TextView mTvWatchMore;
    @BindView(R.id.cl_ad_parent)
    ConstraintLayout mClAdParent;
    @BindView(R.id.ad_type_img)
    ImageView mAdTypeImg;
    @BindView(R.id.native_ad_container)
    NativeAdContainer mNativeAdContainer;
    @BindView(R.id.img_close)
    ImageView mImgClose;
    @BindView(R.id.etAdLayout)
    ETADLayout etAdLayout;
    /**
     * Needed for image loading and for the pixel offset in show.
     */
    private Context context;

    public TodayFirstLaunchDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogCenterWindowAnim);
        }
        if (window != null) {
            // The feature must be requested before setContentView, which is called further down.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // Transparent background plus FLAG_DIM_BEHIND leave only the card visible over a
            // darkened screen.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        // Tapping outside dismisses the dialog, just like the close icon.
        setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_todayfirstlaunch, null, false);
        // Binding reads from the inflated view, so all @BindView fields are set before
        // setContentView and before mImgClose is used on the next lines.
        ButterKnife.bind(this, view);
        setContentView(view);
        mImgClose.setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        // Offset equals the status bar height plus 44 dp in pixels, computed after the dialog is
        // shown.
        final int offset = UiUtils.getStatusBarHeight(context) + UiUtils.dipToPx(context, 44f);
        // The exposure check runs 200 ms after show on the calling thread's looper, once the
        // dialog has had time to lay out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdLayoutHelper.checkAdExposure(etAdLayout, offset, AppConstants.screenHeight);
            }
        }, 200);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            // Sets the width to 80% of the display, truncated to an int. For example, 1080 px
            // gives 864 px. It is applied when the window attaches.
            params.width = (int) (defaultDisplay.getWidth() * 0.8);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    /**
     * 绑定广告
     */
    public void bindAd(AdBean adBean, AdItem kaipingAdItem) {
        // Tracking data is attached only when an AdItem is given, and before any ad-specific
        // binding. The 99 is passed through as is.
        if (null != kaipingAdItem) {
            etAdLayout.setAdEventData(kaipingAdItem.adId, 99, kaipingAdItem.trackingData);
        }
        // Null or unknown ad types match no branch and leave the views unfilled.
        if (adBean instanceof LiyueAd) {
            bindAdItem((LiyueAd) adBean);
        } else if (adBean instanceof ToutiaoAdBean) {
            bindToutiaoAd((ToutiaoAdBean) adBean);
        } else if (adBean instanceof GdtAdBean) {
            bindGdtAd((GdtAdBean) adBean);
        }
    }

    /**
     * 绑定广点通广告
     */
    private void bindGdtAd(GdtAdBean gdtAdBean) {
        if (gdtAdBean != null) {
            List<String> list_img = gdtAdBean.getImageList();
            // With at least three images, the first is used. With one or two images, the list is
            // skipped in favor of imgUrl, or the icon URL when imgUrl is empty.
            if (list_img != null && list_img.size() >= 3) {//如果是三图信息流
                ImageLoader.getInstance().loadImage(context, mRoundImgAdCover, list_img.get(0));
                mAdContentTv.setText(gdtAdBean.getDesc());
                mAdTypeImg.setImageResource(R.drawable.gdt_logo);
            } else {
                if (!StringUtils.isEmpty(gdtAdBean.getImgUrl())) {
                    ImageLoader.getInstance().loadImage(context, mRoundImgAdCover, gdtAdBean.getImgUrl());
                } else {
                    ImageLoader.getInstance().loadImage(context, mRoundImgAdCover, gdtAdBean.getIconUrl());
                }
                mAdContentTv.setText(gdtAdBean.getDesc());
                mAdTypeImg.setImageResource(R.drawable.gdt_logo);
            }
            // isAPP chooses between the download label and the plain watch label.
            mTvWatchMore.setText(gdtAdBean.isAPP() ? R.string.app_download : R.string.ad_watch);
            NativeUnifiedADData adData = gdtAdBean.getGDTMediaAd();
            if (adData != null) {
                // Clears a listener left by an earlier Liyue binding, so only the SDK handles
                // clicks on the parent.
                mClAdParent.setOnClickListener(null);
                List<View> list = new ArrayList<>();
                list.add(mClAdParent);
                // The card parent is the only clickable view handed to the SDK inside
                // mNativeAdContainer.
                adData.bindAdToView(context, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), list);
                adData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADClicked() {
                        // The dialog is dismissed before the click is reported. The other three
                        // callbacks are left empty.
                        dismiss();
                        etAdLayout.reportClick();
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
     * 绑定头条广告
     */
    private void bindToutiaoAd(ToutiaoAdBean toutiaoAdBean) {
        if (toutiaoAdBean != null) {
            ArrayList<String> list_img = toutiaoAdBean.getImageList();
            // Every non-empty list loads index 0, whether it has one or five images. imgUrl is
            // used only for a null or empty list.
            if (list_img != null && list_img.size() >= 3) {
                ImageLoader.getInstance().loadImage(context, mRoundImgAdCover, list_img.get(0));
                mAdContentTv.setText(toutiaoAdBean.getDesc());
                mAdTypeImg.setImageResource(R.drawable.toutiao_logo);
            } else {
                if (null != list_img && !list_img.isEmpty()) {
                    ImageLoader.getInstance().loadImage(context, mRoundImgAdCover, list_img.get(0));
                } else {
                    ImageLoader.getInstance().loadImage(context, mRoundImgAdCover, toutiaoAdBean.getImgUrl());
                }

                mAdContentTv.setText(toutiaoAdBean.getDesc());
                mAdTypeImg.setImageResource(R.drawable.toutiao_logo);
            }
            mTvWatchMore.setText(toutiaoAdBean.isAPP() ? R.string.app_download : R.string.ad_watch);
            // etAdLayout is registered both as the container and as the clickable view. Only
            // onAdCreativeClick acts; it reports the click and then dismisses, while plain clicks
            // and show events are ignored.
            toutiaoAdBean.getTouTiaoAd().registerViewForInteraction(etAdLayout, etAdLayout, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                    etAdLayout.reportClick();
                    dismiss();
                }

                @Override
                public void onAdShow(TTNativeAd ttNativeAd) {
                }
            });
        }
    }

    /**
     * 绑定力阅广告
     */
    private void bindAdItem(final LiyueAd liyueAd) {
        if (liyueAd != null) {
            List<String> list_img = liyueAd.getImageList();
            // Loads the first list image, falling back to imgUrl when the list is null or empty.
            if (list_img != null && !list_img.isEmpty()) {
                ImageLoader.getInstance().loadImage(context, mRoundImgAdCover, list_img.get(0));
            } else {
                ImageLoader.getInstance().loadImage(context, mRoundImgAdCover, liyueAd.getImgUrl());
            }

            mAdContentTv.setText(liyueAd.getDesc());
            // An empty source icon shows the bundled default logo; otherwise the icon URL is
            // loaded into the same view.
            if (StringUtils.isEmpty(liyueAd.getSourceIcon())) {
                mAdTypeImg.setImageResource(R.drawable.logo_liyue);
            } else {
                ImageLoader.getInstance().loadImage(context, mAdTypeImg, liyueAd.getSourceIcon());
            }

            // Exposure is reported on the card parent before the label and click handler are set.
            liyueAd.onExposured(mClAdParent);
            mTvWatchMore.setText(liyueAd.isAPP() ? R.string.app_download : R.string.ad_watch);
            // The order on click is: forward to the ad, report through etAdLayout, then dismiss
            // the dialog.
            mClAdParent.setOnClickListener(v -> {
                liyueAd.onClicked(v);
                etAdLayout.reportClick();
                dismiss();
            });
        }
    }

}
