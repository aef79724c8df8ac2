/*
 * Binds the same ten countdown labels as UgcCountDownView but inflates the share countdown layout.
 * It keeps two display flags, needShowToday and needShowPassDays, and exposes stored year, month,
 * date, hour and minute values through getters. It has no needShowHasPass flag, and neither of its
 * flags is set in the constructor. The fields are private, so only this class can change the
 * values the getters return.
 */
package cn.ralvitor.ecalendar.module.ugc.compent.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;

public class UgcShareCountDownView extends LinearLayout {
    @BindView(R.id.bir_have_txt)
    TextView mBirHaveTxt;
    @BindView(R.id.bir_time_day_txt)
    TextView mBirTimeDayTxt;
    @BindView(R.id.bir_time_day_title_txt)
    TextView mBirTimeDayTitleTxt;
    @BindView(R.id.bir_time_hour_txt)
    TextView mBirTimeHourTxt;
    @BindView(R.id.bir_time_hour_title_txt)
    TextView mBirTimeHourTitleTxt;
    @BindView(R.id.bir_time_min_txt)
    TextView mBirTimeMinTxt;
    @BindView(R.id.bir_time_min_title_txt)
    TextView mBirTimeMinTitleTxt;
    @BindView(R.id.bir_time_sec_txt)
    TextView mBirTimeSecTxt;
    @BindView(R.id.bir_time_sec_title_txt)
    TextView mBirTimeSecTitleTxt;
    @BindView(R.id.bir_time_special_txt)
    TextView mBirTimeSpecialTxt;
    private Context context;
    /**
     * Neither flag is touched in the constructor, so both remain false until their setters are
     * called.
     */
    private boolean needShowToday;
    private boolean needShowPassDays;
    /**
     * These values start at 0 and are returned as they are by the getters below.
     */
    private int year;
    private int month;
    private int date;
    private int hour;
    private int minute;

    public UgcShareCountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcShareCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout is inflated with attachToRoot set to true, so its labels become children of
        // this view and ButterKnife finds them through the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ugc_share_count_down, this, true);
        ButterKnife.bind(this, view);
    }

    public void setNeedShowToday(boolean needShowToday) {
        this.needShowToday = needShowToday;
    }

    public void setNeedShowPassDays(boolean needShowPassDays) {
        this.needShowPassDays = needShowPassDays;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDate() {
        return date;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
