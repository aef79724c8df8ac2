package cn.ralvitor.ecalendar.settings.ui;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Turns on reminders through WeChat, opened from the settings. fromType tells where it was opened from (1 the settings). For now the page only shows it.
 */
public class WxNotificationOpenActivity extends EFragmentActivity {
    public static int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlainPage.build(this, "微信提醒", "fromType = " + fromType));
    }
}
