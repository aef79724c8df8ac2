/*
 * Hosts a single BeautifulPicFragment inside the inflated layout_main_drop_pic and forwards page,
 * drag, alpha and pause/resume/release calls to it. Nothing is attached until setManager receives
 * a FragmentManager. Before that, picFragment is null: every forwarding method does nothing, and
 * handleDrag and isAnimating return false.
 */
package cn.ralvitor.ecalendar.module.life.component.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.module.life.ui.BeautifulPicFragment;

/**
 * @description: 主页下拉Layout
 */
public class MainDropPicLayout extends RelativeLayout {

	/**
	 * Set by setManager; attachFragment does nothing while it is null.
	 */
	private FragmentManager fragmentManager;
	private BeautifulPicFragment picFragment;

	public MainDropPicLayout(Context context) {
		this(context, null);
	}

	public MainDropPicLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainDropPicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.layout_main_drop_pic, this, true);
	}

	/**
	 * Attaches at once. Passing null skips attaching and leaves any earlier picFragment in place.
	 */
	public void setManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
		attachFragment();
	}

	private void attachFragment() {
		if (fragmentManager != null) {

			// Reuses a fragment already registered under the tag, for example after the activity
			// is recreated, so a second instance is not added to the container.
			picFragment = (BeautifulPicFragment) fragmentManager.findFragmentByTag("main_drop_pic");

			if (picFragment == null) {
				picFragment = new BeautifulPicFragment();
			}


			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.main_drop_pic_layout, picFragment, "main_drop_pic");
			// Allows the commit even after the host has saved its state, at the cost that the
			// change may be lost on restore. The commit is still asynchronous, so the fragment may
			// not yet be added when the forwarding methods are first called.
			ft.commitAllowingStateLoss();
		}
	}

	public void pausePics() {
		if (picFragment != null) {
			picFragment.pausePics();
		}
	}

	public void resumePics() {
		if (picFragment != null) {
			picFragment.resumePics();
		}
	}

	public void releasePics() {
		if (picFragment != null) {
			picFragment.releasePics();
		}
	}

	public void setCurrentScreen(int screenIndex) {
		if (picFragment != null) {
			picFragment.setCurrentScreen(screenIndex);
		}
	}

	public void setBgAlpha(int alpha) {
		if (picFragment != null) {
			picFragment.setBgAlpha(alpha);
		}
	}

	/**
	 * Returns the fragment's own result for the drag at (x, y), or false when no fragment is
	 * attached.
	 */
	public boolean handleDrag(float x, float y) {
		if (picFragment != null) {
			return picFragment.handleDrag(x, y);
		}

		return false;
	}

	public boolean isAnimating() {
		if (picFragment != null) {
			return picFragment.isAnimating();
		}

		return false;
	}

	public void scrollToPage(int page) {
		if (picFragment != null) {
			picFragment.scrollToPage(page);
		}
	}
}
