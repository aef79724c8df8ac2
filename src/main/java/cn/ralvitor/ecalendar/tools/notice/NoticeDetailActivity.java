package cn.ralvitor.ecalendar.tools.notice;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * Detail page of a plain reminder (subCatId 5001). For now it shows which record was asked for:
 * the int extra "dataId".
 */
public class NoticeDetailActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int dataId = getIntent().getIntExtra("dataId", -1);

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText("提醒详情");
        root.addView(titleView);

        TextView extraView = new TextView(this);
        extraView.setText("dataId = " + dataId);
        root.addView(extraView);

        setContentView(root);
    }
}
