/*
 * Fills the nine view fields of BirFortuneView from its inflated layout and clears them again on
 * unbind. Each lookup checks both that the view exists and that it has the expected type. A
 * missing id or a view of another class therefore fails while BirFortuneView is being constructed,
 * rather than later when fortune data is bound. No click listeners are attached, so unbind only
 * has to clear the target and null the fields.
 */
package cn.ralvitor.ecalendar.module.ugc.compent.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacScoreView;
import cn.ralvitor.ecalendar.tools.almanac.YunShiProgressView;

public class BirFortuneView_ViewBinding implements Unbinder {
    private BirFortuneView target;

    @UiThread
    public BirFortuneView_ViewBinding(BirFortuneView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException carrying the field description when
        // the id is missing or the view cannot be cast to the requested class. The two custom
        // fortune classes are checked the same way.
        target.mFortuneNameTxt = Utils.findRequiredViewAsType(source, R.id.fortune_name_txt, "field 'mFortuneNameTxt'", TextView.class);
        target.mFortuneLoveProgress = Utils.findRequiredViewAsType(source, R.id.fortune_love_progress, "field 'mFortuneLoveProgress'", YunShiProgressView.class);
        target.mFortuneWorkProgress = Utils.findRequiredViewAsType(source, R.id.fortune_work_progress, "field 'mFortuneWorkProgress'", YunShiProgressView.class);
        target.mFortuneMoneyProgress = Utils.findRequiredViewAsType(source, R.id.fortune_money_progress, "field 'mFortuneMoneyProgress'", YunShiProgressView.class);
        target.mFortuneScoreView = Utils.findRequiredViewAsType(source, R.id.fortune_score_view, "field 'mFortuneScoreView'", AlmanacScoreView.class);
        target.mFortuneNumTxt = Utils.findRequiredViewAsType(source, R.id.fortune_score_num_txt, "field 'mFortuneNumTxt'", TextView.class);
        target.mFortuneLoveTxt = Utils.findRequiredViewAsType(source, R.id.fortune_love_txt, "field 'mFortuneLoveTxt'", TextView.class);
        target.mFortuneWorkTxt = Utils.findRequiredViewAsType(source, R.id.fortune_work_txt, "field 'mFortuneWorkTxt'", TextView.class);
        target.mFortuneMoneyTxt = Utils.findRequiredViewAsType(source, R.id.fortune_money_txt, "field 'mFortuneMoneyTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BirFortuneView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind throws "Bindings already
        // cleared." instead of running twice.
        this.target = null;

        // Once these are null, setFortuneView must not run on this view, because it dereferences
        // every field without checking for null.
        target.mFortuneNameTxt = null;
        target.mFortuneLoveProgress = null;
        target.mFortuneWorkProgress = null;
        target.mFortuneMoneyProgress = null;
        target.mFortuneScoreView = null;
        target.mFortuneNumTxt = null;
        target.mFortuneLoveTxt = null;
        target.mFortuneWorkTxt = null;
        target.mFortuneMoneyTxt = null;
    }
}
