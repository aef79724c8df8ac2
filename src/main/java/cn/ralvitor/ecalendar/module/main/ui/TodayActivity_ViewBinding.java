/*
 * Binds TodayActivity's two view fields to their layout ids and clears them again on unbind.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout must
 * contain both ids. unbind works once; a second call throws IllegalStateException before touching
 * any field.
 */
package cn.ralvitor.ecalendar.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.module.main.component.widget.MainTodayLayout;
import cn.ralvitor.ecalendar.remind.UnLockView;

public class TodayActivity_ViewBinding implements Unbinder {
    private TodayActivity target;

    @UiThread
    public TodayActivity_ViewBinding(TodayActivity target, View source) {
        this.target = target;

        target.mUnLockView = Utils.findRequiredViewAsType(source, R.id.unlock_layout, "field 'mUnLockView'", UnLockView.class);
        target.mTodayLayout = Utils.findRequiredViewAsType(source, R.id.today_layout, "field 'mTodayLayout'", MainTodayLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TodayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUnLockView = null;
        target.mTodayLayout = null;
    }
}
