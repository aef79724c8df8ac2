/*
 * Links CalendarAstroShareView's annotated view fields to the children of a source view, and
 * clears them again. The constructor looks up each of the fifteen ids with
 * Utils.findRequiredViewAsType and stores each result in the matching field of the target. unbind
 * nulls the same fifteen fields and drops the target reference, so it can be called only once per
 * instance.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.calendarsharecard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;

public class CalendarAstroShareView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; this field doubles as the "still bound" flag.
     */
    private CalendarAstroShareView target;

    /**
     * Must run on the UI thread. Each quoted description only names the field in the error raised
     * when its id is missing or has the wrong view type.
     */
    @UiThread
    public CalendarAstroShareView_ViewBinding(CalendarAstroShareView target, View source) {
        this.target = target;

        target.mCalendarAstroImg = Utils.findRequiredViewAsType(source, R.id.calendar_astro_img, "field 'mCalendarAstroImg'", ImageView.class);
        target.mCalendarAstroChangeImg = Utils.findRequiredViewAsType(source, R.id.calendar_astro_change_img, "field 'mCalendarAstroChangeImg'", ImageView.class);
        target.mCalendarAstroDate = Utils.findRequiredViewAsType(source, R.id.calendar_astro_date_txt, "field 'mCalendarAstroDate'", TextView.class);
        target.mCalendarAstroYsTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_ys_title_txt, "field 'mCalendarAstroYsTitleTxt'", TextView.class);
        target.mCalendarAstroYsBar = Utils.findRequiredViewAsType(source, R.id.calendar_astro_ys_bar, "field 'mCalendarAstroYsBar'", RatingBar.class);
        target.mCalendarAstroMatchTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_match_title_txt, "field 'mCalendarAstroMatchTitleTxt'", TextView.class);
        target.mCalendarAstroMatchContentTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_match_content_txt, "field 'mCalendarAstroMatchContentTxt'", TextView.class);
        target.mCalendarAstroEmptyTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_empty_txt, "field 'mCalendarAstroEmptyTxt'", TextView.class);
        target.mCalendarAstroColorTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_color_title_txt, "field 'mCalendarAstroColorTitleTxt'", TextView.class);
        target.mCalendarAstroColorTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_color_txt, "field 'mCalendarAstroColorTxt'", TextView.class);
        target.mCalendarAstroNumTitleTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_num_title_txt, "field 'mCalendarAstroNumTitleTxt'", TextView.class);
        target.mCalendarAstroNumTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_num_txt, "field 'mCalendarAstroNumTxt'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mCalendarAstroLoveHintTxt = Utils.findRequiredViewAsType(source, R.id.calendar_astro_love_hint_txt, "field 'mCalendarAstroLoveHintTxt'", TextView.class);
        // The type is RoundedImageView rather than ImageView, matching the field's declared type.
        target.mCalendarAstroTypeImg = Utils.findRequiredViewAsType(source, R.id.calendar_astro_type_img, "field 'mCalendarAstroTypeImg'", RoundedImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the nulling below can
        // still reach the view.
        CalendarAstroShareView target = this.target;
        if (target == null) {
            // A second unbind lands here because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, a later setBindData on the target would dereference these nulled fields.
        target.mCalendarAstroImg = null;
        target.mCalendarAstroChangeImg = null;
        target.mCalendarAstroDate = null;
        target.mCalendarAstroYsTitleTxt = null;
        target.mCalendarAstroYsBar = null;
        target.mCalendarAstroMatchTitleTxt = null;
        target.mCalendarAstroMatchContentTxt = null;
        target.mCalendarAstroEmptyTxt = null;
        target.mCalendarAstroColorTitleTxt = null;
        target.mCalendarAstroColorTxt = null;
        target.mCalendarAstroNumTitleTxt = null;
        target.mCalendarAstroNumTxt = null;
        target.mTvDate = null;
        target.mCalendarAstroLoveHintTxt = null;
        target.mCalendarAstroTypeImg = null;
    }
}
