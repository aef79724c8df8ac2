/*
 * Shows a small album-guide view that slides in from the right, stays for up to a minute, then
 * slides back out. setData stores the fragment manager, module and ad, then starts the slide-in.
 * When the slide-in ends, the guide images are enabled and a 60-second countdown starts. If the
 * countdown finishes, the view slides out and the time is saved. Tapping the guide opens
 * CalendarModuleDialogFragment with this view as its callback. The dialog's hide, close and select
 * answers all pass through setGuideHidden, which either wiggles a hand hint and slides out, or
 * disappears at once.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.helper.CountDownTimer;
import cn.ralvitor.ecalendar.tools.album.ui.AlbumModuleSelectActivity;

public class CalendarModuleView extends LinearLayout implements CalendarModuleDialogFragment.DialogCallback {

    @BindView(R.id.guide_album_img)
    ImageView mGuideAlbumImg;
    @BindView(R.id.guide_hand_img)
    ImageView mGuideHandImg;
    @BindView(R.id.hide_hand_img)
    ImageView mHideHandImg;
    @BindView(R.id.hide_msg_img)
    ImageView mHideMsgImg;
    /**
     * Kept to inflate the layout, read dimension resources and start the module-select activity.
     */
    private Context context;
    /**
     * Set only by setData; onGuideClick passes it to the dialog's show().
     */
    private FragmentManager fragmentManager;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private AnimatorSet guideShowAnimator;
    private AnimatorSet guideHideAnimator;
    /**
     * Started when the slide-in ends; when it finishes, the view slides out and the finish time is
     * saved.
     */
    private CountDownTimer countdownTimer;
    //引导图是否已经显示过一次
    private boolean guideShown = false;
    //该模块是否已经隐藏
    private boolean moduleHidden = false;
    /**
     * Null until setData runs; onGuideClick returns early while this or albumModule is null, so a
     * tap before setData does nothing.
     */
    private ModuleBean moduleBean;
    private AdItem albumModule;

    /**
     * Inflation constructor; delegates with a default style attribute of 0.
     */
    public CalendarModuleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarModuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's children are added to this LinearLayout and the
        // root returned is this view; ButterKnife binds the four image fields from it.
        ButterKnife.bind(this, LayoutInflater
                .from(context)
                .inflate(R.layout.layout_calendar_module_view, this, true));
        // 60 * 1000 = 60000 ms total with 1000 ms ticks; onTick is empty, so only the finish
        // matters.
        countdownTimer = new CountDownTimer(60 * 1000, 1000);
        countdownTimer.setListener(new CountDownTimer.CountDownListener() {

            @Override
            public void onFinish() {
                Logger.d("Calendar module show end now!");
                // After a full minute on screen, the view slides out by itself and the same
                // "currentDayModuleTime" key a guide tap writes gets the current time.
                hideAnimator.start();
                moduleHidden = true;
                countdownTimer.cancel();
                SettingsManager2.getInstance(ApplicationManager.context)
                        .put("currentDayModuleTime", System.currentTimeMillis());
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        });

        // Slides from the common_len_250px offset to 0 while fading alpha 0 to 1 over 500 ms. The
        // 300 ms start delay means the view is fully in about 800 ms after setData.
        showAnimator = new AnimatorSet();
        showAnimator.playTogether(
                ObjectAnimator.ofFloat(this, View.TRANSLATION_X, context.getResources()
                        .getDimensionPixelSize(R.dimen.common_len_250px), 0),
                ObjectAnimator.ofFloat(this, View.ALPHA, 0, 1));
        showAnimator.setDuration(500);
        showAnimator.setStartDelay(300);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Disabled views get no clicks, so the guide can't open the dialog while it is
                // still moving in.
                mGuideAlbumImg.setEnabled(false);
                mGuideHandImg.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mGuideAlbumImg.setEnabled(true);
                mGuideHandImg.setEnabled(true);
                guideShown = true;
                // The countdown starts only once the view is fully in, so the 60 s are counted
                // from the end of the slide-in.
                countdownTimer.start();
            }
        });
        // Places the view at the same offset the show animation starts from, so nothing jumps when
        // the delayed animation begins.
        setTranslationX(context.getResources()
                .getDimensionPixelSize(R.dimen.common_len_250px));
        // Mirror of showAnimator: 0 to the offset, alpha 1 to 0, over 500 ms with no delay.
        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(
                ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0,
                        context.getResources()
                                .getDimensionPixelSize(R.dimen.common_len_250px)),
                ObjectAnimator.ofFloat(this, View.ALPHA, 1, 0));
        hideAnimator.setDuration(500);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE, not just transparent, so after sliding out the view and its hint images
                // take no layout space.
                mHideHandImg.setVisibility(GONE);
                mHideMsgImg.setVisibility(GONE);
                setVisibility(GONE);
                moduleHidden = true;
            }
        });
        // Same slide-and-fade motion as the show and hide sets, but over 300 ms.
        guideShowAnimator = new AnimatorSet();
        guideShowAnimator.playTogether(
                ObjectAnimator.ofFloat(this, View.TRANSLATION_X, context.getResources()
                        .getDimensionPixelSize(R.dimen.common_len_250px), 0),
                ObjectAnimator.ofFloat(this, View.ALPHA, 0, 1));
        guideShowAnimator.setDuration(300);
        guideHideAnimator = new AnimatorSet();
        guideHideAnimator.playTogether(
                ObjectAnimator.ofFloat(this, View.TRANSLATION_X, 0,
                        context.getResources()
                                .getDimensionPixelSize(R.dimen.common_len_250px)),
                ObjectAnimator.ofFloat(this, View.ALPHA, 1, 0));
        guideHideAnimator.setDuration(300);
    }

    /**
     * Gives the view the module and album ad that its guide opens, and the manager that shows the
     * dialog, then slides the view in.
     */
    public void setData(FragmentManager fragmentManager, ModuleBean moduleBean, AdItem albumModule) {
        this.fragmentManager = fragmentManager;
        this.moduleBean = moduleBean;
        this.albumModule = albumModule;
        showAnimator.start();
    }

    /**
     * Both the album image and the hand image lead here.
     */
    @OnClick({R.id.guide_album_img, R.id.guide_hand_img})
    public void onGuideClick() {
        if (moduleBean == null || albumModule == null) return;
        // Reports the click with the ad's id before the dialog opens.
        StatisticsUtil.onEvent("click", albumModule.adId, 50, 0, "", "");
        CalendarModuleDialogFragment fragment = new CalendarModuleDialogFragment();
        fragment.setData(moduleBean, albumModule);
        fragment.show(fragmentManager, "CalendarModuleDialogFragment");
        fragment.setCallback(this);
        // Saves the tap time and the module id; the tap time uses the same key the countdown's
        // finish writes.
        SettingsManager2.getInstance(ApplicationManager.context)
                .put("currentDayModuleTime", System.currentTimeMillis());
        SettingsManager2.getInstance(ApplicationManager.context)
                .put("currentModuleId", moduleBean.getId());
    }

    @Override
    public void onHide() {
        setGuideHidden(false);
    }

    @Override
    public void onClose() {
        setGuideHidden(true);
    }

    @Override
    public void onSelectModule() {
        setGuideHidden(true);
        Intent intent = new Intent(context, AlbumModuleSelectActivity.class);
        intent.putExtra("extra_from", 2);
        context.startActivity(intent);
    }

    /**
     * true makes every image and the view GONE at once. false swaps the guide images for the hand
     * and message hints, wiggles the hand, and only then starts hideAnimator.
     */
    private void setGuideHidden(boolean hidden) {
        if (hidden) {
            mGuideAlbumImg.setVisibility(GONE);
            mGuideHandImg.setVisibility(GONE);
            mHideHandImg.setVisibility(GONE);
            mHideMsgImg.setVisibility(GONE);
            setVisibility(GONE);
        } else {
            mGuideAlbumImg.setVisibility(GONE);
            mGuideHandImg.setVisibility(GONE);
            mHideHandImg.setVisibility(VISIBLE);
            mHideMsgImg.setVisibility(VISIBLE);
            // Rotates from 0 to -16 degrees about an absolute pivot of (common_len_168px,
            // common_len_200px) measured from the hand image's top-left corner.
            RotateAnimation animation = new RotateAnimation(0, -16, context
                    .getResources()
                    .getDimensionPixelSize(R.dimen.common_len_168px),
                    context.getResources()
                            .getDimensionPixelSize(R.dimen.common_len_200px));
            animation.setDuration(300);
            animation.setFillAfter(false);
            // Five repeats in REVERSE mode make six 300 ms passes (forward, back, and so on),
            // about 1800 ms in all, ending back at 0 degrees.
            animation.setRepeatCount(5);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The slide-out starts only after the last pass, so the hint is seen before
                    // the view leaves.
                    hideAnimator.start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mHideHandImg.startAnimation(animation);
        }
    }

}
