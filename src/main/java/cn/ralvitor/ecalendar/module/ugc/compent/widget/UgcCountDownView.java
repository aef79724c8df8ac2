/*
 * Holds a countdown layout with day, hour, minute and second number labels and their titles, plus
 * a leading label and a special-text label. ButterKnife binds all of them in the constructor. Its
 * methods record three display flags and return the stored year, month, date, hour and minute
 * values. The fields are private, so only this class can change the values that the getters
 * report.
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

public class UgcCountDownView extends LinearLayout {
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
     * needShowToday and needShowPassDays default to false, while needShowHasPass is switched on in
     * the constructor.
     */
    private boolean needShowToday;
    private boolean needShowPassDays;
    private boolean needShowHasPass;
    /**
     * These date and time fields start at 0, and the matching getters return them unchanged.
     */
    private int year;
    private int month;
    private int date;
    private int hour;
    private int minute;

    public UgcCountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout is inflated with attachToRoot set to true. Its views become children of this
        // LinearLayout, so binding against the returned view finds every label.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ugc_time_remind, this, true);
        ButterKnife.bind(this, view);
        // Unlike the other two flags, this one is on by default; a caller has to pass false to
        // setNeedShowHasPass to turn it off.
        needShowHasPass = true;
    }

    public void setNeedShowToday(boolean needShowToday) {
        this.needShowToday = needShowToday;
    }

    public void setNeedShowPassDays(boolean needShowPassDays) {
        this.needShowPassDays = needShowPassDays;
    }

    public void setNeedShowHasPass(boolean needShowHasPass) {
        this.needShowHasPass = needShowHasPass;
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
