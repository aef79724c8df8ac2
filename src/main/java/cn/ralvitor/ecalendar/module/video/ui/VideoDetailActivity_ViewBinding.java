/*
 * Binds VideoDetailActivity's layout to its field: the constructor finds the required FrameLayout
 * with id video_parent_layout inside source and stores it in mFrameLayout, and unbind clears both
 * that field and the stored target.
 */
package cn.ralvitor.ecalendar.module.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class VideoDetailActivity_ViewBinding implements Unbinder {
    private VideoDetailActivity target;

    @UiThread
    public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
        this.target = target;

        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.video_parent_layout, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so any later unbind call finds it null and throws the
        // exception above instead of clearing fields twice.
        this.target = null;

        target.mFrameLayout = null;
    }
}
