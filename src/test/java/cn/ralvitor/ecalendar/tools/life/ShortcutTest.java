/*
 * Starts ShortcutActivity with a tab extra and checks that ECalendar ends up on top, carrying
 * ShortcutActivity's class name under ECalendar.FROM_CLASS_NAME and the same tab value.
 */
package cn.ralvitor.ecalendar.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.ServedApp;

/**
 * A launcher shortcut opens the app through ECalendar as a start from a shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutTest extends ServedApp {
    @Test
    public void aShortcutStartsTheAppAsAShortcutStart() {
        driver.start(new Intent(driver.app(), ShortcutActivity.class).putExtra("tab", 2));
        // The shortcut page is not what stays on top; the driver sees ECalendar.
        assertTrue(driver.top() instanceof ECalendar);
        Intent start = driver.top().getIntent();
        assertEquals(ShortcutActivity.class.getName(), start.getStringExtra(ECalendar.FROM_CLASS_NAME));
        // Tab 2 is passed through unchanged; the 0 is only the default used when the extra is
        // missing.
        assertEquals(2, start.getIntExtra("tab", 0));
    }
}
