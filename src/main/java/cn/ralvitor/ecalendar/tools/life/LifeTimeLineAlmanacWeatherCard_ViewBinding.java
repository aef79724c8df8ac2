/*
 * Binds each view field of LifeTimeLineAlmanacWeatherCard to the view with the matching id inside
 * a given root view, and later clears those fields, following ButterKnife's Unbinder contract. The
 * constructor walks a fixed list of ids under source. It casts each view it finds to the field's
 * declared type and stores it straight into the card's field, so the card must expose these fields
 * at package or wider visibility. unbind() clears the same list in the same order and drops the
 * card. Construction comes first, unbind may run only once per instance, and the card's fields are
 * usable only between the two calls.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.tools.astro.wishing.RiseNumberTextView;

/**
 * Holds the card between binding and unbinding; whether target is non-null marks this binding as
 * live, and unbind uses that as its one-shot guard.
 */
public class LifeTimeLineAlmanacWeatherCard_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set back to null by unbind, after which the binding keeps no
     * reference to the card or, through it, to its views.
     */
    private LifeTimeLineAlmanacWeatherCard target;

    /**
     * Every lookup here is required: if source has no view with an id, or the view is not of the
     * requested class, ButterKnife's Utils throws IllegalStateException naming the field from the
     * description string, and any fields assigned before that point stay set on the card. So
     * source must be the inflated layout that holds all the ids below, and the call belongs on the
     * UI thread, as the annotation marks.
     */
    @UiThread
    public LifeTimeLineAlmanacWeatherCard_ViewBinding(LifeTimeLineAlmanacWeatherCard target, View source) {
        this.target = target;

        // Two ETADLayout containers come first; the third field of that type, mBelowAdLayout, is
        // bound further down to the id named layout.
        target.mLayoutAlmanac = Utils.findRequiredViewAsType(source, R.id.layout_almanac, "field 'mLayoutAlmanac'", ETADLayout.class);
        target.mLayoutWeather = Utils.findRequiredViewAsType(source, R.id.layout_weather, "field 'mLayoutWeather'", ETADLayout.class);
        // Text fields for the nongli, jieqi, week and festival ids, with mFlJieqi taking the
        // FrameLayout at fl_jieqi.
        target.mTvTimeNongli = Utils.findRequiredViewAsType(source, R.id.tv_time_nongli, "field 'mTvTimeNongli'", TextView.class);
        target.mTvJieqi = Utils.findRequiredViewAsType(source, R.id.tv_jieqi, "field 'mTvJieqi'", TextView.class);
        target.mFlJieqi = Utils.findRequiredViewAsType(source, R.id.fl_jieqi, "field 'mFlJieqi'", FrameLayout.class);
        target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
        target.mTvFestival = Utils.findRequiredViewAsType(source, R.id.tv_festival, "field 'mTvFestival'", TextView.class);
        // mTvTemp is cast to RiseNumberTextView rather than TextView, so the layout must declare
        // that class at tv_temp or the type check fails at bind time.
        target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'mTvTemp'", RiseNumberTextView.class);
        target.mTvHighLowTemp = Utils.findRequiredViewAsType(source, R.id.tv_high_low_temp, "field 'mTvHighLowTemp'", TextView.class);
        target.mTvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'mTvWeather'", TextView.class);
        target.mIvWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'mIvWeather'", ImageView.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
        target.mTvAqi = Utils.findRequiredViewAsType(source, R.id.tv_aqi, "field 'mTvAqi'", TextView.class);
        target.mCsWeather = Utils.findRequiredViewAsType(source, R.id.cs_weather, "field 'mCsWeather'", ConstraintLayout.class);
        // This is the only lookup without a type check: mLine gets the plain View found at line,
        // so any view class is accepted there.
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
        // The view at imageView must be an ETNetworkCustomView; mImgGdt, mTvTitle, mTvType,
        // mTvCount and mRlDel follow with ordinary widget types.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ETNetworkCustomView.class);
        target.mImgGdt = Utils.findRequiredViewAsType(source, R.id.img_gdt, "field 'mImgGdt'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mRlDel = Utils.findRequiredViewAsType(source, R.id.rl_del, "field 'mRlDel'", RelativeLayout.class);
        // The id here is the generic name layout, not one matching the field name, so renaming or
        // reusing that id in the layout changes which view this field receives.
        target.mBelowAdLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mBelowAdLayout'", ETADLayout.class);
        target.mLlFestival = Utils.findRequiredViewAsType(source, R.id.ll_festival, "field 'mLlFestival'", LinearLayout.class);
        target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
        // These four fields bind to ids whose names differ from the field names; tv_du, for one,
        // feeds mCurrentTempDuTxt.
        target.mFutureTempTxt = Utils.findRequiredViewAsType(source, R.id.weather_future_temp_txt, "field 'mFutureTempTxt'", TextView.class);
        target.mCurrentTempDuTxt = Utils.findRequiredViewAsType(source, R.id.tv_du, "field 'mCurrentTempDuTxt'", TextView.class);
        target.mFutureNoTempImg = Utils.findRequiredViewAsType(source, R.id.weather_future_no_temp_img, "field 'mFutureNoTempImg'", ImageView.class);
        target.mFutureNoTempTxt = Utils.findRequiredViewAsType(source, R.id.weather_future_no_temp_txt, "field 'mFutureNoTempTxt'", TextView.class);
        // From here the ids share a life_ prefix and fall into four blocks, luck, weather, almanac
        // and moon, each ending in its ConstraintLayout root; a missing id in any block fails the
        // whole bind.
        target.mLifeLuckNlTxt = Utils.findRequiredViewAsType(source, R.id.life_luck_nl_txt, "field 'mLifeLuckNlTxt'", TextView.class);
        target.mLifeLuckWeekTxt = Utils.findRequiredViewAsType(source, R.id.life_luck_week_txt, "field 'mLifeLuckWeekTxt'", TextView.class);
        target.mLifeLuckFestivalTxt = Utils.findRequiredViewAsType(source, R.id.life_luck_festival_txt, "field 'mLifeLuckFestivalTxt'", TextView.class);
        target.mLifeLuckYiTxt = Utils.findRequiredViewAsType(source, R.id.life_luck_yi_txt, "field 'mLifeLuckYiTxt'", TextView.class);
        target.mLifeLuckJiTxt = Utils.findRequiredViewAsType(source, R.id.life_luck_ji_txt, "field 'mLifeLuckJiTxt'", TextView.class);
        target.mLifeLuckJqLayout = Utils.findRequiredViewAsType(source, R.id.life_luck_jq_layout, "field 'mLifeLuckJqLayout'", FrameLayout.class);
        target.mLifeLuckJqTxt = Utils.findRequiredViewAsType(source, R.id.life_luck_jq_txt, "field 'mLifeLuckJqTxt'", TextView.class);
        target.mLifeLuckFesLayout = Utils.findRequiredViewAsType(source, R.id.life_luck_festival_layout, "field 'mLifeLuckFesLayout'", LinearLayout.class);
        target.mLifeLuckLayout = Utils.findRequiredViewAsType(source, R.id.life_luck_layout, "field 'mLifeLuckLayout'", ConstraintLayout.class);
        // This is the second RiseNumberTextView in the card, so life_weather_temp_txt carries the
        // same custom-class requirement as tv_temp.
        target.mLifeWeatherTempTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_temp_txt, "field 'mLifeWeatherTempTxt'", RiseNumberTextView.class);
        target.mLifeWeatherTempDuTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_temp_du_txt, "field 'mLifeWeatherTempDuTxt'", TextView.class);
        target.mLifeWeatherFutureTempTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_future_temp_txt, "field 'mLifeWeatherFutureTempTxt'", TextView.class);
        target.mLifeWeatherTempLayout = Utils.findRequiredViewAsType(source, R.id.life_weather_temp_layout, "field 'mLifeWeatherTempLayout'", RelativeLayout.class);
        target.mLifeWeatherEmptyImg = Utils.findRequiredViewAsType(source, R.id.life_weather_empty_img, "field 'mLifeWeatherEmptyImg'", ImageView.class);
        target.mLifeWeatherImg = Utils.findRequiredViewAsType(source, R.id.life_weather_img, "field 'mLifeWeatherImg'", ImageView.class);
        target.mLifeWeatherTypeTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_type_txt, "field 'mLifeWeatherTypeTxt'", TextView.class);
        target.mLifeWeatherSectionTempTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_section_temp_txt, "field 'mLifeWeatherSectionTempTxt'", TextView.class);
        target.mLifeWeatherLocationTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_location_txt, "field 'mLifeWeatherLocationTxt'", TextView.class);
        target.mLifeWeatherAqiTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_aqi_txt, "field 'mLifeWeatherAqiTxt'", TextView.class);
        target.mLifeWeatherDescTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_desc_txt, "field 'mLifeWeatherDescTxt'", TextView.class);
        target.mLifeWeatherNlTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_nl_txt, "field 'mLifeWeatherNlTxt'", TextView.class);
        // The field name says YiJi while the id is life_weather_yj_txt; keep the two in step when
        // renaming either one.
        target.mLifeWeatherYiJiTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_yj_txt, "field 'mLifeWeatherYiJiTxt'", TextView.class);
        target.mLifeWeatherWeekTxt = Utils.findRequiredViewAsType(source, R.id.life_weather_week_txt, "field 'mLifeWeatherWeekTxt'", TextView.class);
        target.mLifeWeatherLayout = Utils.findRequiredViewAsType(source, R.id.life_weather_layout, "field 'mLifeWeatherLayout'", ConstraintLayout.class);
        target.mLifeAlmanacImg = Utils.findRequiredViewAsType(source, R.id.life_almanac_img, "field 'mLifeAlmanacImg'", ImageView.class);
        target.mLifeAlmanacChangeImg = Utils.findRequiredViewAsType(source, R.id.life_almanac_change_img, "field 'mLifeAlmanacChangeImg'", ImageView.class);
        target.mLifeAlmanacMatchTitleTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_match_title_txt, "field 'mLifeAlmanacMatchTitleTxt'", TextView.class);
        target.mLifeAlmanacMatchContentTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_match_content_txt, "field 'mLifeAlmanacMatchContentTxt'", TextView.class);
        target.mLifeAlmanacYsTitleTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_ys_title_txt, "field 'mLifeAlmanacYsTitleTxt'", TextView.class);
        // This is the one RatingBar binding; a different widget at life_almanac_ys_bar fails the
        // type check.
        target.mLifeAlmanacYsBar = Utils.findRequiredViewAsType(source, R.id.life_almanac_ys_bar, "field 'mLifeAlmanacYsBar'", RatingBar.class);
        target.mLifeAlmanacEmptyTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_empty_txt, "field 'mLifeAlmanacEmptyTxt'", TextView.class);
        target.mLifeAlmanacBestTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_best_txt, "field 'mLifeAlmanacBestTxt'", TextView.class);
        target.mLifeAlmanacColorTitleTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_color_title_txt, "field 'mLifeAlmanacColorTitleTxt'", TextView.class);
        target.mLifeAlmanacColorTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_color_txt, "field 'mLifeAlmanacColorTxt'", TextView.class);
        target.mLifeAlmanacNumTitleTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_num_title_txt, "field 'mLifeAlmanacNumTitleTxt'", TextView.class);
        target.mLifeAlmanacNumTxt = Utils.findRequiredViewAsType(source, R.id.life_almanac_num_txt, "field 'mLifeAlmanacNumTxt'", TextView.class);
        target.mLifeAlmanacLayout = Utils.findRequiredViewAsType(source, R.id.life_almanac_layout, "field 'mLifeAlmanacLayout'", ConstraintLayout.class);
        target.mLifeMoonNlTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_nl_txt, "field 'mLifeMoonNlTxt'", TextView.class);
        target.mLifeMoonWeekTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_week_txt, "field 'mLifeMoonWeekTxt'", TextView.class);
        target.mLifeMoonYjTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_yj_txt, "field 'mLifeMoonYjTxt'", TextView.class);
        target.mLifeMoonTypeTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_type_txt, "field 'mLifeMoonTypeTxt'", TextView.class);
        target.mLifeMoonEmptyTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_empty_txt, "field 'mLifeMoonEmptyTxt'", TextView.class);
        // The moon block mixes a RelativeLayout, mLifeMoonTimeLayout, with text views for the
        // start and end time and day.
        target.mLifeMoonTimeLayout = Utils.findRequiredViewAsType(source, R.id.life_moon_time_layout, "field 'mLifeMoonTimeLayout'", RelativeLayout.class);
        target.mLifeMoonStartTimeTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_start_time_txt, "field 'mLifeMoonStartTimeTxt'", TextView.class);
        target.mLifeMoonStartDayTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_start_day_txt, "field 'mLifeMoonStartDayTxt'", TextView.class);
        target.mLifeMoonEndTimeTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_end_time_txt, "field 'mLifeMoonEndTimeTxt'", TextView.class);
        target.mLifeMoonEndDayTxt = Utils.findRequiredViewAsType(source, R.id.life_moon_end_day_txt, "field 'mLifeMoonEndDayTxt'", TextView.class);
        target.mLifeMoonLayout = Utils.findRequiredViewAsType(source, R.id.life_moon_layout, "field 'mLifeMoonLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled before the per-field clearing, while the
        // clearing still reaches the card.
        LifeTimeLineAlmanacWeatherCard target = this.target;
        // A null target means unbind already ran, so a second call throws instead of doing
        // nothing: bind, unbind, unbind ends in IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the guard above trips on any later call.
        this.target = null;

        // Fields are cleared in the same order the constructor set them. A field added to the
        // binding must be added in both places, or it would keep its view after unbind.
        target.mLayoutAlmanac = null;
        target.mLayoutWeather = null;
        target.mTvTimeNongli = null;
        target.mTvJieqi = null;
        target.mFlJieqi = null;
        target.mTvWeek = null;
        target.mTvFestival = null;
        target.mTvTemp = null;
        target.mTvHighLowTemp = null;
        target.mTvWeather = null;
        target.mIvWeather = null;
        target.mTvLocation = null;
        target.mTvAqi = null;
        target.mCsWeather = null;
        target.mLine = null;
        target.mImageView = null;
        target.mImgGdt = null;
        target.mTvTitle = null;
        target.mTvType = null;
        target.mTvCount = null;
        target.mRlDel = null;
        target.mBelowAdLayout = null;
        target.mLlFestival = null;
        target.mIvEmpty = null;
        target.mFutureTempTxt = null;
        target.mCurrentTempDuTxt = null;
        target.mFutureNoTempImg = null;
        target.mFutureNoTempTxt = null;
        target.mLifeLuckNlTxt = null;
        target.mLifeLuckWeekTxt = null;
        target.mLifeLuckFestivalTxt = null;
        target.mLifeLuckYiTxt = null;
        target.mLifeLuckJiTxt = null;
        target.mLifeLuckJqLayout = null;
        target.mLifeLuckJqTxt = null;
        target.mLifeLuckFesLayout = null;
        target.mLifeLuckLayout = null;
        target.mLifeWeatherTempTxt = null;
        target.mLifeWeatherTempDuTxt = null;
        target.mLifeWeatherFutureTempTxt = null;
        target.mLifeWeatherTempLayout = null;
        target.mLifeWeatherEmptyImg = null;
        target.mLifeWeatherImg = null;
        target.mLifeWeatherTypeTxt = null;
        target.mLifeWeatherSectionTempTxt = null;
        target.mLifeWeatherLocationTxt = null;
        target.mLifeWeatherAqiTxt = null;
        target.mLifeWeatherDescTxt = null;
        target.mLifeWeatherNlTxt = null;
        target.mLifeWeatherYiJiTxt = null;
        target.mLifeWeatherWeekTxt = null;
        target.mLifeWeatherLayout = null;
        target.mLifeAlmanacImg = null;
        target.mLifeAlmanacChangeImg = null;
        target.mLifeAlmanacMatchTitleTxt = null;
        target.mLifeAlmanacMatchContentTxt = null;
        target.mLifeAlmanacYsTitleTxt = null;
        target.mLifeAlmanacYsBar = null;
        target.mLifeAlmanacEmptyTxt = null;
        target.mLifeAlmanacBestTxt = null;
        target.mLifeAlmanacColorTitleTxt = null;
        target.mLifeAlmanacColorTxt = null;
        target.mLifeAlmanacNumTitleTxt = null;
        target.mLifeAlmanacNumTxt = null;
        target.mLifeAlmanacLayout = null;
        target.mLifeMoonNlTxt = null;
        target.mLifeMoonWeekTxt = null;
        target.mLifeMoonYjTxt = null;
        target.mLifeMoonTypeTxt = null;
        target.mLifeMoonEmptyTxt = null;
        target.mLifeMoonTimeLayout = null;
        target.mLifeMoonStartTimeTxt = null;
        target.mLifeMoonStartDayTxt = null;
        target.mLifeMoonEndTimeTxt = null;
        target.mLifeMoonEndDayTxt = null;
        // This is the last field cleared; from here on, reading any of these fields on the card
        // yields null until a new binding is made.
        target.mLifeMoonLayout = null;
    }
}
