/*
 * Connects VideoRecHolder's view fields to views in its item layout and disconnects them again.
 */
package cn.ralvitor.ecalendar.module.video.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

public class VideoRecAdapter$VideoRecHolder_ViewBinding implements Unbinder {
    private VideoRecAdapter.VideoRecHolder target;

    @UiThread
    public VideoRecAdapter$VideoRecHolder_ViewBinding(VideoRecAdapter.VideoRecHolder target, View source) {
        this.target = target;

        // Each lookup requires the id to exist with the given type and otherwise throws with a
        // message naming the field, so the layout must hold all five; mAdLayout is read from
        // video_layout.
        target.mVideoPlayLayout = Utils.findRequiredViewAsType(source, R.id.video_play_layout, "field 'mVideoPlayLayout'", FrameLayout.class);
        target.mVideoPlayImg = Utils.findRequiredViewAsType(source, R.id.video_play_img, "field 'mVideoPlayImg'", ImageView.class);
        target.mVideoImg = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'mVideoImg'", ETNetworkImageView.class);
        target.mVideoTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_title_txt, "field 'mVideoTitleTxt'", TextView.class);
        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mAdLayout'", ETADLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoRecAdapter.VideoRecHolder target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the layout's views.
        target.mVideoPlayLayout = null;
        target.mVideoPlayImg = null;
        target.mVideoImg = null;
        target.mVideoTitleTxt = null;
        target.mAdLayout = null;
    }
}
