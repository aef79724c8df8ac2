/*
 * Wires MineAlbumActivity to its layout: the constructor fills the four bound view fields and sets
 * a click listener on the back button that calls onBackClick, and unbind clears the fields and
 * removes that listener. The back view is kept in a field so unbind can reach it after the lookup.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;

public class MineAlbumActivity_ViewBinding implements Unbinder {
	private MineAlbumActivity target;

	/**
	 * Kept so unbind can detach the click listener set on it.
	 */
	private View backView;

	@UiThread
	public MineAlbumActivity_ViewBinding(final MineAlbumActivity target, View source) {
		this.target = target;

		View view;
		target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_album_refresh_layout, "field 'mRefreshRecyclerView'", WeRefreshRecyclerView.class);
		target.mAlbumNewTxt = Utils.findRequiredViewAsType(source, R.id.album_new_txt, "field 'mAlbumNewTxt'", TextView.class);
		target.mMineAlbumEmptyLayout = Utils.findRequiredViewAsType(source, R.id.mine_album_empty_layout, "field 'mMineAlbumEmptyLayout'", RelativeLayout.class);
		target.mMineParentLayout = Utils.findRequiredViewAsType(source, R.id.mine_parent_layout, "field 'mMineParentLayout'", LinearLayout.class);
		// The back button is looked up as a plain View because only its click is bound; the
		// description names the method in the failure message.
		view = Utils.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
		backView = view;
		// The debouncing listener drops repeat clicks arriving in quick succession and forwards
		// the rest through doClick to onBackClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBackClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		MineAlbumActivity target = this.target;
		// Throws on a second call, since target is cleared on the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRefreshRecyclerView = null;
		target.mAlbumNewTxt = null;
		target.mMineAlbumEmptyLayout = null;
		target.mMineParentLayout = null;

		// Removing the listener drops the listener's reference to the activity.
		backView.setOnClickListener(null);
		backView = null;
	}
}
