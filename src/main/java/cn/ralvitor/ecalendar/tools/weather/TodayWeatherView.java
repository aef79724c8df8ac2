/*
 * Builds the "today" weather card and keeps it filled from a WeatherBean, plus up to four ad
 * slots. The constructor inflates the layout and looks up every view once. bindData picks today's
 * and tomorrow's entries from the daily list and fills current conditions, AQI chips, wind and
 * humidity, the rolling alert strip and the minute-rain row. It then loads ads through updateAds
 * unless the data came from cache. The bound bean and the fetched ads are kept in fields, which
 * onClick, showWarningDialog and adjustAdLayouts read later, so those methods only act after
 * bindData or refreshAds has run.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AlarmBean;
import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.CustomCircleView;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.WeatherIcons;
import cn.ralvitor.ecalendar.common.customviews.verticalbanner.RollingLayout;
import cn.ralvitor.ecalendar.common.helper.glide.DrawableLoadCallback;
import cn.ralvitor.ecalendar.common.helper.glide.GifLoadCallback;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.GlideUtils;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.common.text.JsonUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.weather.model.WeatherDataManager;
import cn.ralvitor.ecalendar.module.weather.component.adapter.WeatherAlarmAdapter;
import cn.ralvitor.ecalendar.module.weather.ui.WeatherAnomalyActivity;
import cn.ralvitor.ecalendar.module.weather.ui.WeatherRainDetailActivity;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.eloader.image.ETNetCustomView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Serves as the click listener for the root view, the AQI tag, the minute-rain text and icon, and
 * every ad layout; onClick tells them apart by view id.
 */
public class TodayWeatherView implements View.OnClickListener {
    private Context context;
    private View rootView;
    /**
     * Set on each bindData call; when true, that call leaves the ad slots as they were instead of
     * fetching ads again.
     */
    private boolean cached;

    private RollingLayout alarmRollingLayout;
    /**
     * Starts over an empty list so the strip has an adapter before any data arrives; bindData
     * swaps in a new adapter whenever alerts exist.
     */
    private WeatherAlarmAdapter alarmAdapter;

    // 当天天气
    private TextView nowTempView; // 气温
    private TextView tempRangeView; // 最高气温/最低气温
    private TextView nowWeatherView; // 气象
    private TextView windView; // 风向风力
    private TextView humidityView; // 湿度
    private TextView aqiTagView;
    private TextView minRainTextView;
    private ImageView minRainImageView;

    // 今天与明天的天气信息
    private TextView todayWeatherTypeView;
    private TextView todayAqiView;

    private TextView tomorrowTempRangeView; // 气温
    private TextView tomorrowWeatherTypeView;
    private TextView tomorrowAqiView;

    private ETADLayout bigAdLayout;
    private ImageView bigAdImage;
    private LinearLayout smallAdLayout;
    private ETADLayout leftAdLayout;
    private ETNetworkCustomView leftAdImage;
    private CustomCircleView leftAdPointView;
    private ETADLayout rightAdLayout;
    private ETNetworkCustomView rightAdImage;
    private CustomCircleView rightAdPointView;
    private ETADLayout floatAdLayout;
    private ETNetworkCustomView floatAdImage;
    private TextView floatAdTextView;

    /**
     * These four hold whatever updateAds last fetched for their slot, or null; onClick and
     * adjustAdLayouts skip a slot whose field is null.
     */
    private AdItem bannerAd;
    private AdItem leftAd;
    private AdItem rightAd;
    private AdItem floatAd;
    /**
     * Stored even when the daily list is missing, so the warning dialog and AQI click always see
     * the most recently bound bean.
     */
    private WeatherBean weatherData;
    private WeatherWarningDialog warningDialog;

