/*
 * Binds VideoPlayFragment's layout to its fields and wires clicks on the comment text view to
 * onCommentClick. The constructor looks up each required view by id, failing if one is missing,
 * and keeps the clicked view so unbind can detach its listener later. unbind nulls the three
 * fields, removes the click listener and may run only once: a second call finds no target and
 * throws.
 */
package cn.ralvitor.ecalendar.module.video.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;

import cn.calendar.cool.R;

public class VideoPlayFragment_ViewBinding implements Unbinder {
    private VideoPlayFragment target;

    /**
     * Kept only so unbind can remove the listener set below.
     */
    private View clickView;

    @UiThread
    public VideoPlayFragment_ViewBinding(final VideoPlayFragment target, View source) {
        this.target = target;

        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
        target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, cn.calendar.cool.R.id.video_play_recycler_view, "field 'mRefreshRecyclerView'", WeRefreshRecyclerView.class);
        View view;
        // One lookup serves both the mCommentTxt field and the click binding, which is why the
        // description names both.
        view = Utils.findRequiredView(source, cn.calendar.cool.R.id.video_comment_txt, "field 'mCommentTxt' and method 'onCommentClick'");
        target.mCommentTxt = Utils.castView(view, cn.calendar.cool.R.id.video_comment_txt, "field 'mCommentTxt'", TextView.class);
        clickView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap calls onCommentClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommentClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentLayout = null;
        target.mRefreshRecyclerView = null;
        target.mCommentTxt = null;

        // Removing the listener drops its reference to the fragment, which the anonymous class
        // holds through the final target parameter.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
