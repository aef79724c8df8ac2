/*
 * Base full-screen ad dialog. The constructor styles the window, inflates the subclass layout,
 * looks up its views once into a ViewHolder, wraps a MediaView into the material view, then fills
 * texts, images and click handlers from DialogParams. The DialogParams listener is the only
 * outward channel: show reports onShow 500 ms later, every dismiss reports onDismiss, and the
 * close and look-more buttons report onClose and onLookMore. The config field is shared by show,
 * dismiss and startCountdown, so those must run only after the constructor finishes. Timed
 * runnables such as startCountdown's and the Show*Task classes reveal views later on the main
 * looper.
 */
package com.dallara.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallara.shadow.mediation.display.AdViewConfig;
import com.dallara.shadow.mediation.display.MediaView;
import com.dallara.shadow.mediation.display.view.AdLayout;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.FLSManager;
import com.sylavex.cooperativestorelib.widget.CommonMaterialView;
import com.sylavex.cooperativestorelib.xm.GDTMaterialView;

public abstract class AdDialog extends Dialog implements Resumable{
    public ViewHolder views;
    public DialogParams config;

    /**
     * The order matters. Window settings come before the content, views can only be found after
     * setContentView, and bindMedia needs views.materialView. params must be non-null, because
     * params.activity becomes the dialog's context.
     */
    public AdDialog(DialogParams params) {
        super(params.activity);
        initWindow();
        setContentView(getLayoutId());
        views = new ViewHolder(this);
        bindMedia(views.materialView, params.mediaConfig);
        config = params;
        views.bind(this, params);
    }

    public abstract int getLayoutId();

    /**
     * Builds the ad media area. It inflates adv_anim_ball_around, which must have a FrameLayout
     * root, appends a new MediaView at full width and wrapped height, and hands both to the
     * material view. The AdLayout passed in must be a CommonMaterialView, or the cast throws.
     */
    public final void bindMedia(AdLayout materialView, AdViewConfig config) {
        if (config != null) {
            int showType = config.showType;
        }
        FrameLayout mediaLayout = (FrameLayout) View.inflate(getContext(), R.layout.adv_anim_ball_around, null);
        MediaView mediaView = new MediaView(getContext());
        mediaLayout.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((CommonMaterialView) materialView).bindMediaView(mediaLayout, mediaView);
    }

    /**
     * Caches every view the dialog uses, each found once by id; an id absent from the subclass
     * layout leaves its field null.
     */
    public static class ViewHolder {
        public ImageView closeButton;
        public TextView title;
        public TextView subTitle;
        public TextView desc;
        public ImageView signImage;
        public ImageView lookMoreIcon;
        public TextView dialogTitle;
        public CommonMaterialView materialView;
        public TextView money;
        public TextView moneyTip;
        public ImageView doubleImage;
        public ImageView redPacketBg;
        public LinearLayout container;
        public GDTMaterialView mediaView;

        public ViewHolder(Dialog dialog) {
            closeButton = dialog.findViewById(R.id.hh_iv_close);
            title = dialog.findViewById(R.id.adv_header_title_view);
            subTitle = dialog.findViewById(R.id.adv_header_sub_title_view);
            desc = dialog.findViewById(R.id.adv_header_desc_view);
            signImage =  dialog.findViewById(R.id.iv_sign_success);
            lookMoreIcon = dialog.findViewById(R.id.iv_look_more);
            dialogTitle= dialog.findViewById(R.id.tv_dialog_title);
            materialView = dialog.findViewById(R.id.adv_material_view);
            money = dialog.findViewById(R.id.tv_hh_money);
            moneyTip = dialog.findViewById(R.id.tv_hh_money_tip);
            doubleImage = dialog.findViewById(R.id.iv_hh_x2);
            redPacketBg = dialog.findViewById(R.id.iv_hh_bg_redpacket);
            container = dialog.findViewById(R.id.lv_container);
            mediaView = dialog.findViewById(R.id.gdt_media_view);
        }

