/*
 * A scroll view that, while scrolled to the top, turns a downward finger drag into a larger top
 * margin on a separate drop view. When the finger lifts, it animates that margin back to its
 * minimum. The host must call setDropView with a view inside a RelativeLayout and call
 * setDropHeights before touches arrive; setCanDrop(false) freezes the margin. onTouch measures the
 * drag, and setDrop and animateDropBack are the only places that write the margin.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import cn.ralvitor.log.Logger;

public class VipDropScrollView extends NestedScrollView implements View.OnTouchListener{
	/**
	 * Finger Y where the current drag started; drag offsets are measured from it.
	 */
	private float mDownY = 0f;
	/**
	 * Finger Y at the previous move event, taken after the per-event cap has been applied.
	 */
	private float mLastY;
	private int   mDropMaxHeight;
	private int   mDropMinHeight;
	/**
	 * Becomes true once a move produces an in-range offset. While it is true, later moves keep
	 * measuring from the same mDownY.
	 */
	private boolean mDragging;
	private View mDropView;
	private boolean mCanDrop = true;

	public VipDropScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setOnTouchListener(this);
	}

	public VipDropScrollView(Context context){
		this(context,null);
	}

	public VipDropScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setDropView(View dropView){
		mDropView = dropView;
	}

	public void setCanDrop(boolean canDrop){
		mCanDrop = canDrop;
	}

	public void setDropHeights(int maxHeights, int minHeights){
		mDropMaxHeight = maxHeights;
		mDropMinHeight = minHeights;
	}

	public int getDropMaxHeight() {
		return mDropMaxHeight;
	}

	public int getDropMinHeight() {
		return mDropMinHeight;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (!mDragging){
					// 只有滚动到顶部后才处理
					if (getScrollY() != 0){
						break;
					}
					mDownY = event.getY();
					mLastY = mDownY;
				}
				// 记录当前手指位置,为下次计算位移做准备
				float nowY = event.getY();
				float wishOffset = nowY - mLastY; // 本来想要获取的位移
				// Downward movement is limited to 10 pixels per event: with mLastY at 100 and a
				// new Y of 130, the finger is treated as being at 110. Upward movement is not
				// limited.
				if (wishOffset > 10f){
					nowY = 10f + mLastY;
				}
				int dragOffset = (int)(nowY - mDownY);
				mLastY = nowY;
				// 剩余可下拉距离小于10像素时直接拉到最大
				if (mDropMaxHeight - mDropMinHeight - dragOffset < 10){
					dragOffset = mDropMaxHeight - mDropMinHeight;
				}
				// With heights 300 and 100 the range is 0 to 200. An offset of 195 leaves 5, which
				// is under 10, so it snaps to 200. A negative offset from dragging upward fails
				// this check, and the event goes to normal scrolling.
				if ((dragOffset >= 0) && (dragOffset <= (mDropMaxHeight - mDropMinHeight))){
					mDragging = true;
					setDrop(dragOffset);
					// Returning true consumes the move, so the view does not scroll while the drop
					// is being pulled. This happens even when setCanDrop(false) makes setDrop do
					// nothing.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				// 结束拖动并执行回弹
				animateDropBack();
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Runs on every finger-up or cancel, whether a drag happened or not. It returns at once when
	 * the margin is already at or below the minimum.
	 */
	public void animateDropBack() {
		if (!mCanDrop){
			return;
		}
		try {
			// If the drop view is unset, or its layout params are not RelativeLayout params, this
			// line throws. The exception is caught and logged, and no animation runs.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mDropView.getLayoutParams();
			int curHeight = lp.topMargin;
			int maxDrop = curHeight - mDropMinHeight;
			if (maxDrop <= 0){
				// 不需要回弹
				return;
			}
			// Animates progress from 1 to 0, taking one millisecond per pixel to recover. A margin
			// of 250 with a minimum of 100 gives 150 ms; at progress 0.5 the offset is 75, so the
			// margin is 175.
			ValueAnimator va =
					ObjectAnimator.ofFloat(1, 0).setDuration(maxDrop * 1);
			va.setInterpolator(new DecelerateInterpolator());
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float progress = (Float) animation.getAnimatedValue();
					int dropOffset = (int) (maxDrop * progress);
					setDrop(dropOffset);
				}
			});

			va.start();
		} catch (Exception e) {
			Logger.error("error is [" + e.getMessage() + "]");
		}
	}

	/**
	 * The offset is added to the minimum, so an offset of 0 restores the resting margin.
	 */
	public void setDrop(int dropOffset) {
		if (!mCanDrop){
			return;
		}
		try {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mDropView.getLayoutParams();
			layoutParams.topMargin = mDropMinHeight + dropOffset;
			mDropView.setLayoutParams(layoutParams);
		} catch (Exception e) {
			Logger.error("error is [" + e.getMessage() + "]");
		}
	}

}
