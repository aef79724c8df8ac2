package cn.ralvitor.ecalendar.tools.weather;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * Add-city screen. For now it only shows where it was opened from: the boolean extra
 * "isFromWidgetChangeCity" is true when a weather widget asked to change its city (splash target 3).
 */
public class AddCityActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean fromWidget = getIntent().getBooleanExtra("isFromWidgetChangeCity", false);

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText("添加城市");
        root.addView(titleView);

        TextView extraView = new TextView(this);
        extraView.setText("isFromWidgetChangeCity = " + fromWidget);
        root.addView(extraView);

        setContentView(root);
    }
}
