/*
 * Drag-to-reveal container. A 100dp panel inflated from layout_main_bg_view_scroll sits just past
 * the right edge, and scrolling the content left brings it into view. A caller feeds drag offsets
 * through scrollToOffset and calls settle on release. settle animates the scroll back to zero with
 * the Scroller and marks whether the release went far enough. computeScroll steps that animation
 * on each frame and, once it has finished, logs an event and opens BeautifulPicActivity if the
 * mark is set.
 */
package cn.ralvitor.ecalendar.module.life.component.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.life.ui.BeautifulPicActivity;

/**
 * @description: 隐现容器
 */
public class MainBgViewContainer extends RelativeLayout {

	private Context                     context;
	private Scroller                    scroller;
	/**
	 * Panel width in pixels (100dp converted by UiUtils). It is both the scroll limit and the
	 * basis of the open threshold.
	 */
	private int                         containerWidth;
	private View                        bgScrollView;
	/**
	 * Set by settle when the release passes the threshold, then read and cleared by computeScroll
	 * after the spring-back ends.
	 */
	private boolean                     shouldOpenDetail;

	public MainBgViewContainer(Context context) {
		super(context);
		init(context);
	}

	public MainBgViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		scroller = new Scroller(this.context);

		containerWidth = UiUtils.dip2px(this.context, 100.0F);

		bgScrollView = LayoutInflater.from(context).inflate(R.layout.layout_main_bg_view_scroll, null);
		addView(bgScrollView, new LayoutParams(containerWidth, LayoutParams.MATCH_PARENT));

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Places the panel from the right edge to containerWidth beyond it, so it is outside the
		// visible area until getScrollX() becomes positive.
		bgScrollView.layout(width, 0, width + containerWidth, height);
	}

	public void settle() {
		// Threshold is half the panel plus 10dp. With containerWidth 300px and 10dp at 30px, a
		// scrollX of 200 passes 180 and sets the flag, while 150 does not. The flag is only ever
		// set here.
		if (Math.abs(getScrollX()) > containerWidth / 2 + UiUtils.dip2px(context, 10.0F)) {
			shouldOpenDetail = true;
		}
		if (getScrollX() != 0) {
			// Always animates back to zero over 300 ms: dis is the exact negative of the offset,
			// so a scrollX of 200 starts at 200 and moves by -200.
			int dis = -getScrollX();
			scroller.startScroll(getScrollX(), 0, dis, 0, 300);
			postInvalidate();
		}
	}

	/**
	 * Negates x so that a leftward drag (negative x) scrolls positive and reveals the panel; x of
	 * -120 gives scrollTo(120). Once |x| reaches containerWidth, the scroll is pinned at
	 * containerWidth for either sign of x.
	 */
	public void scrollToOffset(int x, int y) {
		if (Math.abs(x) < containerWidth) {
			scrollTo(-x, y);
		} else {
			scrollTo(containerWidth, y);
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// While the Scroller runs, each frame applies its current x and requests another draw,
		// which keeps the animation going.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		} else {
			// This branch is reached on every draw after the animation ends. Clearing the flag
			// before starting the activity launches it only once.
			if (shouldOpenDetail) {
				StatisticsUtil.onEvent("click", -107L, 10, 0, "", "");
				shouldOpenDetail = false;
				Intent intent = new Intent(context, BeautifulPicActivity.class);
				context.startActivity(intent);
			}
		}
	}

}
