package cn.ralvitor.ecalendar.tools.weather;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.event.bus.WeatherChangeEvent;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;

/**
 * Add-city screen: the typed text is looked up in the bundled city list (R.array.weather_city_list,
 * "name,key,province" items) and a tapped city joins the user's weather cities, as the one the weather tab
 * opens on. When a weather widget asked to change its city (extra "isFromWidgetChangeCity", splash
 * target 3) the city also becomes the current city that the widgets and cards show.
 */
public class AddCityActivity extends EFragmentActivity {
    private LinearLayout mResultLayout;
    private boolean isFromWidgetChangeCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city);
        isFromWidgetChangeCity = getIntent().getBooleanExtra("isFromWidgetChangeCity", false);
        mResultLayout = (LinearLayout) findViewById(R.id.add_city_results);
        EditText searchEdit = (EditText) findViewById(R.id.add_city_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showResults(s.toString().trim());
            }
        });
    }

    /**
     * Lists the cities whose name contains the text; an empty text lists none.
     */
    private void showResults(String text) {
        mResultLayout.removeAllViews();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        for (String item : getResources().getStringArray(R.array.weather_city_list)) {
            final String[] city = item.split(",");
            if (!city[0].contains(text)) {
                continue;
            }
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_add_city, mResultLayout, false);
            row.setText(city[0]);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(city);
                }
            });
            mResultLayout.addView(row);
        }
    }

    /**
     * A tapped city of the list: its name, key and province.
     */
    protected void pick(String[] city) {
        addCity(city[1], city[0]);
    }

    private void addCity(String cityKey, String cityName) {
        int id = CalendarDbManager.getInstance(this).addWeatherCity(cityKey, cityName);
        SettingsManager2.getInstance(this).setLastCityId(id);
        if (isFromWidgetChangeCity) {
            SettingsManager.getInstance(this).setCity(cityKey, cityName);
        }
        WeatherChangeEvent event = new WeatherChangeEvent();
        event.type = 1;
        EventBus.getDefault().post(event);
        close();
    }
}
