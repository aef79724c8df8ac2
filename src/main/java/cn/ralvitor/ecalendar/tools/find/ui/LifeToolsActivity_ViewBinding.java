/*
 * Binds LifeToolsActivity's list view and parent layout to their layout views and routes
 * back-button clicks to onBackClick. unbind undoes all of this and may run only once.
 */
package cn.ralvitor.ecalendar.tools.find.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.ETBaseListView;

public class LifeToolsActivity_ViewBinding implements Unbinder {
	private LifeToolsActivity target;

	private View backButtonView;

	@UiThread
	public LifeToolsActivity_ViewBinding(final LifeToolsActivity target, View source) {
		this.target = target;

		View view;
		target.mContentListView = Utils.findRequiredViewAsType(source, R.id.content_list_view, "field 'mContentListView'", ETBaseListView.class);
		target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mParentLayout'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
		backButtonView = view;
		// DebouncingOnClickListener drops clicks that arrive before the next main-thread frame, so
		// a fast double tap calls onBackClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBackClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LifeToolsActivity target = this.target;
		// A second unbind throws instead of passing silently, because target is cleared on the
		// first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mContentListView = null;
		target.mParentLayout = null;

		backButtonView.setOnClickListener(null);
		backButtonView = null;
	}
}
