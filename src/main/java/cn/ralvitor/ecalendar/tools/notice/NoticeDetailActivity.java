package cn.ralvitor.ecalendar.tools.notice;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Detail page of a plain reminder (subCatId 5001). For now it shows which record was asked for:
 * the int extra "dataId".
 */
public class NoticeDetailActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int dataId = getIntent().getIntExtra("dataId", -1);

        LinearLayout root = PlainPage.build(this, "提醒详情", "dataId = " + dataId);

        setContentView(root);
    }
}
