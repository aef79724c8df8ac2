/*
 * Binds ClearCacheSuccessFragment's title and size TextViews and routes clicks from three views
 * (toolbar back, exit and scan again) into its single onViewClicked(View). That method tells the
 * source apart by view ID. The clickable views are kept only so that unbind can detach their
 * listeners. Like the other bindings, unbind works once and throws on a repeated call.
 */
package cn.ralvitor.ecalendar.module.clearcache.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class ClearCacheSuccessFragment_ViewBinding implements Unbinder {
    private ClearCacheSuccessFragment target;
    private View toolBarBackView;
    private View exitView;
    private View scanAgainView;

    @UiThread
    public ClearCacheSuccessFragment_ViewBinding(final ClearCacheSuccessFragment clearCacheSuccessFragment, View view) {
        this.target = clearCacheSuccessFragment;
        clearCacheSuccessFragment.mToolBarTitleTxt = Utils.findRequiredViewAsType(view, R.id.tool_bar_title_txt, "field 'mToolBarTitleTxt'", TextView.class);
        clearCacheSuccessFragment.mCalendarClearSuccessSize = Utils.findRequiredViewAsType(view, R.id.calendar_clear_success_size, "field 'mCalendarClearSuccessSize'", TextView.class);
        // None of the three clickable views has a fragment field. Each is found by a required
        // lookup, which throws if its ID is absent from the layout.
        View backView = Utils.findRequiredView(view, R.id.tool_bar_back_img, "method 'onViewClicked'");
        this.toolBarBackView = backView;
        // Every listener forwards its own view, and the fragment's switch on view.getId() relies
        // on that.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                clearCacheSuccessFragment.onViewClicked(view2);
            }
        });
        View exitTv = Utils.findRequiredView(view, R.id.clear_cache_success_exit_tv, "method 'onViewClicked'");
        this.exitView = exitTv;
        exitTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                clearCacheSuccessFragment.onViewClicked(view2);
            }
        });
        View scanAgainTv = Utils.findRequiredView(view, R.id.clear_cache_scan_again_tv, "method 'onViewClicked'");
        this.scanAgainView = scanAgainTv;
        scanAgainTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                clearCacheSuccessFragment.onViewClicked(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClearCacheSuccessFragment clearCacheSuccessFragment = this.target;
        // target doubles as the bound flag. Nulling it first makes any later unbind call throw
        // instead of touching views that were already released.
        if (clearCacheSuccessFragment != null) {
            this.target = null;
            clearCacheSuccessFragment.mToolBarTitleTxt = null;
            clearCacheSuccessFragment.mCalendarClearSuccessSize = null;
            // Removing the listeners drops the anonymous classes' captured fragment reference from
            // the views before the binding lets go of them.
            this.toolBarBackView.setOnClickListener(null);
            this.toolBarBackView = null;
            this.exitView.setOnClickListener(null);
            this.exitView = null;
            this.scanAgainView.setOnClickListener(null);
            this.scanAgainView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
