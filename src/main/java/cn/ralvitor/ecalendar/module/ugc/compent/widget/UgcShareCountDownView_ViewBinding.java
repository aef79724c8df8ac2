/*
 * Fills the ten TextView fields of UgcShareCountDownView from the share countdown layout and nulls
 * them on unbind. Each lookup fails immediately if an id is missing or its view is not a TextView,
 * so a layout change that drops a label shows up as soon as the view is built. The ids are the
 * same as those used for UgcCountDownView. Unbind succeeds once; a second call throws.
 */
package cn.ralvitor.ecalendar.module.ugc.compent.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class UgcShareCountDownView_ViewBinding implements Unbinder {
    private UgcShareCountDownView target;

    @UiThread
    public UgcShareCountDownView_ViewBinding(UgcShareCountDownView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the lookup or
        // the cast fails, so no field is ever left null after construction.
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
        UgcShareCountDownView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so calling unbind again throws "Bindings already cleared."
        // instead of quietly doing nothing.
        this.target = null;

        // Nulling the fields drops this binding's references into the view; the label views
        // themselves are not removed from the layout.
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
