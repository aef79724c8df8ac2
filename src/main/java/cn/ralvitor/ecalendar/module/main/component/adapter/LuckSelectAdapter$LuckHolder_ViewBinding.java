/*
 * Binds and clears the luck item's text view. The constructor finds the required TextView by its
 * id and stores it in the holder's mLuckTxt field. unbind nulls that field.
 */
package cn.ralvitor.ecalendar.module.main.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class LuckSelectAdapter$LuckHolder_ViewBinding implements Unbinder {
    private LuckSelectAdapter.LuckHolder target;

    @UiThread
    public LuckSelectAdapter$LuckHolder_ViewBinding(LuckSelectAdapter.LuckHolder target, View source) {
        this.target = target;

        target.mLuckTxt = Utils.findRequiredViewAsType(source, R.id.luck_txt, "field 'mLuckTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LuckSelectAdapter.LuckHolder target = this.target;
        // unbind nulls target on its first call, so calling it again throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLuckTxt = null;
    }
}
