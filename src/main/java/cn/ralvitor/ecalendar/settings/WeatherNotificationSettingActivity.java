/*
 * Builds a screen in code with two check boxes backed by SettingsManager. Each box starts from its
 * stored value, and each change writes the value back and then calls refreshNotification. The
 * forecast box is enabled only while the notification box is checked, both on opening and after
 * every toggle, while its own checked state and stored value stay as they were.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.component.notification.WeatherNotification;

/**
 * Switches of the weather notification in the status bar: the notification itself and its
 * forecast row. Each change is stored and the notification is posted again or removed.
 */
public class WeatherNotificationSettingActivity extends EFragmentActivity {
    private SettingsManager mSettings;
    private CheckBox mNotificationBox;
    private CheckBox mForecastBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettings = SettingsManager.getInstance(this);
        // 16 dp converted to pixels for this screen's density, used on all four sides.
        int padding = UiUtils.dip2px(this, 16.0F);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        mNotificationBox = new CheckBox(this);
        mNotificationBox.setText("通知栏天气");
        mNotificationBox.setChecked(mSettings.isWeatherNotificationOn());
        root.addView(mNotificationBox);

        mForecastBox = new CheckBox(this);
        mForecastBox.setText("显示未来天气");
        mForecastBox.setChecked(mSettings.isWeatherForecastShown());
        // Greys out the forecast choice when the notification itself is off.
        mForecastBox.setEnabled(mNotificationBox.isChecked());
        root.addView(mForecastBox);

        // Listeners are attached only after both boxes hold their stored values, so those first
        // setChecked calls neither write settings nor refresh the notification.
        mNotificationBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is stored before refreshNotification runs.
                mSettings.setWeatherNotificationOn(isChecked);
                mForecastBox.setEnabled(isChecked);
                refreshNotification();
            }
        });
        mForecastBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored even while the box is disabled has no effect here, since a disabled box
                // cannot be toggled by the user.
                mSettings.setWeatherForecastShown(isChecked);
                refreshNotification();
            }
        });
        setContentView(root);
    }

    /**
     * Posts the notification with the new settings, or removes it when it is switched off.
     */
    private void refreshNotification() {
        WeatherNotification.getInstance().updateNotification("", "", "", false);
    }
}
