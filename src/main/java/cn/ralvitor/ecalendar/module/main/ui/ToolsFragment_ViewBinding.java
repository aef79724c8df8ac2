/*
 * Fills ToolsFragment's six bound view fields from views found by id under the fragment root, and
 * routes clicks on the two ETADLayout buttons to onUseHistoryTxtClicked and onCollectTxtClicked.
 * The routing goes through DebouncingOnClickListener, which collapses rapid repeat clicks. unbind
 * nulls the fields and removes both click listeners, and may run only once.
 * ToolsFragment.onCreateView creates this binding through ButterKnife.bind.
 */
package cn.ralvitor.ecalendar.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.ETBaseListView;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

public class ToolsFragment_ViewBinding implements Unbinder {
    private ToolsFragment target;

    /**
     * Kept so unbind can detach the click listeners from these two views.
     */
    private View useHistoryView;
    private View collectView;

    @UiThread
    public ToolsFragment_ViewBinding(final ToolsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, with a message naming both the field and
        // the click method that need it.
        view = Utils.findRequiredView(source, R.id.tools_use_history_txt,
                "field 'mUseHistoryTxt' and method 'onUseHistoryTxtClicked'");
        target.mUseHistoryTxt = Utils.castView(view, R.id.tools_use_history_txt, "field 'mUseHistoryTxt'",
                ETADLayout.class);
        useHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onUseHistoryTxtClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tools_collect_txt,
                "field 'mCollectTxt' and method 'onCollectTxtClicked'");
        target.mCollectTxt = Utils.castView(view, R.id.tools_collect_txt, "field 'mCollectTxt'",
                ETADLayout.class);
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCollectTxtClicked();
            }
        });
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.tools_parent_layout,
                "field 'mParentLayout'", LinearLayout.class);
        target.mToolsListView = Utils.findRequiredViewAsType(source, R.id.tools_list_view,
                "field 'mToolsListView'", ETBaseListView.class);
        target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.tools_left_btn,
                "field 'mLeftBtn'", ETIconButtonTextView.class);
        target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.tools_right_btn,
                "field 'mRightBtn'", ETIconButtonTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any second unbind call throw.
        this.target = null;

        target.mUseHistoryTxt = null;
        target.mCollectTxt = null;
        target.mParentLayout = null;
        target.mToolsListView = null;
        target.mLeftBtn = null;
        target.mRightBtn = null;

        // The listeners capture target, so removing them stops the views from keeping the fragment
        // reachable.
        useHistoryView.setOnClickListener(null);
        useHistoryView = null;
        collectView.setOnClickListener(null);
        collectView = null;
    }
}
