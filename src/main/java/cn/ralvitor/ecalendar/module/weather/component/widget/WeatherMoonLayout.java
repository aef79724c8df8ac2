/*
 * Shows the selected day's moon phase, its rise and fall times, and a strip of five phases
 * starting from that day, all taken from the weather data passed to bindData. bindData picks the
 * day and stores it in selectedMoon, which bindMoon, bindFeatureList and the click handler all
 * read. The detail dialog therefore opens only after bindData has selected a day. Tapping the
 * phase name or image opens a reused WeatherMoonDialog for that day and logs statistics events.
 */
package cn.ralvitor.ecalendar.module.weather.component.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherMoonBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.text.DateUtils;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.weather.WeatherMoonDialog;

import java.util.ArrayList;
import java.util.Date;

public class WeatherMoonLayout extends LinearLayout {

    @BindView(R.id.moon_type_txt)
    TextView mMoonTypeTxt;
    @BindView(R.id.moon_type_img)
    ImageView mMoonTypeImg;
    @BindView(R.id.moon_start_time_txt)
    TextView mMoonStartTimeTxt;
    @BindView(R.id.moon_end_time_txt)
    TextView mMoonEndTimeTxt;
    @BindView(R.id.moon_feature_layout)
    LinearLayout mMoonFeatureLayout;
    @BindView(R.id.moon_start_day_txt)
    TextView mMoonStartDayTxt;
    @BindView(R.id.moon_end_day_txt)
    TextView mMoonEndDayTxt;
    private Context context;
    /**
     * Day shown at the top; it is not cleared between bindData calls.
     */
    private WeatherMoonBean selectedMoon;

    /**
     * Created on the first click and reused for later clicks.
     */
    private WeatherMoonDialog moonDialog;

    public WeatherMoonLayout(Context context) {
        this(context, null);
    }

