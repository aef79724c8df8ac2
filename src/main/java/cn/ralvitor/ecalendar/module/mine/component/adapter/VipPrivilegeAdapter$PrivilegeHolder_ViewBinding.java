/*
 * Wires the privilege row holder's icon and title views to its row by id. Unbind clears both
 * fields and throws if called a second time.
 */
package cn.ralvitor.ecalendar.module.mine.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class VipPrivilegeAdapter$PrivilegeHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled in. Unbind sets this to null.
     */
    private VipPrivilegeAdapter.PrivilegeHolder target;

    @UiThread
    public VipPrivilegeAdapter$PrivilegeHolder_ViewBinding(VipPrivilegeAdapter.PrivilegeHolder target, View source) {
        this.target = target;

        // Throws if the id is missing from the row or the view there is not of the stated class.
        target.mPrivilegeImg = Utils.findRequiredViewAsType(source, R.id.privilege_img, "field 'mPrivilegeImg'", ImageView.class);
        target.mPrivilegeTxt = Utils.findRequiredViewAsType(source, R.id.privilege_txt, "field 'mPrivilegeTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipPrivilegeAdapter.PrivilegeHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mPrivilegeImg = null;
        target.mPrivilegeTxt = null;
    }
}
