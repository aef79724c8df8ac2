/*
 * Connects ToolsActivity's mToolsParentLayout to the FrameLayout with id tools_parent_layout found
 * under a source view, and clears it again on unbind. ButterKnife.bind in ToolsActivity.onCreate
 * reaches this class through its Target_ViewBinding name.
 */
package cn.ralvitor.ecalendar.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class ToolsActivity_ViewBinding implements Unbinder {
    private ToolsActivity target;

    @UiThread
    public ToolsActivity_ViewBinding(ToolsActivity target, View source) {
        this.target = target;

        target.mToolsParentLayout = Utils.findRequiredViewAsType(source, R.id.tools_parent_layout,
                "field 'mToolsParentLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolsActivity target = this.target;
        // Bindings can be cleared only once, because target is nulled below and a second call
        // lands here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolsParentLayout = null;
    }
}
