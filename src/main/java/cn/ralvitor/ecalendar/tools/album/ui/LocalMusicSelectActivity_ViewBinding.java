/*
 * Links LocalMusicSelectActivity to its layout: the constructor looks up the recycler view and the
 * loading view by id and stores them in the activity's fields, and unbind clears them again.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.LoadingView;

public class LocalMusicSelectActivity_ViewBinding implements Unbinder {
	private LocalMusicSelectActivity target;

	@UiThread
	public LocalMusicSelectActivity_ViewBinding(LocalMusicSelectActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws with this field description if the id is missing or the
		// view has another type.
		target.mMusicRecyclerView = Utils.findRequiredViewAsType(source, R.id.music_recycler_view, "field 'mMusicRecyclerView'", RecyclerView.class);
		target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.music_error_view, "field 'mLoadingView'", LoadingView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		LocalMusicSelectActivity target = this.target;
		// A second unbind throws, since target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mMusicRecyclerView = null;
		target.mLoadingView = null;
	}
}
