/*
 * Fills the three view fields of a MineFucAdapter.MineToolHolder from its item view and later
 * clears them. The constructor looks up each view by id with a type check, and unbind() nulls the
 * same fields. Because unbind() drops its target reference, it can run only once.
 */
package cn.ralvitor.ecalendar.tools.find.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

public class MineFucAdapter$MineToolHolder_ViewBinding implements Unbinder {
	private MineFucAdapter.MineToolHolder target;

	@UiThread
	public MineFucAdapter$MineToolHolder_ViewBinding(MineFucAdapter.MineToolHolder target, View source) {
		this.target = target;

		target.mFucAdLayout = Utils.findRequiredViewAsType(source, R.id.fuc_ad_layout, "field 'mFucAdLayout'", ETADLayout.class);
		target.mFucImg = Utils.findRequiredViewAsType(source, R.id.fuc_img, "field 'mFucImg'", ETNetworkImageView.class);
		target.mFucTitleTxt = Utils.findRequiredViewAsType(source, R.id.fuc_title_txt, "field 'mFucTitleTxt'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MineFucAdapter.MineToolHolder target = this.target;
		// A second unbind() finds the target already null and throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mFucAdLayout = null;
		target.mFucImg = null;
		target.mFucTitleTxt = null;
	}
}
