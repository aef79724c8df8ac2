/*
 * Binds and clears the two views of a tool entry item. The constructor finds the required
 * ETADLayout and ETNetworkImageView by id and stores them in the holder's mAdLayout and
 * mImageView. unbind nulls both fields.
 */
package cn.ralvitor.ecalendar.module.main.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

public class ToolEnterAdapter$EnterHolder_ViewBinding implements Unbinder {
    private ToolEnterAdapter.EnterHolder target;

    @UiThread
    public ToolEnterAdapter$EnterHolder_ViewBinding(ToolEnterAdapter.EnterHolder target, View source) {
        this.target = target;

        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.tool_ad_layout, "field 'mAdLayout'", ETADLayout.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.tool_img, "field 'mImageView'", ETNetworkImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolEnterAdapter.EnterHolder target = this.target;
        // The target is nulled on the first unbind, so a repeated call throws rather than clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdLayout = null;
        target.mImageView = null;
    }
}
