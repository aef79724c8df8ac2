/*
 * Connects UgcDataOperateDialog to its inflated layout. The constructor finds the recovery, delete
 * and cancel labels, stores the recovery label in the dialog's field, and routes all three clicks
 * to onViewClicked. It keeps a reference to each of the three views so that unbind can later
 * detach their listeners and drop them. Unbind works once and throws if it is called again.
 */
package cn.ralvitor.ecalendar.module.ugc.compent.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class UgcDataOperateDialog_ViewBinding implements Unbinder {
    private UgcDataOperateDialog target;

    private View recoveryView;
    private View deleteView;
    private View cancelView;

    @UiThread
    public UgcDataOperateDialog_ViewBinding(UgcDataOperateDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with this description when the id is
        // absent from the layout. A renamed id therefore fails while the dialog is being built,
        // not at the first click.
        view = Utils.findRequiredView(source, R.id.ugc_data_recovery_tv, "field 'mUgcDataRecoveryTv' and method 'onViewClicked'");
        target.mUgcDataRecoveryTv = Utils.castView(view, R.id.ugc_data_recovery_tv, "field 'mUgcDataRecoveryTv'", TextView.class);
        recoveryView = view;
        // DebouncingOnClickListener ignores a further click that arrives before its posted
        // re-enable runs. A quick double tap therefore cannot call onViewClicked twice and fire a
        // callback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ugc_data_delete_tv, "method 'onViewClicked'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ucg_cancel_tv, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UgcDataOperateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a second unbind throw instead of repeating
        // the cleanup.
        this.target = null;

        target.mUgcDataRecoveryTv = null;

        // The click listeners capture the constructor's target parameter, not this field. They
        // must be removed here, or clicks would still reach the dialog after unbind.
        recoveryView.setOnClickListener(null);
        recoveryView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
