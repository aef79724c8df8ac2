/*
 * Uses each stored setting as an index into the id array of its group to check the matching
 * button, and on a change turns the checked button id back into its index and stores it. The mode
 * is stored from 1, so it is shifted by one both ways. The buttons are checked before the shared
 * listener is attached, so showing the current values writes nothing back. One listener serves all
 * three groups and tells them apart by group id.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;

/**
 * Calendar settings, opened from the system settings: the week start (0 Sunday, 1 Monday), the
 * calendar style (0 half, 1 full) and the day card's mode (1 to 5), each stored at once; the
 * calendar page reads them when it shows again.
 */
public class CalendarSettingActivity extends EFragmentActivity {
    /** The choices of each group, in the order of their stored values. */
    private static final int[] WEEK_START_IDS = {R.id.rb_week_sunday, R.id.rb_week_monday};
    /**
     * Index 0 is stored as style 0 (half) and index 1 as style 1 (full).
     */
    private static final int[] STYLE_IDS = {R.id.rb_style_half, R.id.rb_style_full};
    /**
     * Stored mode n selects MODE_IDS[n - 1]: 1 almanac, 2 weather, 3 star, 4 luck, 5 moon.
     */
    private static final int[] MODE_IDS = {R.id.rb_mode_almanac, R.id.rb_mode_weather, R.id.rb_mode_star,
            R.id.rb_mode_luck, R.id.rb_mode_moon};

    private SettingsManager mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_setting);
        // The stored week start and style must be 0 or 1 and the mode 1 to 5, or the lookups below
        // throw.
        mSettings = SettingsManager.getInstance(this);
        ((RadioButton) findViewById(WEEK_START_IDS[mSettings.getWeekStart()])).setChecked(true);
        ((RadioButton) findViewById(STYLE_IDS[mSettings.getCalendarStyle()])).setChecked(true);
        ((RadioButton) findViewById(MODE_IDS[mSettings.getCalendarMode() - 1])).setChecked(true);
        // Attached only after the initial checks, so those checks do not call back into the
        // settings.
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getId() == R.id.rg_week_start) {
                    mSettings.setWeekStart(indexOf(WEEK_START_IDS, checkedId));
                } else if (group.getId() == R.id.rg_calendar_style) {
                    mSettings.setCalendarStyle(indexOf(STYLE_IDS, checkedId));
                } else {
                    // For example, checking rb_mode_star gives index 2, which is stored as mode 3.
                    mSettings.setCalendarMode(indexOf(MODE_IDS, checkedId) + 1);
                }
            }
        };
        ((RadioGroup) findViewById(R.id.rg_week_start)).setOnCheckedChangeListener(listener);
        ((RadioGroup) findViewById(R.id.rg_calendar_style)).setOnCheckedChangeListener(listener);
        ((RadioGroup) findViewById(R.id.rg_calendar_mode)).setOnCheckedChangeListener(listener);
    }

    /**
     * Linear search over the group's ids; returns -1 when the id is not in the array.
     */
    private static int indexOf(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }
}
