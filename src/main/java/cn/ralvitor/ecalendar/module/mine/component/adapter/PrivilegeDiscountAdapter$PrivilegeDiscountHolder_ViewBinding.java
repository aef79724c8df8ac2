/*
 * Wires the discount-row holder to the four views of its row by id, and unbind clears those fields
 * again. The constructor must run before the holder's fields are used, and unbind throws on a
 * second call.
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

public class PrivilegeDiscountAdapter$PrivilegeDiscountHolder_ViewBinding implements Unbinder {
    private PrivilegeDiscountAdapter.PrivilegeDiscountHolder target;

    @UiThread
    public PrivilegeDiscountAdapter$PrivilegeDiscountHolder_ViewBinding(PrivilegeDiscountAdapter.PrivilegeDiscountHolder target,
            View source) {
        this.target = target;

        // Throws if the id is absent from the row or its view is not of the given class. The
        // quoted text names the field in the message.
        target.mPrivilegeImg = Utils.findRequiredViewAsType(source, R.id.privilege_img, "field 'mPrivilegeImg'", ImageView.class);
        target.mPrivilegeTxt = Utils.findRequiredViewAsType(source, R.id.privilege_txt, "field 'mPrivilegeTxt'", TextView.class);
        target.mPrivilegePriceTxt = Utils.findRequiredViewAsType(source, R.id.privilege_price_txt, "field 'mPrivilegePriceTxt'", TextView.class);
        target.mPrivilegeOriginPriceTxt = Utils.findRequiredViewAsType(source, R.id.privilege_origin_price_txt, "field 'mPrivilegeOriginPriceTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivilegeDiscountAdapter.PrivilegeDiscountHolder target = this.target;
        // A null target means unbind already ran, so a repeat call fails instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mPrivilegeImg = null;
        target.mPrivilegeTxt = null;
        target.mPrivilegePriceTxt = null;
        target.mPrivilegeOriginPriceTxt = null;
    }
}
