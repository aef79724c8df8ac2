package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;

/**
 * Weather settings, opened from the system settings: how old the kept weather may get before it
 * is fetched again (WeatherManager; 0 fetches only when none is kept), and the picture that the
 * minute-rain and anomaly pages show behind the weather ("" for their plain colour).
 */
public class WeatherSettingActivity extends EFragmentActivity implements View.OnClickListener {
    private static final long HOUR = 60 * 60 * 1000L;
    /** The intervals offered, in the order of their choices. */
    private static final long[] INTERVALS = {HOUR, 3 * HOUR, 6 * HOUR, 0L};
    private static final int[] INTERVAL_IDS = {R.id.rb_refresh_1h, R.id.rb_refresh_3h, R.id.rb_refresh_6h,
            R.id.rb_refresh_off};

    private SettingsManager mSettings;
    private TextView mBgText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_setting);
        mSettings = SettingsManager.getInstance(this);
        mBgText = (TextView) findViewById(R.id.tv_weather_bg);
        for (int i = 0; i < INTERVALS.length; i++) {
            if (INTERVALS[i] == mSettings.getWeatherRefreshInterval()) {
                ((RadioButton) findViewById(INTERVAL_IDS[i])).setChecked(true);
            }
        }
        ((RadioGroup) findViewById(R.id.rg_refresh_interval)).setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        for (int i = 0; i < INTERVAL_IDS.length; i++) {
                            if (INTERVAL_IDS[i] == checkedId) {
                                mSettings.setWeatherRefreshInterval(INTERVALS[i]);
                            }
                        }
                    }
                });
        findViewById(R.id.btn_weather_bg_choose).setOnClickListener(this);
        findViewById(R.id.btn_weather_bg_reset).setOnClickListener(this);
        showBackground();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_weather_bg_choose) {
            Intent intent = new Intent(this, DealImageActivity.class);
            intent.putExtra("actionType", 2);
            intent.putExtra("only", true);
            startActivityForResult(intent, 0);
        } else {
            setBackground("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> pictures = data.getStringArrayListExtra("pictures");
            if (pictures != null && !pictures.isEmpty()) {
                setBackground(pictures.get(0));
            }
        }
    }

    /**
     * Stores the picture; the bitmap that the weather pages keep of the old one is dropped, so
     * that they decode the new one.
     */
    private void setBackground(String path) {
        mSettings.setBgImagePath(path);
        ApplicationManager.getInstance().setBackgroundBitmap(null);
        showBackground();
    }

    private void showBackground() {
        String path = mSettings.getBgImagePath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            mBgText.setText(R.string.weather_setting_bg_default);
        } else {
            mBgText.setText(new File(path).getName());
        }
    }
}