        /**
         * Fills the cached views from config.entity and wires both buttons. It returns without
         * doing anything when config or its entity is null, so the views keep their layout
         * defaults.
         */
        public void bind(final Dialog dialog, final DialogParams config) {
            if (config == null || config.entity == null) {
                return;
            }
            // The four images come from the entity through the shared FLSManager image loader, so
            // redPacketBg, signImage, lookMoreIcon and doubleImage must exist in the layout.
            FLSManager.getInstance().getImageLoader().loadImage(redPacketBg.getContext(), redPacketBg, config.entity.twoImgMainBg);
            FLSManager.getInstance().getImageLoader().loadImage(signImage.getContext(), signImage, config.entity.twoImgTop);
            FLSManager.getInstance().getImageLoader().loadImage(lookMoreIcon.getContext(), lookMoreIcon, config.entity.twoLookAdIcon);
            FLSManager.getInstance().getImageLoader().loadImage(doubleImage.getContext(), doubleImage, config.entity.twoImgDouble);

            final Animation animation = AnimationUtils.loadAnimation(config.activity, R.anim.hh_double_animation);
            animation.setInterpolator(new LinearInterpolator());
            money.setText(config.entity.money);
            moneyTip.setText(config.entity.twoMoneyUnit);
            // The pulse animation on the look-more icon starts 500 ms later on the main looper;
            // clearing first restarts it if an animation is already running.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    lookMoreIcon.clearAnimation();
                    lookMoreIcon.startAnimation(animation);
                }
            }, 500);

            materialView.setButtonImg(config.entity.twoLookDetailImg);
            // INVISIBLE rather than GONE keeps the material view's space, so the layout does not
            // shift when showDetail is false.
            materialView.setVisibility(config.showDetail ? View.VISIBLE : View.INVISIBLE);
            if (config.entity != null && config.entity.hasAgain == 1){
                lookMoreIcon.setVisibility(View.VISIBLE);
            }
            // Optional text views are set only when they exist in the layout. desc and subTitle
            // are also set only when their text is non-empty, so an empty value leaves the
            // layout's own text.
            if (title != null)
                title.setText(config.entity.twoMoneyTip);
            if (!TextUtils.isEmpty(config.sceneKey) && desc != null)
                desc.setText(config.sceneKey);
            if (!TextUtils.isEmpty(config.subTitle) && subTitle != null) {
                subTitle.setText(config.subTitle);
            }
            if (dialogTitle != null) dialogTitle.setText(config.entity.twoMoneyTip);

            // Closing dismisses first, so for an AdDialog the listener gets onDismiss from the
            // overridden dismiss before it gets onClose.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (config.listener != null) {
                        config.listener.onClose(dialog);
                    }
                }
            });

            if (lookMoreIcon != null) {
                // The icon shows only when hasAgain is exactly 1; any other value removes it from
                // the layout.
                lookMoreIcon.setVisibility(config.entity.hasAgain == 1 ? View.VISIBLE : View.GONE);
                lookMoreIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes on look-more only when twoBtnPopCloseStatus is 1.
                        // onLookMore fires in both cases, after any dismissal and its onDismiss.
                        if (config.entity.twoBtnPopCloseStatus == 1) {
                            dialog.dismiss();
                        }
                        if (config.listener != null) {
                            config.listener.onLookMore(dialog);
                        }
                    }
                });
            }
        }
    }

    /**
     * Hides the platform title and its divider, which is looked up by resource name. The window
     * becomes a transparent, unpadded, centered full-screen surface. Back presses and outside
     * touches cannot cancel it, so it closes only through dismiss calls such as the close
     * button's.
     */
    public void initWindow() {
        View titleView = findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        int divierId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);

        View divierView = findViewById(divierId);
        if (divierView != null) {
            divierView.setVisibility(View.GONE);
        }
        Window win = getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setGravity(Gravity.CENTER);
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Reveals the close button after entity.twoCloseTime milliseconds; for example, 3000 shows it
     * three seconds later. It immediately swaps the gdt_media_view area for lv_ad. This needs a
     * fully constructed dialog with a non-null entity, and both ids must be in the layout.
     */
    public void startCountdown() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                views.closeButton.setVisibility(View.VISIBLE);
            }
        }, config.entity.twoCloseTime);
        findViewById(R.id.gdt_media_view).setVisibility(View.GONE);
        findViewById(R.id.lv_ad).setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the container's space; ShowContainerTask and ShowAdContainerTask make it
     * visible again.
     */
    public void hideContainer() {
        if (views != null && views.container != null) {
            views.container.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (config.listener != null) {
            config.listener.onDismiss(this);
        }
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    /**
     * onShow is scheduled before super.show but runs 500 ms later on the main looper, whether or
     * not the dialog is still showing then.
     */
    @Override
    public void show() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (config.listener != null)
                    config.listener.onShow(AdDialog.this);
            }
        }, 500);
        super.show();
    }

    /**
     * Forwards a resume to the ad data bound in the GDT media view when that view and its ad
     * exist; otherwise it does nothing.
     */
    public void resumeAd() {
        if (views != null && views.mediaView != null && views.mediaView.adData != null) {
            views.mediaView.adData.resume();
        }
    }
}