    public TodayWeatherView(Context context) {
        this.context = context;
        // Inflated without a parent, so AbsListView layout params are set by hand, which lets the
        // card be added to a list view as a row or header.
        rootView = LayoutInflater.from(context).inflate(R.layout.weather_today_view, null);
        rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    private void initViews() {
        alarmRollingLayout = rootView.findViewById(R.id.weather_alarm_rolling_view);
        // The alert strip stays hidden until bindData finds at least one alert or anomaly.
        alarmAdapter = new WeatherAlarmAdapter(context, new ArrayList<AlarmBean>());
        alarmRollingLayout.setAdapter(alarmAdapter);
        alarmRollingLayout.setVisibility(View.GONE);
        rootView.setOnClickListener(this);

        nowTempView = rootView.findViewById(R.id.tv_nowtemp);
        tempRangeView = rootView.findViewById(R.id.tv_temp_range);
        nowWeatherView = rootView.findViewById(R.id.tv_nowweather);
        windView = rootView.findViewById(R.id.tv_feng);
        humidityView = rootView.findViewById(R.id.tv_shidu);
        aqiTagView = rootView.findViewById(R.id.tv_aqi_tag);

        minRainTextView = rootView.findViewById(R.id.weather_min_rain_txt);
        // Limits the rain description to the screen width minus a fixed dimension;
        // AppConstants.screenWidth is read only here, so it must already hold the screen width
        // when the card is built.
        minRainTextView.setMaxWidth(AppConstants.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.common_len_350px));
        minRainTextView.setOnClickListener(this);
        minRainImageView = rootView.findViewById(R.id.weather_min_rain_img);
        minRainImageView.setOnClickListener(this);

        todayWeatherTypeView = rootView.findViewById(R.id.today_weather_type_txt);
        todayAqiView = rootView.findViewById(R.id.today_weather_aqi_txt);

        tomorrowTempRangeView = rootView.findViewById(R.id.tv_tom_temp_range);
        tomorrowWeatherTypeView = rootView.findViewById(R.id.tom_weather_type_txt);
        tomorrowAqiView = rootView.findViewById(R.id.tom_weather_aqi_txt);

        bigAdLayout = rootView.findViewById(R.id.weather_big_ad_layout);
        bigAdImage = rootView.findViewById(R.id.weather_big_ad_img);
        bigAdLayout.setOnClickListener(this);
        smallAdLayout = rootView.findViewById(R.id.weather_small_ad_layout);
        leftAdLayout = rootView.findViewById(R.id.weather_left_ad_layout);
        leftAdImage = rootView.findViewById(R.id.weather_left_ad_img);
        leftAdPointView = rootView.findViewById(R.id.weather_left_ad_point_view);
        leftAdLayout.setOnClickListener(this);
        rightAdLayout = rootView.findViewById(R.id.weather_right_ad_layout);
        rightAdImage = rootView.findViewById(R.id.weather_right_ad_img);
        rightAdPointView = rootView.findViewById(R.id.weather_right_ad_point_view);
        rightAdLayout.setOnClickListener(this);

        floatAdLayout = rootView.findViewById(R.id.weather_float_ad_layout);
        floatAdImage = rootView.findViewById(R.id.weather_float_ad_img);
        // Circle mode crops the float ad icon to a round shape.
        floatAdImage.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        floatAdTextView = rootView.findViewById(R.id.weather_float_ad_txt);
        floatAdLayout.setOnClickListener(this);

        // The font is read from assets on each construction and applied only to the current
        // temperature.
        Typeface typeface = Typeface.createFromAsset(context.getResources().getAssets(), "etouch_light.ttf");
        nowTempView.setTypeface(typeface);
        aqiTagView.setOnClickListener(this);
    }

    /**
     * Reloads ads without rebinding weather data; passing true hides the float, banner and both
     * small slots and fetches nothing.
     */
    public void refreshAds(boolean isGone) {
        updateAds(isGone);
    }

