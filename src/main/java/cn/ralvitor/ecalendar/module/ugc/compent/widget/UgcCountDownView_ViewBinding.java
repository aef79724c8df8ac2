/*
 * Fills the ten TextView fields of UgcCountDownView from the layout inflated in its constructor
 * and nulls them on unbind. Every lookup requires the id to exist and the view to be a TextView,
 * so a layout missing any of the ten fails as soon as the view is constructed. The ids match those
 * used for UgcShareCountDownView, so both countdown layouts must provide the same ten ids.
 */
package cn.ralvitor.ecalendar.module.ugc.compent.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class UgcCountDownView_ViewBinding implements Unbinder {
    private UgcCountDownView target;

    @UiThread
    public UgcCountDownView_ViewBinding(UgcCountDownView target, View source) {
        this.target = target;

        // A missing id or a non-TextView view throws IllegalStateException, and the message names
        // the field so the broken lookup can be found quickly.
        target.mBirHaveTxt = Utils.findRequiredViewAsType(source, R.id.bir_have_txt, "field 'mBirHaveTxt'", TextView.class);
        target.mBirTimeDayTxt = Utils.findRequiredViewAsType(source, R.id.bir_time_day_txt, "field 'mBirTimeDayTxt'", TextView.class);
        target.mBirTimeDayTitleTxt = Utils.findRequiredViewAsType(source, R.id.bir_time_day_title_txt, "field 'mBirTimeDayTitleTxt'", TextView.class);
        target.mBirTimeHourTxt = Utils.findRequiredViewAsType(source, R.id.bir_time_hour_txt, "field 'mBirTimeHourTxt'", TextView.class);
        target.mBirTimeHourTitleTxt = Utils.findRequiredViewAsType(source, R.id.bir_time_hour_title_txt, "field 'mBirTimeHourTitleTxt'", TextView.class);
        target.mBirTimeMinTxt = Utils.findRequiredViewAsType(source, R.id.bir_time_min_txt, "field 'mBirTimeMinTxt'", TextView.class);
        target.mBirTimeMinTitleTxt = Utils.findRequiredViewAsType(source, R.id.bir_time_min_title_txt, "field 'mBirTimeMinTitleTxt'", TextView.class);
        target.mBirTimeSecTxt = Utils.findRequiredViewAsType(source, R.id.bir_time_sec_txt, "field 'mBirTimeSecTxt'", TextView.class);
        target.mBirTimeSecTitleTxt = Utils.findRequiredViewAsType(source, R.id.bir_time_sec_title_txt, "field 'mBirTimeSecTitleTxt'", TextView.class);
        target.mBirTimeSpecialTxt = Utils.findRequiredViewAsType(source, R.id.bir_time_special_txt, "field 'mBirTimeSpecialTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UgcCountDownView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind throws instead of nulling fields on a view
        // that was already released.
        this.target = null;

        // Only the field references are dropped. The label views stay in the layout and keep
        // whatever text they last showed.
        target.mBirHaveTxt = null;
        target.mBirTimeDayTxt = null;
        target.mBirTimeDayTitleTxt = null;
        target.mBirTimeHourTxt = null;
        target.mBirTimeHourTitleTxt = null;
        target.mBirTimeMinTxt = null;
        target.mBirTimeMinTitleTxt = null;
        target.mBirTimeSecTxt = null;
        target.mBirTimeSecTitleTxt = null;
        target.mBirTimeSpecialTxt = null;
    }
}
