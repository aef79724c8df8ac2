/*
 * Shows a single floating ad image that stays hidden until the image loads. setFloatAd stores the
 * AdItem, tags the ETADLayout with the ad id, and loads either a GIF, which resizes the image to
 * the GIF's own size, or a static drawable. Either way, the view becomes visible and an exposure
 * is reported only after a non-null resource arrives. refreshAd, which MineFloatAdLayout calls on
 * a tap, hands the stored ad to the ETADLayout. The close image opens a VipGuideDialog, and only
 * that dialog's close callback hides this view and its parent and notifies the hide listener.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.helper.glide.DrawableLoadCallback;
import cn.ralvitor.ecalendar.common.helper.glide.GifLoadCallback;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.GlideUtils;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class MineFloatAdView extends FrameLayout {
    @BindView(R.id.float_ad_img)
    ImageView mFloatAdImg;
    @BindView(R.id.float_ad_layout)
    ETADLayout mFloatAdLayout;

    /**
     * Null until setFloatAd receives an item, so refreshAd does nothing before an ad is set.
     */
    private AdItem adBean;
    private Context context;

    private FloatAdHideListener hideListener;

    public interface FloatAdHideListener {
        void onHide();
    }

    public MineFloatAdView(@NonNull Context context) {
        this(context, null);
    }

    public MineFloatAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineFloatAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_mine_float_ad, this, true);
        ButterKnife.bind(this, contentView);
        // Starts GONE so nothing shows if no ad is set or the image never loads.
        setVisibility(GONE);
    }

    public void setFloatAd(AdItem adItem) {
        // A null item is ignored and leaves any earlier ad and its state in place.
        if (adItem != null) {
            adBean = adItem;
            mFloatAdLayout.setAdEventData(adItem.adId, 22, 0);
            if (GlideUtils.isGif(adItem.imageUrl)) {
                // The image's params are cast to RelativeLayout.LayoutParams, so the image must
                // sit in a RelativeLayout. The 160px size stays in effect when the GIF reports no
                // positive intrinsic size.
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFloatAdImg.getLayoutParams();
                params.width = (int) context.getResources().getDimensionPixelSize(R.dimen.common_len_160px);
                params.height = (int) context.getResources().getDimensionPixelSize(R.dimen.common_len_160px);

                ImageLoader.getInstance().loadGif(context, mFloatAdImg, adItem.imageUrl, new GlideOptions.PlaceholderOptions(R.drawable.blank, R.drawable.blank, ImageView.ScaleType.FIT_CENTER), new GifLoadCallback() {
                    @Override
                    public void onResourceReady(GifDrawable resource) {
                        if (resource != null) {
                            if (resource.getIntrinsicWidth() > 0 && resource.getIntrinsicHeight() > 0) {
                                // The params object is changed in place, so the GIF's size takes
                                // effect on the next layout pass, which setVisibility(VISIBLE)
                                // requests when the view was GONE.
                                params.width = resource.getIntrinsicWidth();
                                params.height = resource.getIntrinsicHeight();
                            }
                            setVisibility(VISIBLE);
                            mFloatAdLayout.reportExposure(0, AppConstants.screenHeight);
                        }
                    }
                });

            } else {
                // Static images are loaded as a Drawable and set by hand, keeping the image view's
                // existing size.
                ImageLoader.getInstance().loadDrawable(context, adItem.imageUrl, new GlideOptions.PlaceholderOptions(R.drawable.blank, R.drawable.blank, ImageView.ScaleType.FIT_CENTER), new DrawableLoadCallback() {
                    @Override
                    public void onLoaded(Drawable resource) {
                        if (resource != null) {
                            setVisibility(VISIBLE);
                            mFloatAdImg.setImageDrawable(resource);
                            mFloatAdLayout.reportExposure(0, AppConstants.screenHeight);
                        }
                    }
                });
            }
        }
    }

    public void refreshAd() {
        if (adBean != null && mFloatAdLayout != null) {
            mFloatAdLayout.handleAd(adBean);
        }
    }

    public void setFloatAdHideListener(FloatAdHideListener hideListener) {
        this.hideListener = hideListener;
    }

    @OnClick(R.id.float_close_img)
    public void onViewClicked() {
        VipGuideDialog dialog = new VipGuideDialog(context, 0);
        dialog.setSourceWithFrom(-224, 22, 4);
        dialog.setVipFrom("wode-icon");
        // Hiding waits for this callback; tapping the close image alone only shows the dialog.
        dialog.setCloseListener(() -> {
            // The parent is hidden too, so a RelativeLayout host such as MineFloatAdLayout
            // disappears along with the ad.
            if (getParent() != null && getParent() instanceof RelativeLayout) {
                ((RelativeLayout) getParent()).setVisibility(View.GONE);
            }
            setVisibility(View.GONE);
            if (hideListener != null) {
                hideListener.onHide();
            }
        });
        dialog.show();
    }
}
