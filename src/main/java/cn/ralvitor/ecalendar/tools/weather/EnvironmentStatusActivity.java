package cn.ralvitor.ecalendar.tools.weather;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AirQualityBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.WeatherIcons;

/**
 * The air quality of the city, from the "data" extra (the JSON of an AirQualityBean): the AQI and
 * its level, the pollutants and the advice. It closes when it is opened without data.
 */
public class EnvironmentStatusActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        AirQualityBean air = new AirQualityBean();
        air.fromJson(data);
        setContentView(R.layout.activity_environment_status);
        TextView aqiView = (TextView) findViewById(R.id.environment_aqi_txt);
        aqiView.setText(air.aqi + " " + WeatherIcons.getAqiLevel(this, air.aqi));
        aqiView.setBackgroundResource(WeatherIcons.getAqiBackground(air.aqi));
        ((TextView) findViewById(R.id.environment_detail_txt)).setText(getString(R.string.weather_environment_detail,
                air.pm25, air.pm10, air.o3, air.so2, air.no2, air.co));
        ((TextView) findViewById(R.id.environment_suggest_txt)).setText(air.suggest);
        ((TextView) findViewById(R.id.environment_time_txt)).setText(air.time);
        findViewById(R.id.environment_back_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