    /**
     * Fills the card in a fixed order: daily entries first, then current conditions, AQI, wind and
     * humidity, alerts, minute rain, and finally ads.
     */
    public void bindData(WeatherBean data, boolean isCache) {
        cached = isCache;
        // With no usable daily list the bean is still stored, but every view keeps what the
        // previous bind left in it.
        if (data == null || data.dailyList == null || data.dailyList.size() == 0) {
            UiUtils.printLog("获取今日天气详情失败");
            weatherData = data;
            return;
        }
        weatherData = data;
        // A -1 index falls back to the first entry; an index at or past the list end returns
        // before any view changes.
        int futureDay = data.getTodayIndex();
        if (futureDay == -1) futureDay = 0;
        if (futureDay >= data.dailyList.size()) return;
        DailyWeather today = data.dailyList.get(futureDay);
        // Stays null when today is the last entry; the tomorrow views then keep their old text.
        DailyWeather nextDay = null;
        if (futureDay + 1 < data.dailyList.size()) {
            nextDay = data.dailyList.get(futureDay + 1);
        }
        if (today == null) return;
        boolean isDay = UiUtils.isDaytime(today);
        // Prefers the live condition text and falls back to the forecast's day or night text,
        // depending on UiUtils.isDaytime.
        String nowWeather = !TextUtils.isEmpty(data.nowWeather) ? data.nowWeather :
                isDay ? today.dayWeather : today.nightWeather;
        nowWeatherView.setText(nowWeather);
        try {
            // 当前气温限制在当天最高与最低气温之间
            int nowTemp = Integer.parseInt(data.nowTemp);
            int todayMax = Integer.parseInt(today.high);
            if (nowTemp > todayMax) nowTemp = todayMax;
            else if (nowTemp < Integer.parseInt(today.low))
                nowTemp = Integer.parseInt(today.low);
            nowTempView.setText("" + nowTemp);
        } catch (Exception e) {
            e.printStackTrace();
            nowTempView.setText(TextUtils.isEmpty(data.nowTemp) ? "--" : data.nowTemp);
        }
        tempRangeView.setText(formatTempRange(today.high, today.low));
        // Unequal day and night conditions are joined with "转". For example, a sunny day and a
        // cloudy night give "sunny转cloudy".
        if (!StringUtils.equals(today.dayWeather, today.nightWeather))
            todayWeatherTypeView.setText(today.dayWeather + "转" + today.nightWeather);
        else
            todayWeatherTypeView.setText(today.dayWeather);
        // Each day's AQI chip is shown only when that day has an AQI value; its label and
        // background both come from WeatherIcons.
        if (!StringUtils.isEmpty(today.aqi)) {
            todayAqiView.setVisibility(View.VISIBLE);
            todayAqiView.setText(WeatherIcons.getAqiLevel(context, today.aqi));
            todayAqiView.setBackgroundResource(WeatherIcons.getAqiBackground(today.aqi));
        } else {
            todayAqiView.setVisibility(View.GONE);
        }
        if (nextDay != null) {
            if (!StringUtils.equals(nextDay.dayWeather, nextDay.nightWeather)) {
                tomorrowWeatherTypeView.setText(nextDay.dayWeather + "转" + nextDay.nightWeather);
            } else {
                tomorrowWeatherTypeView.setText(nextDay.dayWeather);
            }
            if (!StringUtils.isEmpty(nextDay.aqi)) {
                tomorrowAqiView.setVisibility(View.VISIBLE);
                tomorrowAqiView.setText(WeatherIcons.getAqiLevel(context, nextDay.aqi));
                tomorrowAqiView.setBackgroundResource(WeatherIcons.getAqiBackground(nextDay.aqi));
            } else {
                tomorrowAqiView.setVisibility(View.GONE);
            }
            tomorrowTempRangeView.setText(formatTempRange(nextDay.high, nextDay.low));
        }
        if (data.environment != null) {
            if (!TextUtils.isEmpty(data.environment.aqi)) {
                aqiTagView.setVisibility(View.VISIBLE);
                // Shows the level text followed by the raw number. For example, an AQI of "75"
                // displays as its level label plus "75".
                aqiTagView.setText(WeatherIcons.getAqiLevel(context, data.environment.aqi) + data.environment.aqi);
                aqiTagView.setBackgroundResource(WeatherIcons.getAqiBackground(data.environment.aqi));
            } else {
                aqiTagView.setVisibility(View.GONE);
            }
        } else {
            aqiTagView.setVisibility(View.GONE);
        }
        // For index 0 or 1 the bean's live wind and humidity are used. From index 2 on, humidity
        // shows the "none" string and wind comes from the forecast's day or night half, chosen by
        // the same isDay flag.
        if (futureDay < 2) {
            windView.setText(data.windDirection + data.windPower);
            if (TextUtils.isEmpty(data.humidity)) {
                humidityView.setText("湿度" + context.getString(R.string.wu));
            } else {
                humidityView.setText("湿度" + data.humidity);
            }
        } else {
            humidityView.setText("湿度" + context.getString(R.string.wu));
            if (isDay) {
                windView.setText(today.dayWindDirection + today.dayWindPower);
            } else {
                windView.setText(today.nightWindDirection + today.nightWindPower);
            }
        }

        // The anomaly is wrapped as a type-2 alert and appended to the end of the bean's own
        // alarmList, so the bean itself now contains that entry.
        if (data.anomaly != null) {
            AlarmBean bean = new AlarmBean();
            bean.type = 2;
            bean.shortDesc = data.anomaly.short_desc;
            bean.icon = data.anomaly.icon;

            if (data.alarmList == null) {
                data.alarmList = new ArrayList<>();
            }
            data.alarmList.add(data.alarmList.size(), bean);
        }

        if (data.alarmList != null && !data.alarmList.isEmpty()) {
            alarmRollingLayout.setVisibility(View.VISIBLE);
            // Builds a fresh adapter on every bind. A tapped type-1 item opens the alarm screen
            // with its data and the city. Any other type opens the anomaly screen with the anomaly
            // serialized to JSON. Either way the type is sent with the click statistic.
            alarmAdapter = new WeatherAlarmAdapter(context, data.alarmList);
            alarmAdapter.setListener(item -> {
                if (item != null) {
                    JsonObject additionObj = new JsonObject();
                    if (item.type == 1) {
                        Intent intent = new Intent(context, WeatherAlarmActivity.class);
                        intent.putExtra("alarmData", item.getAlarmData());
                        intent.putExtra("city", data.city);
                        context.startActivity(intent);
                        additionObj.addProperty("type", 1);
                    } else {
                        WeatherAnomalyActivity.start(context, JsonUtils.toJson(data.anomaly));
                        additionObj.addProperty("type", 2);
                    }

                    StatisticsUtil.onEvent("click", -102L, 13, 0, "", additionObj.toString());
                }
            });
            // Rolling is stopped before the adapter is swapped and restarted only when there are
            // two or more items; a single item stays still with auto start turned off.
            alarmRollingLayout.stopRolling();
            alarmRollingLayout.setAdapter(alarmAdapter);
            if (data.alarmList.size() > 1) {
                alarmRollingLayout.startRolling();
            } else {
                alarmRollingLayout.setAutoStart(false);
            }
        } else {
            alarmRollingLayout.setVisibility(View.GONE);
        }

        // The rain row appears only when minute-rain data has a non-empty short description.
        if (data.minuteRain != null && !StringUtils.isEmpty(data.minuteRain.short_desc)) {
            minRainTextView.setText(data.minuteRain.short_desc);
            minRainTextView.setVisibility(View.VISIBLE);
            minRainImageView.setVisibility(View.VISIBLE);
            // Assumes the icon's drawable is an AnimationDrawable; the null check covers an image
            // that has no drawable set.
            AnimationDrawable animationDrawable = (AnimationDrawable) minRainImageView.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else {
            minRainImageView.setVisibility(View.GONE);
            minRainTextView.setVisibility(View.GONE);
        }
        // Ads are refreshed only for fresh data. While AppInfoManager reports sync as active,
        // updateAds hides the slots instead.
        if (!cached) {
            updateAds(AppInfoManager.getInstance().isSyncActive());
        }
    }

    /**
     * The float slot is always evaluated. After it, either the banner or the pair of small icons
     * is used: a banner hides the small container and skips fetching the left and right ads.
     */
    private void updateAds(boolean isGone) {
        if (isGone) {
            floatAdLayout.setVisibility(View.GONE);
            bigAdLayout.setVisibility(View.GONE);
            leftAdLayout.setVisibility(View.GONE);
            rightAdLayout.setVisibility(View.GONE);
            return;
        }
        floatAd = WeatherDataManager.getAd("weather_right_icon");
        if (floatAd != null) {
            floatAdLayout.setVisibility(View.VISIBLE);
            floatAdLayout.setAdEventData(floatAd.id, 13, floatAd.statsTag);
            floatAdImage.loadImage(floatAd.imageUrl, R.drawable.blank);
            // The float layout's params are changed in place. Without a title it gets a 15dp right
            // margin and the no-text background; with a title the right margin is 0. The top
            // margin is 20dp in both cases.
            ConstraintLayout.LayoutParams linearParams = (ConstraintLayout.LayoutParams) floatAdLayout.getLayoutParams();
            if (StringUtils.isEmpty(floatAd.title)) {
                floatAdTextView.setVisibility(View.GONE);
                linearParams.rightMargin = UiUtils.dip2px(context, 15.0F);
                floatAdLayout.setBackgroundResource(R.drawable.shape_weather_float_no_txt);
            } else {
                floatAdTextView.setVisibility(View.VISIBLE);
                floatAdTextView.setText(floatAd.title);
                linearParams.rightMargin = 0;
                floatAdLayout.setBackgroundResource(R.drawable.shape_weather_float_with_txt);
            }
            linearParams.topMargin = UiUtils.dip2px(context, 20.0F);
        } else {
            floatAdLayout.setVisibility(View.GONE);
        }
        bannerAd = WeatherDataManager.getAd("weather_right_banner");
        // A banner takes priority: the small-icon container is hidden, and leftAd and rightAd are
        // not fetched again in this call.
        if (bannerAd != null) {
            smallAdLayout.setVisibility(View.GONE);
            bigAdLayout.setVisibility(View.VISIBLE);
            bigAdLayout.setAdEventData(bannerAd.id, 13, bannerAd.statsTag);

            if (!StringUtils.isEmpty(bannerAd.imageUrl)) {
                // GIF URLs go through loadGif; other URLs are loaded as a plain drawable and set
                // on the image by hand in the callback.
                if (GlideUtils.isGif(bannerAd.imageUrl)) {
                    ImageLoader.getInstance().loadGif(context, bigAdImage, bannerAd.imageUrl,
                            new GlideOptions.PlaceholderOptions(R.drawable.blank,
                                    R.drawable.blank, ImageView.ScaleType.FIT_CENTER),
                            new GifLoadCallback() {
                                @Override
                                public void onResourceReady(GifDrawable gifDrawable) {
                                    if (gifDrawable != null) {
                                        // Width is fixed to a dimension and height keeps the
                                        // image's aspect ratio. For example, a width of 300px and
                                        // a 600x200 image give a height of 300 / 600 * 200 = 100.
                                        // A null result hides the whole banner.
                                        int width = context.getResources().getDimensionPixelSize((R.dimen.common_len_208px));
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bigAdImage.getLayoutParams();
                                        layoutParams.width = width;
                                        layoutParams.height = (int) (width * 1f / gifDrawable.getIntrinsicWidth()
                                                * 1f * gifDrawable.getIntrinsicHeight());
                                        bigAdImage.setLayoutParams(layoutParams);
                                    } else {
                                        bigAdLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                } else {
                    ImageLoader.getInstance().loadDrawable(context, bannerAd.imageUrl,
                            new GlideOptions.PlaceholderOptions(R.drawable.blank,
                                    R.drawable.blank, ImageView.ScaleType.FIT_CENTER),
                            new DrawableLoadCallback() {
                                @Override
                                public void onLoaded(Drawable e) {
                                    if (e != null) {
                                        // Uses the same aspect-ratio sizing as the GIF path, then
                                        // sets the drawable; a failed load hides the banner.
                                        int width = context.getResources().getDimensionPixelSize((R.dimen.common_len_208px));
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bigAdImage.getLayoutParams();
                                        layoutParams.width = width;
                                        layoutParams.height = (int) (width * 1f / e.getIntrinsicWidth()
                                                * 1f * e.getIntrinsicHeight());
                                        bigAdImage.setLayoutParams(layoutParams);
                                        bigAdImage.setImageDrawable(e);
                                    } else {
                                        bigAdLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                }
            }
        } else {
            bigAdLayout.setVisibility(View.GONE);
            leftAd = WeatherDataManager.getAd("weather_small_icon_left");
            rightAd = WeatherDataManager.getAd("weather_small_icon_right");
            // The small container hides only when neither ad exists; with one ad it stays visible
            // and only the missing side is hidden.
            if (leftAd == null && rightAd == null) {
                smallAdLayout.setVisibility(View.GONE);
            } else {
                smallAdLayout.setVisibility(View.VISIBLE);
            }
            if (leftAd != null) {
                leftAdLayout.setVisibility(View.VISIBLE);
                leftAdLayout.setAdEventData(leftAd.id, 13, leftAd.statsTag);
                // On success, the red dot appears only if WeatherDataManager.shouldShowAd approves
                // this ad. On failure, only this side's layout is hidden, so the container can
                // remain visible with one slot.
                leftAdImage.loadImage(leftAd.imageUrl, R.drawable.blank, new ETNetCustomView.LoadListener() {
                    @Override
                    public void onLoadSuccess(ETNetCustomView view) {
                        leftAdPointView.setVisibility(WeatherDataManager.shouldShowAd(leftAd) ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onLoadFailed(ETNetCustomView view, String errorCode) {
                        leftAdLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                leftAdLayout.setVisibility(View.GONE);
            }

            if (rightAd != null) {
                rightAdLayout.setVisibility(View.VISIBLE);
                rightAdLayout.setAdEventData(rightAd.id, 13, rightAd.statsTag);
                // Mirrors the left slot: the dot is controlled by shouldShowAd on success, and the
                // layout is hidden on failure.
                rightAdImage.loadImage(rightAd.imageUrl, R.drawable.blank, new ETNetCustomView.LoadListener() {
                    @Override
                    public void onLoadSuccess(ETNetCustomView view) {
                        rightAdPointView.setVisibility(WeatherDataManager.shouldShowAd(rightAd) ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onLoadFailed(ETNetCustomView view, String errorCode) {
                        rightAdLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                rightAdLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The visible band runs from below the status bar plus 44dp down to the screen height. For
     * example, a 72px status bar and 44dp at density 3 (132px) give a top of 204px. Only slots
     * with a non-null ad are checked.
     */
    public void adjustAdLayouts() {
        int remainTopHeight = UiUtils.getStatusBarHeight(context) + UiUtils.dip2px(context, 44.0F);
        if (bannerAd != null) {
            AdLayoutHelper.checkAdExposure(bigAdLayout, remainTopHeight, AppConstants.screenHeight);
        }
        if (leftAd != null) {
            AdLayoutHelper.checkAdExposure(leftAdLayout, remainTopHeight, AppConstants.screenHeight);
        }
        if (rightAd != null) {
            AdLayoutHelper.checkAdExposure(rightAdLayout, remainTopHeight, AppConstants.screenHeight);
        }
    }

    /**
     * Shows the warning only when warningInfo has a non-empty description. One dialog is reused
     * across calls and refreshed with the latest data each time. Any exception is caught and
     * printed.
     */
    public void showWarningDialog() {
        try {
            if (weatherData != null && weatherData.warningInfo != null && !TextUtils.isEmpty(weatherData.warningInfo.desc)) {
                if (warningDialog == null) {
                    warningDialog = new WeatherWarningDialog(context, R.style.Theme_CustomDialog);
                }
                warningDialog.setData(weatherData.warningInfo);
                warningDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // An AQI tap opens the environment screen only when environment data was bound, and then
        // sends the click statistic.
        if (v.getId() == R.id.tv_aqi_tag) {
            if (weatherData != null && weatherData.environment != null) {
                Intent intent = new Intent(context, EnvironmentStatusActivity.class);
                intent.putExtra("data", weatherData.getEnvironmentData());
                context.startActivity(intent);
                StatisticsUtil.onEvent("click", -101L, 13, 0, "", "");
            }
        } else if (v.getId() == R.id.weather_big_ad_layout) {
            // Each ad tap hands the ad to its layout's click handling and records the click with
            // WeatherDataManager. The small slots also hide their red dot at that point.
            if (bannerAd != null) {
                bigAdLayout.onAdClick(bannerAd);
                WeatherDataManager.recordAdClick(bannerAd);
            }
        } else if (v.getId() == R.id.weather_left_ad_layout) {
            if (leftAd != null) {
                leftAdLayout.onAdClick(leftAd);
                WeatherDataManager.recordAdClick(leftAd);
                leftAdPointView.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.weather_right_ad_layout) {
            if (rightAd != null) {
                rightAdLayout.onAdClick(rightAd);
                WeatherDataManager.recordAdClick(rightAd);
                rightAdPointView.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.weather_float_ad_layout) {
            if (floatAd != null) {
                floatAdLayout.onAdClick(floatAd);
                WeatherDataManager.recordAdClick(floatAd);
            }
        } else if (v.getId() == R.id.weather_min_rain_txt || v.getId() == R.id.weather_min_rain_img) {
            // Both the rain text and the rain icon open the rain detail screen.
            context.startActivity(new Intent(context, WeatherRainDetailActivity.class));
            StatisticsUtil.onEvent("click", -22L, 13, 0, "", "");
        }
    }

    /**
     * Builds "high/low˚C", with "--" standing in for an empty side. For example, ("32","20") gives
     * "32/20˚C", (null,"20") gives "--/20˚C", and two empty values give "--/--˚C".
     */
    private static String formatTempRange(String highTemp, String lowTemp) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(highTemp)) {
            sb.append(highTemp).append("/");
        } else {
            sb.append("--").append("/");
        }
        if (!TextUtils.isEmpty(lowTemp)) {
            sb.append(lowTemp).append("˚C");
        } else {
            sb.append("--").append("˚C");
        }
        return sb.toString();
    }

    /**
     * Returns the single root inflated in the constructor; callers attach it themselves.
     */
    public View getView() {
        return rootView;
    }

    /**
     * Hides only the icon and leaves the description's visibility as it is; the next bindData with
     * a rain description shows the icon again.
     */
    public void hideRainIcon() {
        if (minRainImageView != null) {
            minRainImageView.setVisibility(View.GONE);
        }
    }
}
