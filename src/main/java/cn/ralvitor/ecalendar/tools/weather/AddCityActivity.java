package cn.ralvitor.ecalendar.tools.weather;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Add-city screen. For now it only shows where it was opened from: the boolean extra
 * "isFromWidgetChangeCity" is true when a weather widget asked to change its city (splash target 3).
 */
public class AddCityActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean fromWidget = getIntent().getBooleanExtra("isFromWidgetChangeCity", false);

        LinearLayout root = PlainPage.build(this, "添加城市", "isFromWidgetChangeCity = " + fromWidget);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        setContentView(root);
    }
}
