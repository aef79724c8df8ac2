/*
 * Shows a centered, dimmed dialog asking the user whether to leave the app, with one native ad
 * card inside it. A caller builds the dialog, may set an OnExitListener, calls bindAd with an ad
 * and its tracking item, and then calls show. bindAd picks a binder by the ad's runtime type, and
 * each binder fills the same cover image, description text and source logo views. show waits 200
 * ms before asking AdLayoutHelper to check exposure on etAdLayout. The exit button notifies the
 * listener and then dismisses the dialog; the continue button only dismisses it.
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
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.life.bean.GdtAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.LiyueAd;
import cn.ralvitor.ecalendar.tools.life.bean.ToutiaoAdBean;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class ExitAppDialog extends Dialog {
    @BindView(R.id.ad_content_tv)
    TextView mAdContentTv;
    @BindView(R.id.ad_cover_round_img)
    RoundedImageView mAdCoverRoundImg;
    @BindView(R.id.cl_ad_parent)
    ConstraintLayout mClAdParent;
    @BindView(R.id.ad_type_img)
    ImageView mAdTypeImg;
    @BindView(R.id.native_ad_container)
    NativeAdContainer mNativeAdContainer;
    @BindView(R.id.etAdLayout)
    ETADLayout etAdLayout;
    /**
     * Kept for image loading and for the pixel sizes worked out in show.
     */
    private Context context;
    /**
     * May stay null; onViewClicked checks it before calling.
     */
    OnExitListener exitListener;

    public ExitAppDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        Window window = getWindow();
        // Tapping outside the card dismisses the dialog without calling exitListener.
        setCanceledOnTouchOutside(true);
        if (window != null) {
            window.setWindowAnimations(R.style.dialogCenterWindowAnim);
        }
        if (window != null) {
            // The window feature is requested before setContentView below, because Android rejects
            // requestFeature once content has been added.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // A transparent background means only the inflated layout's own shape is drawn, and
            // FLAG_DIM_BEHIND darkens the screen behind it.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit_app, null, false);
        // ButterKnife looks up the ids in the inflated view it is given, so binding before
        // setContentView still fills every @BindView field.
        ButterKnife.bind(this, view);
        setContentView(view);
    }

    public void setExitListener(OnExitListener listener) {
        exitListener = listener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 80% of the display width and is truncated to an int; for example, a 1080 px
            // display gives 864 px. This runs once the window is attached, so it overrides the
            // layout's own width.
            params.width = (int) (defaultDisplay.getWidth() * 0.8);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    @Override
    public void show() {
        super.show();
        // Top offset equals the status bar height plus 44 dp converted to pixels.
        final int offset = UiUtils.getStatusBarHeight(context) + UiUtils.dipToPx(context, 44f);
        // The check is posted 200 ms after super.show, giving the dialog time to lay out before
        // etAdLayout is examined. The Handler uses the looper of the thread that calls show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passes etAdLayout, the offset and AppConstants.screenHeight to
                // AdLayoutHelper.checkAdExposure.
                AdLayoutHelper.checkAdExposure(etAdLayout, offset, AppConstants.screenHeight);
            }
        }, 200);
    }

    @OnClick({R.id.exit_tv, R.id.countiue_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.exit_tv:
                // The listener runs before dismiss, so it still sees the dialog as showing.
                if (exitListener != null) {
                    exitListener.onExit();
                }
                dismiss();
                break;
            case R.id.countiue_tv:
                dismiss();
                break;
        }
    }

    /**
     * 绑定广告
     */
    public void bindAd(AdBean adBean, AdItem kaipingAdItem) {
        // Tracking data is set only when an AdItem is supplied, and it is set before any
        // ad-specific binding. The value 99 is passed through unchanged.
        if (null != kaipingAdItem) {
            etAdLayout.setAdEventData(kaipingAdItem.adId, 99, kaipingAdItem.trackingData);
        }
        // A null adBean, or one of another type, fails every instanceof test, and then no view is
        // filled.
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
            // With three or more images, only the first one is loaded. With one or two images, the
            // list is ignored and the else branch uses imgUrl instead.
            if (list_img != null && list_img.size() >= 3) {//如果是三图信息流
                ImageLoader.getInstance().loadImage(context, mAdCoverRoundImg, list_img.get(0));
                mAdContentTv.setText(gdtAdBean.getDesc());
                mAdTypeImg.setImageResource(R.drawable.gdt_logo);
            } else {
                // Uses imgUrl when it is non-empty, and otherwise falls back to the icon URL.
                if (!StringUtils.isEmpty(gdtAdBean.getImgUrl())){
                    ImageLoader.getInstance().loadImage(context, mAdCoverRoundImg, gdtAdBean.getImgUrl());
                }else {
                    ImageLoader.getInstance().loadImage(context, mAdCoverRoundImg, gdtAdBean.getIconUrl());
                }


                mAdContentTv.setText(gdtAdBean.getDesc());
                mAdTypeImg.setImageResource(R.drawable.gdt_logo);
            }

            NativeUnifiedADData adData = gdtAdBean.getGDTMediaAd();
            if (adData != null) {
                // Removes any listener that a previous Liyue binding left on the parent, so clicks
                // on the card go only through the SDK binding below.
                mClAdParent.setOnClickListener(null);
                List<View> list = new ArrayList<>();
                list.add(mClAdParent);
                // mClAdParent is the only clickable view registered with the SDK inside
                // mNativeAdContainer.
                adData.bindAdToView(context, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), list);
                adData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADClicked() {
                        // SDK clicks are reported through etAdLayout; the dialog stays open. The
                        // error, status and exposure callbacks do nothing.
                        etAdLayout.reportClick();
                    }

                    @Override
                    public void onADError(AdError adError) {
                    }

                    @Override
                    public void onADStatusChanged() {
                    }

                    @Override
                    public void onADExposed() {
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
            // Any non-empty list ends up loading its first image. For example, a one-image list
            // skips the three-image branch but still loads index 0. imgUrl is used only when the
            // list is null or empty.
            if (list_img != null && list_img.size() >= 3) {
                ImageLoader.getInstance().loadImage(context, mAdCoverRoundImg, list_img.get(0));
                mAdContentTv.setText(toutiaoAdBean.getDesc());
                mAdTypeImg.setImageResource(R.drawable.toutiao_logo);
            } else {
                if (null != list_img && !list_img.isEmpty()) {
                    ImageLoader.getInstance().loadImage(context, mAdCoverRoundImg, list_img.get(0));
                } else {
                    ImageLoader.getInstance().loadImage(context, mAdCoverRoundImg, toutiaoAdBean.getImgUrl());
                }
                mAdContentTv.setText(toutiaoAdBean.getDesc());
                mAdTypeImg.setImageResource(R.drawable.toutiao_logo);
            }
            // Exposure is reported against etAdLayout. No click handling is set for this ad type
            // here.
            toutiaoAdBean.onExposured(etAdLayout);
        }
    }

    /**
     * 绑定力阅广告
     */
    private void bindAdItem(final LiyueAd liyueAd) {
        if (liyueAd != null) {
            List<String> list_img = liyueAd.getImageList();
            // Prefers the first list image and falls back to imgUrl when the list is null or
            // empty.
            if (list_img != null && !list_img.isEmpty()) {
                ImageLoader.getInstance().loadImage(context, mAdCoverRoundImg, list_img.get(0));
            } else {
                ImageLoader.getInstance().loadImage(context, mAdCoverRoundImg, liyueAd.getImgUrl());
            }

            mAdContentTv.setText(liyueAd.getDesc());
            // With no source icon, the bundled default logo is shown; otherwise the icon is loaded
            // from its URL into the same ImageView.
            if (StringUtils.isEmpty(liyueAd.getSourceIcon())) {
                mAdTypeImg.setImageResource(R.drawable.logo_liyue);
            } else {
                ImageLoader.getInstance().loadImage(context, mAdTypeImg, liyueAd.getSourceIcon());
            }

            // Exposure is reported against the card parent before the click listener is attached.
            liyueAd.onExposured(mClAdParent);
            // A click goes to the ad object first and is then reported through etAdLayout; the
            // dialog stays open.
            mClAdParent.setOnClickListener(v -> {
                liyueAd.onClicked(v);
                etAdLayout.reportClick();
            });
        }
    }

    /**
     * Implemented by callers that want to react when the user chooses to exit.
     */
    public interface OnExitListener {
        void onExit();
    }
}
