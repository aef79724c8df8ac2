/*
 * Binds VideoListFragment's layout to its field: the constructor finds the required
 * WeRefreshRecyclerView with id video_list_view in source and stores it in mRefreshRecyclerView,
 * and unbind clears that field and the stored target.
 */
package cn.ralvitor.ecalendar.module.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;

public class VideoListFragment_ViewBinding implements Unbinder {
    private VideoListFragment target;

    @UiThread
    public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
        this.target = target;

        target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_list_view, "field 'mRefreshRecyclerView'", WeRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind throw the exception above instead of
        // silently repeating.
        this.target = null;

        target.mRefreshRecyclerView = null;
    }
}
