/*
 * Renders a calendar card with today's weather and the next four days, taken from a
 * CalendarCardTrendBean held in a CalendarCardBean. bindData sets the title and shows either the
 * five-slot trend row or the city prompt text. It then reports the card's module_type through
 * setAdEventData and marks the bean bound, so later calls with that bean return early. refresh
 * clears that mark, reloads the data through CalendarCardDataUtil and binds again. A click on the
 * card or on the "more" text opens the weather screen and logs an event; a click on the city
 * prompt opens AddCityActivity.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardTrendBean;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.WeatherIcons;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.calendar.component.carddata.CalendarCardDataUtil;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.weather.AddCityActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarWeatherTrendCard extends ETADLayout {
    /**
     * Set once in initView; the click handlers and setTitleStyle use it for resources and for
     * starting activities.
     */
    private Context context;
    @BindView(R.id.title_view)
    View mTitleView;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.weather_city_first_txt)
    TextView mWeatherCityFirstTxt;
    @BindView(R.id.weather_icon_first_img)
    ImageView mWeatherIconFirstImg;
    @BindView(R.id.weather_temp_first_txt)
    TextView mWeatherTempFirstTxt;
    @BindView(R.id.weather_city_second_txt)
    TextView mWeatherCitySecondTxt;
    @BindView(R.id.weather_icon_second_img)
    ImageView mWeatherIconSecondImg;
    @BindView(R.id.weather_temp_second_txt)
    TextView mWeatherTempSecondTxt;
    @BindView(R.id.weather_city_third_txt)
    TextView mWeatherCityThirdTxt;
    @BindView(R.id.weather_icon_third_img)
    ImageView mWeatherIconThirdImg;
    @BindView(R.id.weather_temp_third_txt)
    TextView mWeatherTempThirdTxt;
    @BindView(R.id.weather_city_forth_txt)
    TextView mWeatherCityForthTxt;
    @BindView(R.id.weather_icon_forth_img)
    ImageView mWeatherIconForthImg;
    @BindView(R.id.weather_temp_forth_txt)
    TextView mWeatherTempForthTxt;
    @BindView(R.id.weather_city_fifth_txt)
    TextView mWeatherCityFifthTxt;
    @BindView(R.id.weather_icon_fifth_img)
    ImageView mWeatherIconFifthImg;
    @BindView(R.id.weather_temp_fifth_txt)
    TextView mWeatherTempFifthTxt;
    /**
     * Prompt shown in place of the trend row when no forecast list is present; a click on it opens
     * AddCityActivity.
     */
    @BindView(R.id.weather_city_txt)
    TextView mWeatherCityTxt;
    @BindView(R.id.weather_trend_layout)
    LinearLayout mWeatherTrendLayout;

    /**
     * The bean last given to bindData. Its hasBindData flag is the state that bindData checks and
     * that refresh resets.
     */
    private CalendarCardBean cardBean;

    public CalendarWeatherTrendCard(Context context) {
        this(context, null);
    }

    public CalendarWeatherTrendCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors delegate here, so initView runs once per instance on
     * every construction path.
     */
    public CalendarWeatherTrendCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // attachToRoot is true, so the inflated views become children of this card.
        // ButterKnife.bind must follow the inflation, because the binding looks each field up by
        // id and fails when the id is absent.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_calendar_weather_trend_card, this, true);
        ButterKnife.bind(this, view);
        // Needs the bound mTitleView and the context field, so it has to run after both are set.
        setTitleStyle();
        // A click anywhere on the card does the same as the "more" text: it opens the weather
        // screen and logs the same event.
        setOnClickListener(v -> {
            Intent intent = new Intent();
            UiUtils.openWeather(CalendarWeatherTrendCard.this.context, intent);
            StatisticsUtil.onEvent("click", -112L, 88, 0, "", "");
        });
    }

    public void bindData(CalendarCardBean cardBean) {
        if (cardBean == null) {
            return;
        }
        this.cardBean = cardBean;
        // The flag belongs to the bean, not to the view. Any card given a bean already marked
        // bound skips the title, the views and requestData.
        if (this.cardBean.hasBindData) {
            return;
        }
        // An empty module_name leaves whatever title text is already shown.
        if (!StringUtils.isEmpty(this.cardBean.module_name)) {
            mTitleTxt.setText(this.cardBean.module_name);
        }

        // Data that is null or of another type skips both visibility branches, so the views keep
        // their previous state. requestData still runs and the bean is still marked bound.
        if (cardBean.data instanceof CalendarCardTrendBean) {
            CalendarCardTrendBean calendarCardTrendBean = (CalendarCardTrendBean) cardBean.data;
            if (calendarCardTrendBean.weatherList != null) {
                // With a list that is empty, or with a null weatherBean, the row is made visible
                // but bindWeatherList returns at once. The city prompt then keeps its current
                // visibility and the slots keep their old text.
                mWeatherTrendLayout.setVisibility(VISIBLE);
                bindWeatherList(calendarCardTrendBean.weatherBean, calendarCardTrendBean.weatherList);
            } else {
                mWeatherTrendLayout.setVisibility(GONE);
                mWeatherCityTxt.setVisibility(VISIBLE);
            }
        }

        // The bean is marked bound only after reporting. A JSONException inside requestData is
        // caught, so the mark is still set.
        requestData();
        this.cardBean.hasBindData = true;
    }

    /**
     * Builds {"task": module_type} and passes it with fixed arguments to setAdEventData. The
     * branch without JSON runs only when cardBean is null; a failing put is caught and printed.
     */
    private void requestData() {
        try {
            JSONObject object = null;
            if (cardBean != null) {
                object = new JSONObject();
                object.put("task", cardBean.module_type);
            }
            if (object != null) {
                setAdEventData(-1L, 88, 0, object.toString());
            } else {
                setAdEventData(-1L, 88, 0);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing before the first bindData, because cardBean is still null. It clears
     * hasBindData so that bindData does not return early.
     */
    public void refresh() {
        if (cardBean != null) {
            cardBean.hasBindData = false;
            cardBean.data = CalendarCardDataUtil.getWeatherTrendBean();
            bindData(cardBean);
        }
    }

    /**
     * Slot one shows today: the city name, an icon and the temperature range from list[0]. Slots
     * two to five use list[1] through list[4], labelled by getDayLabel. Any list with at least one
     * entry hides the city prompt. Only lists of five or more fill the slots, and entries past the
     * fifth are ignored. For example, a list of three hides the prompt but leaves all five slots
     * unchanged.
     */
    private void bindWeatherList(WeatherBean todayWeatherBean, List<DailyWeather> weatherList) {
        if (todayWeatherBean == null) return;
        if (weatherList == null || weatherList.isEmpty()) return;

        mWeatherCityTxt.setVisibility(GONE);
        if (weatherList.size() >= 5) {
            DailyWeather dayWeather = weatherList.get(0);
            // The day or night choice comes from list[0] and is used only for the first icon.
            boolean day = UiUtils.isDaytime(dayWeather);
            mWeatherCityFirstTxt.setText(todayWeatherBean.city);
            int index;
            // The current weather code wins when it is non-empty. Otherwise the icon falls back to
            // list[0]'s day or night forecast, as chosen by isDaytime.
            if (!StringUtils.isEmpty(todayWeatherBean.currentWeatherCode)) {
                index = WeatherIcons.getIconIndex(todayWeatherBean.currentWeatherCode, todayWeatherBean.currentWeather, day);
            } else {
                if (day) {
                    index = WeatherIcons.getIconIndex(dayWeather.dayWeatherCode, dayWeather.dayWeather, true);
                } else {
                    index = WeatherIcons.getIconIndex(dayWeather.nightWeatherCode, dayWeather.nightWeather, false);
                }
            }
            // getIconIndex's result indexes iconRes directly, so it must be within the array's
            // bounds.
            mWeatherIconFirstImg.setImageResource(WeatherIcons.iconRes[index]);
            mWeatherTempFirstTxt.setText(WeatherBean.formatTempRange(dayWeather.tempHigh, dayWeather.tempLow));
            dayWeather = weatherList.get(1);
            mWeatherCitySecondTxt.setText(todayWeatherBean.getDayLabel(dayWeather.date));
            // The later days always use the daytime code and pass true, whatever the time is now.
            index = WeatherIcons.getIconIndex(dayWeather.dayWeatherCode, dayWeather.dayWeather, true);
            mWeatherIconSecondImg.setImageResource(WeatherIcons.iconRes[index]);
            mWeatherTempSecondTxt.setText(WeatherBean.formatTempRange(dayWeather.tempHigh, dayWeather.tempLow));
            dayWeather = weatherList.get(2);
            mWeatherCityThirdTxt.setText(todayWeatherBean.getDayLabel(dayWeather.date));
            index = WeatherIcons.getIconIndex(dayWeather.dayWeatherCode, dayWeather.dayWeather, true);
            mWeatherIconThirdImg.setImageResource(WeatherIcons.iconRes[index]);
            mWeatherTempThirdTxt.setText(WeatherBean.formatTempRange(dayWeather.tempHigh, dayWeather.tempLow));
            dayWeather = weatherList.get(3);
            mWeatherCityForthTxt.setText(todayWeatherBean.getDayLabel(dayWeather.date));
            index = WeatherIcons.getIconIndex(dayWeather.dayWeatherCode, dayWeather.dayWeather, true);
            mWeatherIconForthImg.setImageResource(WeatherIcons.iconRes[index]);
            mWeatherTempForthTxt.setText(WeatherBean.formatTempRange(dayWeather.tempHigh, dayWeather.tempLow));
            dayWeather = weatherList.get(4);
            mWeatherCityFifthTxt.setText(todayWeatherBean.getDayLabel(dayWeather.date));
            index = WeatherIcons.getIconIndex(dayWeather.dayWeatherCode, dayWeather.dayWeather, true);
            mWeatherIconFifthImg.setImageResource(WeatherIcons.iconRes[index]);
            mWeatherTempFifthTxt.setText(WeatherBean.formatTempRange(dayWeather.tempHigh, dayWeather.tempLow));
        }
    }

    /**
     * Rounds mTitleView's background, using the common_len_3px dimension converted to pixels.
     */
    public void setTitleStyle() {
        UiUtils.setRoundedBackground(mTitleView, context.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
    }

    /**
     * The "more" branch repeats the card-wide listener, event included. The city branch starts
     * AddCityActivity and logs nothing.
     */
    @OnClick({R.id.weather_more_txt, R.id.weather_city_txt})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.weather_more_txt) {
            Intent intent = new Intent();
            UiUtils.openWeather(context, intent);
            StatisticsUtil.onEvent("click", -112L, 88, 0, "", "");
        } else if (view.getId() == R.id.weather_city_txt) {
            Intent intent = new Intent(context, AddCityActivity.class);
            context.startActivity(intent);
        }
    }
}