    public WeatherMoonLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherMoonLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_weather_moon, this, true));
    }

    /**
     * Hides the view when there is no moon list. Otherwise it uses the today entry from the
     * weather data, or else the first list entry whose isToday is true. If none matches, the
     * previous selection stays, the header is not rebound, and bindFeatureList works from that
     * previous selection.
     */
    public void bindData(WeatherBean weatherBean) {
        if(weatherBean == null || weatherBean.moonList == null || weatherBean.moonList.isEmpty()){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if(weatherBean.todayMoon == null){
            for (WeatherMoonBean moon : weatherBean.moonList) {
                if(moon.isToday()){
                    selectedMoon = moon;
                    break;
                }
            }
            if(selectedMoon != null) {
                bindMoon(selectedMoon);
            }
        }else {
            selectedMoon = weatherBean.todayMoon;
            bindMoon(selectedMoon);
        }
        bindFeatureList(weatherBean.moonList);
    }

    /**
     * A rise or fall flag of 0 hides its day label, -1 shows the yesterday label and any other
     * value shows the tomorrow label.
     */
    private void bindMoon(WeatherMoonBean moon) {
        if (moon != null) {
            mMoonTypeTxt.setText(moon.name);
            mMoonStartTimeTxt.setText(moon.rise_time);
            mMoonEndTimeTxt.setText(moon.fall_time);
            ImageLoader.getInstance().loadImage(context, mMoonTypeImg, moon.img, new GlideOptions.PlaceholderOptions(R.drawable.blank, R.drawable.blank));
            if (moon.rise_time_flag != 0) {
                mMoonStartDayTxt.setVisibility(VISIBLE);
                if (moon.rise_time_flag == -1) {
                    mMoonStartDayTxt.setText(R.string.calendar_moon_yesterday);
                } else {
                    mMoonStartDayTxt.setText(R.string.calendar_moon_tomorrow);
                }
            } else {
                mMoonStartDayTxt.setVisibility(GONE);
            }
            if (moon.fall_time_flag != 0) {
                mMoonEndDayTxt.setVisibility(VISIBLE);
                if (moon.fall_time_flag == -1) {
                    mMoonEndDayTxt.setText(R.string.calendar_moon_yesterday);
                } else {
                    mMoonEndDayTxt.setText(R.string.calendar_moon_tomorrow);
                }
            } else {
                mMoonEndDayTxt.setVisibility(GONE);
            }
        }
    }

    /**
     * Finds the selected day in the list by date string, using index 0 when no entry matches, and
     * shows five entries starting there. When fewer than five entries remain, the views from the
     * previous call stay in place, because removeAllViews runs only inside the check.
     */
    private void bindFeatureList(ArrayList<WeatherMoonBean> moonList) {
        if (selectedMoon == null || moonList.isEmpty()) {
            return;
        }
        int selectedIndex = 0;
        for (int i = 0; i < moonList.size(); i++) {
            WeatherMoonBean m = moonList.get(i);
            if (StringUtils.equals(selectedMoon.date, m.date)) {
                selectedIndex = i;
                break;
            }
        }
        // For example, with 10 entries and the selected day at index 4, nextDays is 9 <= 10, so
        // days 4 to 8 are shown. At index 5, nextDays is 10 and days 5 to 9 are shown.
        int nextDays = selectedIndex + 5;
        if (nextDays <= moonList.size()) {

            mMoonFeatureLayout.removeAllViews();
            // Every item gets the same weight so that the five share the strip's space evenly.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            for (int i = selectedIndex; i < nextDays; i++) {

                WeatherMoonBean moon = moonList.get(i);
                // Inflated without a parent, so the item's root layout params are ignored and the
                // shared params are applied by addView.
                View child = LayoutInflater.from(context).inflate(R.layout.item_weather_moon_feature, null);
                ImageView moonImg = child.findViewById(R.id.moon_type_img);
                TextView moonFDateTxt = child.findViewById(R.id.moon_date_txt);
                TextView moonTypeTxt = child.findViewById(R.id.moon_type_txt);
                moonTypeTxt.setText(moon.name);
                moonFDateTxt.setText(moon.date);
                // The selected day is labelled today. Other dates are parsed as yyyyMMdd and shown
                // as month and day, with 1 added to the month because Date.getMonth counts from 0.
                if (StringUtils.equals(moon.date, selectedMoon.date)) {
                    moonFDateTxt.setText(R.string.today);
                } else {
                    Date date = DateUtils.parseDate(moon.date, "yyyyMMdd");
                    moonFDateTxt.setText(context.getString(R.string.weather_moon_date_title, String.valueOf(date.getMonth()+1), String.valueOf(date.getDate())));
                }
                ImageLoader.getInstance().loadImage(context, moonImg, moon.img, new GlideOptions.PlaceholderOptions(R.drawable.blank, R.drawable.blank));
                mMoonFeatureLayout.addView(child, params);
            }
        }
    }

    /**
     * Opens the detail dialog only when a day is selected, but logs both statistics events on
     * every tap.
     */
    @OnClick({R.id.moon_type_txt, R.id.moon_type_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.moon_type_img:
            case R.id.moon_type_txt:
                if (selectedMoon != null) {
                    if (moonDialog == null) {
                        moonDialog = new WeatherMoonDialog(context);
                    }
                    moonDialog.setMoonData(selectedMoon);
                    moonDialog.show();
                }
                //统计
                StatisticsUtil.logEvent("click", -12L, 57,
                        0, "", "");
                StatisticsUtil.logEvent("view", -12L, 57,
                        0, "", "");
                break;
        }
    }

    /**
     * The top edge is the status bar height plus 44 dp, the same value the ad layout uses for its
     * exposure check. It goes to the helper together with the screen height and this view.
     */
    public void updateTopMargin() {
        int top = UiUtils.getStatusBarHeight(context) + UiUtils.dp2px(context, 44.0F);
        AdLayoutHelper.setListOffset(this, top, AppConstants.screenHeight);
    }
}
