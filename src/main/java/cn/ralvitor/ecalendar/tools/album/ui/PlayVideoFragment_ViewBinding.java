/*
 * Copies the four views a video-playing fragment needs from its inflated layout into that
 * fragment's fields, and clears them again on unbind. The constructor must run with the inflated
 * layout as source before the fragment reads those fields. After unbind the fields are null, and a
 * second unbind throws instead of clearing twice.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkCustomView;

import video.movieous.droid.player.ui.widget.VideoView;

public class PlayVideoFragment_ViewBinding implements Unbinder {
	private PlayVideoFragment target;

	@UiThread
	public PlayVideoFragment_ViewBinding(PlayVideoFragment target, View source) {
		this.target = target;

		// Each lookup fails at bind time when its id is missing or the view has another type,
		// rather than leaving a null field.
		target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideoView'", VideoView.class);
		target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
		target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
		target.pre_img = Utils.findRequiredViewAsType(source, R.id.pre_img, "field 'pre_img'", ETNetworkCustomView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PlayVideoFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mVideoView = null;
		target.loading = null;
		target.cardview = null;
		target.pre_img = null;
	}
}
