/*
 * Binds the recovery screen's refresh list and parent layout into the activity's fields, and wires
 * the back button to onViewClicked through ButterKnife's debouncing click listener. The button is
 * kept so that unbind() can detach its listener. unbind() may run only once, and a repeated call
 * throws.
 */
package cn.ralvitor.ecalendar.module.ugc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;

public class UgcDataRecoveryActivity_ViewBinding implements Unbinder {
    private UgcDataRecoveryActivity activity;
    /**
     * Held only so unbind() can remove the click listener it installs.
     */
    private View backButton;

    @UiThread
    public UgcDataRecoveryActivity_ViewBinding(final UgcDataRecoveryActivity activity, View source) {
        this.activity = activity;
        activity.mUcgRefreshView = Utils.findRequiredViewAsType(source, R.id.ucg_refresh_view, "field 'mUcgRefreshView'", WeRefreshRecyclerView.class);
        activity.mUgcLlParent = Utils.findRequiredViewAsType(source, R.id.ucg_ll_parent, "field 'mUgcLlParent'", LinearLayout.class);
        backButton = Utils.findRequiredView(source, R.id.ugc_bnt_back, "method 'onViewClicked'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Calls the activity's handler, which delegates to onBackPressed.
                activity.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UgcDataRecoveryActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        target.mUcgRefreshView = null;
        target.mUgcLlParent = null;

        // Detaching the listener drops the anonymous listener's reference to the activity.
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
