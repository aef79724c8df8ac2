/*
 * A FrameLayout that inflates a guide layout and moves its arrow image up and down without
 * stopping. The animator is built once in the constructor and started from a posted runnable, and
 * again on attach if it is not running. Detach cancels it.
 */
package cn.ralvitor.ecalendar.module.main.component.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.calendar.cool.R;

public class MainPageGuideView extends FrameLayout {

    private ObjectAnimator mArrowAnimator;

    public MainPageGuideView(Context context) {
        this(context, null);
    }

    public MainPageGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPageGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupArrowAnimation(context);
    }

    private void setupArrowAnimation(Context context) {
        // 加载布局（嵌套在当前FrameLayout中）
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_main_page_guide_view, this, true);
        ImageView arrowView = contentView.findViewById(R.id.img_arrow);

        // 箭头在0到10px之间沿Y轴往复位移
        float startOffset = 0;
        // getDimensionPixelSize rounds the dimension to a whole pixel count, which becomes the
        // arrow's lowest offset.
        float endOffset = context.getResources().getDimensionPixelSize(R.dimen.common_len_10px);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, View.TRANSLATION_Y, startOffset, endOffset);
        animator.setDuration(500); // 动画时长500ms
        animator.setInterpolator(new DecelerateInterpolator()); // 减速插值器
        // Combined with REVERSE, each repeat alternates between 0→end and end→0, so one full
        // bounce takes 1000 ms.
        animator.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
        animator.setRepeatMode(ValueAnimator.REVERSE); // 往返播放
        mArrowAnimator = animator;

        // Posting defers the start until the view's message queue runs the runnable.
        post(new Runnable() {
            @Override
            public void run() {
                animator.start();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach has cancelled the animator, a reattach restarts it. The isStarted check
        // skips the start while it is still running.
        if (mArrowAnimator != null && !mArrowAnimator.isStarted()) {
            mArrowAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mArrowAnimator != null) {
            // Cancelling stops the infinite animation so it does not keep running while the view
            // is off the window.
            mArrowAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
