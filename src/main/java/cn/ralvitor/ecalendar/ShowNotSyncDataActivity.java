package cn.ralvitor.ecalendar;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * The records that a sync could not upload, opened from the sync result. For now the page only
 * shows its title.
 */
public class ShowNotSyncDataActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlainPage.build(this, "未同步的数据", ""));
    }
}
