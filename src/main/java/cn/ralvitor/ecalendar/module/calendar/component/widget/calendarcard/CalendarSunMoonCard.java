/*
 * Shows a sunrise/sunset and moonrise/moonset card for the stored city. bindData fills the card
 * once per bean, guarded by hasBindData. refreshData clears that flag and reloads the weather data
 * before binding again. When no city key is stored, the sun and moon views are hidden and a city
 * prompt is shown instead, and tapping it opens AddCityActivity. showSunTimes derives the day
 * length from "HH:mm" strings. showMoonTimes marks times that fall on the previous or next day. A
 * share tap logs an event and posts a CalendarCardEvent on EventBus.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardWeatherBean;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherMoonBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.calendar.component.event.CalendarCardEvent;
import cn.ralvitor.ecalendar.module.calendar.component.carddata.CalendarCardDataUtil;
import cn.ralvitor.ecalendar.module.calendar.component.widget.CalendarMoonView;
import cn.ralvitor.ecalendar.module.calendar.component.widget.CalendarSunView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.weather.AddCityActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老黄历日出日落
 *
 */

public class CalendarSunMoonCard extends ETADLayout {

    @BindView(R.id.share_img)
    ImageView mShareImg;
    @BindView(R.id.weather_city_txt)
    TextView mWeatherCityTxt;
    @BindView(R.id.sunrise_txt)
    TextView mSunriseTxt;
    @BindView(R.id.sunrise_time_txt)
    TextView mSunriseTimeTxt;
    @BindView(R.id.day_duration_txt)
    TextView mDayDurationTxt;
    @BindView(R.id.sunset_txt)
    TextView mSunsetTxt;
    @BindView(R.id.sunset_time_txt)
    TextView mSunsetTimeTxt;
    @BindView(R.id.sun_layout)
    LinearLayout mSunLayout;
    @BindView(R.id.moon_rise_txt)
    TextView mMoonRiseTxt;
    @BindView(R.id.moon_rise_day_txt)
    TextView mMoonRiseDayTxt;
    @BindView(R.id.moon_rise_time_txt)
    TextView mMoonRiseTimeTxt;
    @BindView(R.id.moon_set_txt)
    TextView mMoonSetTxt;
    @BindView(R.id.moon_set_day_txt)
    TextView mMoonSetDayTxt;
    @BindView(R.id.moon_set_time_txt)
    TextView mMoonSetTimeTxt;
    @BindView(R.id.moon_type_title_txt)
    TextView mMoonTypeTitleTxt;
    @BindView(R.id.moon_type_txt)
    TextView mMoonTypeTxt;
    @BindView(R.id.moon_layout)
    LinearLayout mMoonLayout;
    @BindView(R.id.sun_view)
    CalendarSunView mSunriseView;
    @BindView(R.id.moon_view)
    CalendarMoonView mMoonView;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.title_view)
    View mTitleView;

    /**
     * Set in initView before binding; used for resources, settings lookup and starting activities.
     */
    private Context context;
    private CalendarCardBean cardBean;

    public CalendarSunMoonCard(Context context) {
        this(context, null);
    }

    public CalendarSunMoonCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarSunMoonCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initStyle() {
        UiUtils.setRoundedBackground(mTitleView, context.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
    }

    private void initView(Context context) {
        this.context = context;

        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_calendar_sun_moon_card, this, true));
        initStyle();
    }

    /**
     * Does nothing until bindData has stored a bean. Clearing hasBindData first stops bindData
     * from returning early.
     */
    public void refreshData() {
        if (cardBean != null) {
            cardBean.hasBindData = false;
            cardBean.data = CalendarCardDataUtil.getWeatherCardBean();
            bindData(cardBean);
        }
    }

    public void bindData(CalendarCardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        this.cardBean = cardBean;
        // The bean is stored even when already bound, so later share events and refreshes use the
        // newest bean.
        if (this.cardBean.hasBindData) {
            return;
        }
        if (!StringUtils.isEmpty(this.cardBean.module_name)) {
            mTitleTxt.setText(this.cardBean.module_name);
        }

        // Non-weather data leaves the sun and moon views as they were, but the task is still
        // reported and the bean is marked bound.
        if (cardBean.data instanceof CalendarCardWeatherBean) {
            CalendarCardWeatherBean weatherBean = (CalendarCardWeatherBean) cardBean.data;
            // An empty city key means no location has been chosen, so only the city prompt is
            // shown.
            if (StringUtils.isEmpty(SettingsManager.getInstance(context).getCityKey())) {
                setWeatherVisible(false);
            } else {
                setWeatherVisible(true);
                showSunTimes(weatherBean.weatherBean);
                showMoonTimes(weatherBean.weatherMoonBean);
            }
        }
        reportTask();
        this.cardBean.hasBindData = true;
    }

    private void reportTask() {
        JSONObject taskJo = null;
        try {
            if (cardBean != null) {
                taskJo = new JSONObject();
                taskJo.put("task", cardBean.module_type);
            }

            if (taskJo != null) {
                setAdEventData(-1, 88, 0,
                        taskJo.toString());
            } else {
                setAdEventData(-1, 88, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置视图显示隐藏
    private void setWeatherVisible(boolean isVisible) {
        // The share image stays hidden in both states.
        mShareImg.setVisibility(View.GONE);
        // The city prompt is always the opposite of the sun and moon views: exactly one of them is
        // visible.
        mWeatherCityTxt.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        mSunLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mMoonLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mSunriseView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mMoonView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void showSunTimes(DailyWeather weather) {
        if (null == weather) return;

        // The raw times are shown before parsing, so they appear even if the duration below cannot
        // be computed.
        mSunriseTimeTxt.setText(weather.sunrise);
        mSunsetTimeTxt.setText(weather.sunset);
        try {
            String[] srlist = weather.sunrise.split(":");
            // Times are converted to minutes since midnight. For example, sunrise 06:12 gives 372
            // and sunset 18:45 gives 1125, so ss is 753 and the text shows 12 hours and 33
            // minutes.
            int sr = Integer.parseInt(srlist[0]) * 60 + Integer.parseInt(srlist[1]);
            String[] ssList = weather.sunset.split(":");
            int ss = Integer.parseInt(ssList[0]) * 60 + Integer.parseInt(ssList[1]) - sr;
            // A zero or negative span leaves the previous duration text unchanged.
            if (ss > 0) {
                int hour =  ss / 60;
                mDayDurationTxt.setText(context.getString(R.string.calendar_day_duration_title, String.valueOf(hour), String.valueOf(ss - hour * 60)));
            }
            // Skipped if parsing throws; a missing colon or a non-number is only logged.
            mSunriseView.setSunTime(weather.sunrise, weather.sunset);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    private void showMoonTimes(WeatherMoonBean moon) {
        if (null == moon) return;

        mMoonRiseTimeTxt.setText(moon.rise_time);
        mMoonSetTimeTxt.setText(moon.fall_time);
        mMoonTypeTxt.setText(moon.name);
        mMoonView.setMoonTime(moon.rise_time, moon.rise_time_flag,
                moon.fall_time, moon.fall_time_flag);
        // Flag 0 hides the day label, -1 labels the time as yesterday, and any other non-zero
        // value labels it as tomorrow.
        if (moon.rise_time_flag != 0) {
            mMoonRiseDayTxt.setVisibility(View.VISIBLE);
            if (moon.rise_time_flag == -1) {
                mMoonRiseDayTxt.setText(R.string.calendar_moon_yesterday);
            } else {
                mMoonRiseDayTxt.setText(R.string.calendar_moon_tomorrow);
            }
        } else {
            mMoonRiseDayTxt.setVisibility(View.GONE);
        }

        if (moon.fall_time_flag != 0) {
            mMoonSetDayTxt.setVisibility(View.VISIBLE);
            if (moon.fall_time_flag == -1) {
                mMoonSetDayTxt.setText(R.string.calendar_moon_yesterday);
            } else {
                mMoonSetDayTxt.setText(R.string.calendar_moon_tomorrow);
            }
        } else {
            mMoonSetDayTxt.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.share_img, R.id.weather_city_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_img:
                // The payload is {"task": module_type}, or an empty string when no bean is bound.
                // A failure here is only logged.
                JSONObject taskJo = null;
                try {
                    if (cardBean != null) {
                        taskJo = new JSONObject();
                        taskJo.put("task", cardBean.module_type);
                    }

                    StatisticsUtil.onEvent("share", -3L, 88, 0, "", taskJo == null ? "" : taskJo.toString());
                }catch (Exception e){
                    Logger.error(e.getMessage());
                }
                // Posted even when logging failed, and cardBean may be null if no bean has been
                // bound yet.
                EventBus.getDefault().post(new CalendarCardEvent(1, cardBean));
                break;
            case R.id.weather_city_txt:
                // Starts the city-adding screen from the prompt shown when no city key is stored.
                Intent intent = new Intent(context, AddCityActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

}
