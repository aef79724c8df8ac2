/*
 * Drives the date calculator through its interval, convert and offset tabs by tapping views by id
 * name and reading the screen's texts. Each test sets dates through pick, presses the tab's
 * compute button and checks the shown result. The offset test then follows the add button into the
 * record editor.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.tools.calculate.CalculatorActivity;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelDatePickerDialog;

/**
 * The date calculator: interval, plus or minus days with the lunar date and almanac, and adding a
 * record on the result.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest extends AgreedServedApp {
    @Before
    public void setUp() throws Exception {
        // The calculator is pushed only after the main screen is on top, so it sits over that
        // screen.
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        driver.start(new Intent(driver.app(), CalculatorActivity.class));
    }

    private void pick(String row, int year, int month, int day) {
        // The tap has to show the wheel dialog first, because its fields are then set directly on
        // the latest dialog before wheel_ok confirms them.
        driver.tap(row);
        WheelDatePickerDialog dialog = (WheelDatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        driver.tap("wheel_ok");
    }

    @Test
    public void theIntervalCountsTheDaysBetween() {
        // Months are 1-based here: 31 days of January plus 29 of leap-year February give the 60
        // checked below.
        pick("rl_jiange_start", 2024, 1, 1);
        pick("rl_jiange_end", 2024, 3, 1);
        driver.tap("button2");
        assertTrue(driver.texts().contains("间隔 60 天"));
    }

    @Test
    public void convertingWithoutPickingGivesTheLunarDate() {
        driver.tap("tv_tab_convert");
        pick("rl_yinyang_start", 2024, 2, 10);
        driver.tap("button4");
        assertTrue(driver.texts().contains("2024年正月初一"));
    }

    @Test
    public void daysAfterADateGiveItsLunarDateAndAddARecordThere() {
        driver.tap("tv_tab_offset");
        // 40 days after 2024-01-01 is 2024-02-10 (31 days to February 1, then 9 more), which is
        // lunar new year's day, as the convert test also shows.
        pick("rl_tuisuan_start", 2024, 1, 1);
        driver.type("editText1", "40");
        driver.tap("button3");
        assertTrue(driver.texts().contains("正月初一"));
        assertTrue(driver.texts().contains("甲辰龙年"));
        driver.tap("tv_new_add");
        assertTrue(driver.top() instanceof UGCDataAddActivity);
        assertTrue(driver.texts().contains("2024年2月10日"));
    }
}
