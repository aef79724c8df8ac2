/*
 * Binds the views of a birthday detail layout into the fields of a BirthDayActivity, then releases
 * them on request. The constructor looks each id up under the given root view and casts it to the
 * field's type. ButterKnife's required lookups throw if an id is missing or has the wrong type, so
 * the layout must contain every one of these ids. unbind() may run only once per binding: it
 * clears the held activity first, and any later call throws.
 */
package cn.ralvitor.ecalendar.module.ugc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.view.pulltozoomview.PullToZoomScrollViewEx;

public class BirthDayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); its being null is how unbind() tells that the
     * bindings were already cleared.
     */
    private BirthDayActivity activity;

    @UiThread
    public BirthDayActivity_ViewBinding(BirthDayActivity activity, View source) {
        this.activity = activity;
        activity.mToZoomScrollViewEx = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'mToZoomScrollViewEx'", PullToZoomScrollViewEx.class);
        activity.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'mFrameLayout'", FrameLayout.class);
        // This id comes from the com.obvenix.cbxlib R class, not the app's own R.
        activity.mTitle = Utils.findRequiredViewAsType(source, com.obvenix.cbxlib.R.id.title, "field 'mTitle'", TextView.class);
        activity.mBtnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'mBtnMore'", ETIconButtonTextView.class);
        activity.mBtnEdit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'mBtnEdit'", ETIconButtonTextView.class);
        activity.mBtnback = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnback'", ETIconButtonTextView.class);
        activity.mRlNav = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'mRlNav'", RelativeLayout.class);
        activity.mUgcRecoveryDeleteParent = Utils.findRequiredViewAsType(source, R.id.ugc_recovery_delete_parent, "field 'mUgcRecoveryDeleteParent'", LinearLayout.class);
        activity.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
        activity.mTvRecovery = Utils.findRequiredViewAsType(source, R.id.tv_recovery, "field 'mTvRecovery'", TextView.class);
        // Bound as a plain View with no cast, so any view type with this id is accepted.
        activity.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the reference into a local before nulling the field, so the fields can still be
        // cleared below while a repeated call fails fast.
        BirthDayActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        // Nulling every bound field drops the activity's references to its views, so the view tree
        // is not kept alive through this binding.
        target.mToZoomScrollViewEx = null;
        target.mFrameLayout = null;
        target.mTitle = null;
        target.mBtnMore = null;
        target.mBtnEdit = null;
        target.mBtnback = null;
        target.mRlNav = null;
        target.mUgcRecoveryDeleteParent = null;
        target.mTvDelete = null;
        target.mTvRecovery = null;
        target.mViewDivider = null;
    }
}
