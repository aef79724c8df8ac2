package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Import of birthdays from a bound Renren account, opened from account and data. For now the page only shows its title.
 */
public class ImportRenrenBirthActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlainPage.build(this, "导入人人生日", ""));
    }
}
