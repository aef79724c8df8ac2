package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.calendar.cool.R;

/**
 * Picks a city from the add-city list (fromType 2: the profile's address and birth place) and
 * returns it to the caller as the extras "cityname" and "province"; nothing is stored here.
 */
public class ChooseCityActivity extends AddCityActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.add_city_title)).setText(R.string.weather_choose_city);
    }

    @Override
    protected void pick(String[] city) {
        Intent data = new Intent();
        data.putExtra("cityname", city[0]);
        data.putExtra("province", city[2]);
        setResult(RESULT_OK, data);
        close();
    }
}
