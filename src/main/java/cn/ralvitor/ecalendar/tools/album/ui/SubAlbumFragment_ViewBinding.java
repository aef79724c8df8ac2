/*
 * Copies the picture RecyclerView from the fragment's inflated layout into its field, and clears
 * it on unbind. Binding has to happen before initViews configures that list. A second unbind
 * throws instead of clearing twice.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class SubAlbumFragment_ViewBinding implements Unbinder {
	private SubAlbumFragment target;

	@UiThread
	public SubAlbumFragment_ViewBinding(SubAlbumFragment target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pic_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SubAlbumFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
	}
}
